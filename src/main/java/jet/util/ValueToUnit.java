/*
 * Converts report units to inches and back by passing each value to Unit; it keeps no state.
 */
package jet.util;

import guitools.toolkit.Unit;

/** Converts between report units and inches. */
public class ValueToUnit {
    /**
     * Private, so the class is only used through its static methods.
     */
    private ValueToUnit() {
    }

    public static double convertUnitToInch(int units) {
        return Unit.convertUnitToInch(units);
    }

    public static int convertInchToUnit(double inches) {
        return Unit.convertInchToUnit(inches);
    }
}

package jet.controls;

import guitools.toolkit.Unit;

/**
 * A length kept in report units. get and set speak pixels at the screen resolution; getUnit and
 * setUnitValue speak units.
 */
public class JetUnitNumber extends JetNumber {
    public JetUnitNumber(JetObject owner, String name) {
        super(owner, name);
    }

    /** def is in units. */
    public JetUnitNumber(JetObject owner, String name, int def) {
        super(owner, name, def);
    }

    public int getUnit() {
        return super.get();
    }

    public int get() {
        return Unit.convertUnitToPixel(getUnit());
    }

    public int intValue() {
        return get();
    }

    public void set(int pixels) {
        setValue(Integer.valueOf(Unit.convertPixelToUnit(pixels)));
    }

    public void setUnitValue(int units) {
        setValue(Integer.valueOf(units));
    }

    public void setUnitValue(String units) {
        super.set(units);
    }

    /** Files hold units. */
    public void set(String units) {
        super.set(units);
    }
}

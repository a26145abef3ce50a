package jet.report;

import guitools.toolkit.Unit;

import jet.controls.JetObject;
import jet.controls.JetUnitNumber;

/** The width of a line or border, in report units. */
public class JetRptLineWidth extends JetUnitNumber {
    /** The width of one typographic point. */
    public static final int ONE_POINT = Unit.convertInchToUnit(1.0 / 72);

    public JetRptLineWidth(JetObject owner, String name) {
        this(owner, name, ONE_POINT);
    }

    public JetRptLineWidth(JetObject owner, String name, int def) {
        super(owner, name, def);
    }
}

package guitools;

import guitools.toolkit.Unit;

/** Sizes shared by the code that draws report objects. */
public class PainterConstants {

    /** Width of an object's drop shadow, in units: 1/32 inch. */
    public static final int DEFAULT_SHADOW_WIDTH = Unit.UNITS_PER_INCH / 32;
}

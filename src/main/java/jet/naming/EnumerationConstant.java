package jet.naming;

/**
 * Entry names of the enumeration tables that properties choose from (see JetEnumeration). A table
 * not listed here has numbered entries only.
 */
public class EnumerationConstant {
    private EnumerationConstant() {
    }

    /** Marks an unused position in a table. */
    public static final String BLANK_SEPARATOR = "-";

    public static final String[] FLOW_POSITION = { "static", "relative", "absolute" };
    public static final String[] FLOW_DISPLAY = { "block", "inline", "none" };
    public static final String[] FLOW_FLOAT = { "left", "right", "none" };
    public static final String[] FLOW_CLEAR = { "left", "right", "both", "none" };
    public static final String[] ORIENTATION = { "Portrait", "Landscape" };
    /** Paper sizes, in the order of guitools.toolkit.Unit's paper table. */
    public static final String[] PAPER_TYPE = { "Letter", "Legal", "A3", "A4", "A5", "B4", "B5", "Executive" };
    /** Picture scaling, by JetRptPicture's SCALINGMODE numbers. */
    public static final String[] SCALING_MODE_STRNAME = { "ActualSize", "FitImage", "FitWidth", "FitHeight",
            "FitCustom" };
    public static final String[] POPUP_WINDOW = { "No", "Yes" };
    /** System field types 1 to 21 (see JetRptSystemField); position 0 is unused. */
    public static final String[] SYSTEM_FIELD_TYPE = new String[22];

    static {
        SYSTEM_FIELD_TYPE[0] = BLANK_SEPARATOR;
        for (int i = 1; i < SYSTEM_FIELD_TYPE.length; i++)
            SYSTEM_FIELD_TYPE[i] = "SystemField" + i;
    }

    /** The entry names of a table, or null when its entries are numbered only. */
    public static String[] getChoices(int table) {
        switch (table) {
        case 30:
            return FLOW_CLEAR;
        case 33:
            return FLOW_DISPLAY;
        case 36:
            return FLOW_FLOAT;
        case 72:
            return ORIENTATION;
        case 74:
            return PAPER_TYPE;
        case 79:
            return POPUP_WINDOW;
        case 80:
            return FLOW_POSITION;
        case 86:
            return SCALING_MODE_STRNAME;
        case 93:
            return SYSTEM_FIELD_TYPE;
        default:
            return null;
        }
    }
}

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
    public static final String[] ALIGNMENT_HOR_STR_NAMES = { "Left", "Center", "Right" };
    /** Line styles (JetRptLineStyle); 0 draws no line. */
    public static final String[] LINE_STYLE = { "None" };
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

    /** Font style bits of java.awt.Font (see JetFontStyle). */
    public static final String[] FONT_STYLE = { "Plain", "Bold", "Italic", "Bold Italic" };

    // Chart tables (JetRptChartCoordinatepaper). The chart builders read the index: fills 1
    // colour, 2 texture, 3 gradient, 4 image; end caps and joints by java.awt.BasicStroke's
    // numbers; text effects as the builders switch on them. A table lists the entries the code
    // names; further entries are given by number.
    public static final String[] CHART_MODE = { "Rotation" };
    public static final String[] CHART_PEN_STYLE = { "Solid Line" };
    public static final String[] CHART_END_CAPS = { "Butt", "Round", "Square" };
    public static final String[] CHART_LINE_JOINT = { "Miter", "Round", "Bevel" };
    public static final String[] CHART_PAPER_FILL = { "None", "Color", "Texture", "Gradient", "Image" };
    public static final String[] CHART_FILL = { "None", "Color", "Texture", "Gradient" };
    public static final String[] CHART_TEXTURE = { "Small Dot" };
    public static final String[] CHART_GRADIENT = { "Linear" };
    public static final String[] CHART_IMAGE_LAYOUT = { "Tile" };
    public static final String[] CHART_LABEL_VALUE = { "Intact" };
    public static final String[] CHART_LABEL_POSITION = { "Sticker" };
    public static final String[] CHART_TICK_TYPE = { "Outside" };
    public static final String[] CHART_TEXT_LINE = { "None" };
    public static final String[] CHART_EFFECT1 = { "None", "Embossed", "Engraved", "Shadowed", "Outlined",
            "Shadowed Outlined" };
    public static final String[] CHART_EFFECT2 = { "None", "Superscript", "Subscript" };

    static {
        SYSTEM_FIELD_TYPE[0] = BLANK_SEPARATOR;
        for (int i = 1; i < SYSTEM_FIELD_TYPE.length; i++)
            SYSTEM_FIELD_TYPE[i] = "SystemField" + i;
    }

    /** The entry names of a table, or null when its entries are numbered only. */
    public static String[] getChoices(int table) {
        switch (table) {
        case 3:
            return ALIGNMENT_HOR_STR_NAMES;
        case 14:
            return CHART_END_CAPS;
        case 61:
            return LINE_STYLE;
        case 17:
            return CHART_MODE;
        case 18:
            return CHART_PEN_STYLE;
        case 22:
            return CHART_EFFECT1;
        case 23:
            return CHART_EFFECT2;
        case 25:
        case 29:
            return CHART_TEXT_LINE;
        case 30:
            return FLOW_CLEAR;
        case 33:
            return FLOW_DISPLAY;
        case 36:
            return FLOW_FLOAT;
        case 43:
            return CHART_GRADIENT;
        case 49:
            return CHART_IMAGE_LAYOUT;
        case 53:
            return CHART_LABEL_POSITION;
        case 54:
            return CHART_LABEL_VALUE;
        case 57:
            return CHART_LINE_JOINT;
        case 72:
            return ORIENTATION;
        case 74:
            return PAPER_TYPE;
        case 76:
            return CHART_PAPER_FILL;
        case 77:
            return CHART_FILL;
        case 79:
            return POPUP_WINDOW;
        case 80:
            return FLOW_POSITION;
        case 86:
            return SCALING_MODE_STRNAME;
        case 93:
            return SYSTEM_FIELD_TYPE;
        case 96:
            return CHART_TEXTURE;
        case 97:
            return CHART_TICK_TYPE;
        default:
            return null;
        }
    }
}

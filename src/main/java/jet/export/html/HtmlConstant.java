package jet.export.html;

/** Fixed names and sizes of the HTML output. */
public class HtmlConstant {

    /** Height in pixels of the navigation bar above and below each page. */
    public static final int NavigatorBarHeight = 24;

    /** Style class of the navigation bar. */
    public static final String hyperlinkID = "navigator";

    /** Link targets by the LinkURLTargetFrame property: new window, same frame, parent, top. */
    public static final String[] LINKTAGET = {"_blank", "_self", "_parent", "_top"};

    /** CSS border properties of the top, left, bottom and right sides. */
    public static final String[] HtmlBorderName = {"border-top", "border-left", "border-bottom", "border-right"};
}

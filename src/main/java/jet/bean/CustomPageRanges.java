/*
 * A print setting holding page ranges as text, reported under the javax.print category PageRanges.
 */
package jet.bean;

/** The pages to print, as "1-3,5" (counting from 1). */
public class CustomPageRanges extends CustomMedia {

    private final String pageRanges;

    public CustomPageRanges(String pageRanges) {
        this.pageRanges = pageRanges;
    }

    /**
     * Returned exactly as given, since nothing here parses or checks it.
     */
    public String getPageRanges() {
        return pageRanges;
    }

    public String getAttributeCategory() {
        return "PageRanges";
    }
}

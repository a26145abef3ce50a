/*
 * One line of a hyperlink object as four final strings; JHyperLinkRslt gathers each line's link,
 * hreflang or access key into arrays in line order, and writes text and link as HTML.
 */
package jet.udos;

/** One line of a hyperlink object: its text and where it links. */
public class JHyperlinkLineInfo {

    private final String line;
    private final String link;
    private final String hreflang;
    private final String accesskey;

    /**
     * Stores each argument as given, nulls included, with nothing checked or trimmed.
     */
    public JHyperlinkLineInfo(String line, String link, String hreflang, String accesskey) {
        this.line = line;
        this.link = link;
        this.hreflang = hreflang;
        this.accesskey = accesskey;
    }

    public String getLine() {
        return line;
    }

    public String getLink() {
        return link;
    }

    public String getHreflang() {
        return hreflang;
    }

    public String getAccesskey() {
        return accesskey;
    }
}

package jet.udos;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import jet.datastream.JRVisiableResult;
import jet.export.html.HtmlUtil;
import jet.udo.HtmlGeneratable;

/** A user-defined object that shows lines of text, each a link. */
public class JHyperLinkRslt extends JRVisiableResult implements HtmlGeneratable {

    private final List lines = new ArrayList();

    public void addLine(JHyperlinkLineInfo line) {
        lines.add(line);
    }

    /** The lines, as JHyperlinkLineInfo. */
    public List getLines() {
        return lines;
    }

    private String[] each(int what) {
        String[] s = new String[lines.size()];
        for (int i = 0; i < s.length; i++) {
            JHyperlinkLineInfo l = (JHyperlinkLineInfo) lines.get(i);
            s[i] = what == 0 ? l.getLink() : what == 1 ? l.getHreflang() : l.getAccesskey();
        }
        return s;
    }

    public String[] getHyperLinks() {
        return each(0);
    }

    public String[] getHreflangs() {
        return each(1);
    }

    public String[] getAccesskeys() {
        return each(2);
    }

    /** Each line as a link, one per line. */
    public String toHTML() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            JHyperlinkLineInfo l = (JHyperlinkLineInfo) lines.get(i);
            if (i > 0) {
                sb.append("<br />");
            }
            sb.append("<a href=\"").append(HtmlUtil.HTMLEncode(l.getLink())).append("\">")
                    .append(HtmlUtil.HTMLEncode(l.getLine())).append("</a>");
        }
        return sb.toString();
    }

    public String getStyle() {
        return "white-space:nowrap;";
    }

    /** The lines write their own links, so the object has no linked image areas. */
    public Rectangle[] getHyperLinkAreas() {
        return null;
    }
}

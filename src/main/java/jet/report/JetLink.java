package jet.report;

import jet.controls.JetObject;
import jet.controls.JetString;

/**
 * The target of a hyperlink; an empty link makes its owner no link. Its text is the URL (type
 * URL), the mail address (type MAIL) or the report (type REPORT) it leads to, the latter as
 * JetRptField.parseRptName reads it; a column named by setColumnName puts the record's value
 * between the URL's prefix (the text) and postfix.
 */
public class JetLink extends JetString {
    public static final int URL = 1, REPORT = 2, MAIL = 3;

    private int linkType = URL;
    private String columnName;
    private String urlPostfix = "";
    private boolean filtered;
    private final SubReportLinks links = new SubReportLinks();

    public JetLink(JetObject owner, String name) {
        super(owner, name);
    }

    public boolean isEmpty() {
        return get().trim().length() == 0;
    }

    public int getLinkType() {
        return linkType;
    }

    /** The report a REPORT link leads to. */
    public String getReportName() {
        return get();
    }

    public String getURLPrefix() {
        return get();
    }

    public String getURLPostfix() {
        return urlPostfix;
    }

    /** The column whose value completes the URL; null for none. */
    public String getColumnName() {
        return columnName;
    }

    /** Whether the linked report shows only the records the link's parameters select. */
    public boolean isFiltered() {
        return filtered;
    }

    /** Whether the link leads to a report (type REPORT). */
    public boolean linkReport() {
        return linkType == REPORT;
    }

    /** The parameter links of a REPORT link, with the report or the URL the link leads to. */
    public Object getValue() {
        links.rptName = linkReport() ? get() : null;
        links.urlValue = linkReport() ? null : get();
        return links;
    }
}

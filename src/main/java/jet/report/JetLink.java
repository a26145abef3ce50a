package jet.report;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.util.DbValueComparer;

/**
 * The target of a hyperlink; an empty link makes its owner no link. Its text (as files hold it)
 * is a first line naming the target, "url:" a URL (also a line without a kind), "mail:" a mail
 * address or "report:" a report as JetRptField.parseRptName reads it, then lines of options:
 * "column:NAME" puts the record's value of the column between the URL (its prefix) and
 * "postfix:TEXT"; "param:SUB=MAIN" (or another operator of DbValueComparer) gives a report
 * link's parameter or column SUB the value of the main report's column or parameter MAIN;
 * "filtered:true" shows only the records the link selects.
 */
public class JetLink extends JetString {
    public static final int URL = 1, REPORT = 2, MAIL = 3;
    private static final String[] KINDS = { "url:", "report:", "mail:" };

    public JetLink(JetObject owner, String name) {
        super(owner, name);
    }

    public boolean isEmpty() {
        return target().trim().length() == 0;
    }

    private String[] lines() {
        return get().split("\r?\n");
    }

    /** The value of an option line ("key:value"); null when the link has none. */
    private String option(String key) {
        String[] l = lines();
        for (int i = 1; i < l.length; i++)
            if (l[i].trim().startsWith(key + ":"))
                return l[i].trim().substring(key.length() + 1);
        return null;
    }

    private String target() {
        String first = lines()[0];
        for (int i = 0; i < KINDS.length; i++)
            if (first.startsWith(KINDS[i]))
                return first.substring(KINDS[i].length()).trim();
        return first.trim();
    }

    public int getLinkType() {
        String first = lines()[0];
        for (int i = 0; i < KINDS.length; i++)
            if (first.startsWith(KINDS[i]))
                return i + 1;
        return URL;
    }

    /** The report a REPORT link leads to. */
    public String getReportName() {
        return target();
    }

    public String getURLPrefix() {
        return target();
    }

    public String getURLPostfix() {
        String p = option("postfix");
        return p == null ? "" : p;
    }

    /** The column whose value completes the URL; null for none. */
    public String getColumnName() {
        return option("column");
    }

    /** Whether the linked report shows only the records the link's parameters select. */
    public boolean isFiltered() {
        return "true".equalsIgnoreCase(option("filtered"));
    }

    /** Whether the link leads to a report (type REPORT). */
    public boolean linkReport() {
        return getLinkType() == REPORT;
    }

    /** The parameter links of a REPORT link, with the report or the URL the link leads to. */
    public Object getValue() {
        SubReportLinks links = new SubReportLinks();
        links.rptName = linkReport() ? target() : null;
        links.urlValue = linkReport() ? null : target();
        String[] l = lines();
        for (int i = 1; i < l.length; i++) {
            String s = l[i].trim();
            if (!s.startsWith("param:"))
                continue;
            s = s.substring(6);
            int at = s.length();
            for (int k = 0; k < s.length() && at == s.length(); k++)
                if ("=<>".indexOf(s.charAt(k)) >= 0)
                    at = k;
            int end = at;
            while (end < s.length() && "=<>".indexOf(s.charAt(end)) >= 0)
                end++;
            JetRptSubLink link = new JetRptSubLink();
            link.subColumn.set(s.substring(0, at).trim());
            link.operator.set(DbValueComparer.strOper[DbValueComparer.getOperatorForName(s.substring(at, end))]);
            link.mainColumn.set(s.substring(end).trim());
            links.links.add(link);
        }
        return links;
    }
}

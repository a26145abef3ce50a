package jet.report;

import java.util.Vector;

/** The parameter links of a link to another report: JetRptSubLink items, main column to target column. */
public class SubReportLinks {
    public Vector links = new Vector();
    /** The report a report link leads to; null for other links. */
    public String rptName;
    /** The URL (or mail address) a link of another kind leads to; null for a report link. */
    public String urlValue;
}

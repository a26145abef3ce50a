package jet.report;

import java.util.Vector;

/** The parameter links of a link to another report: JetRptSubLink items, main column to target column. */
public class SubReportLinks {
    public Vector links = new Vector();

    public void addLink(JetRptSubLink link) {
        links.addElement(link);
    }
}

package jet.rptengine;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSubLink;
import jet.reportset.DataSet;

/**
 * The links that tie a sub-report's (or crosstab's) data to its main report: for the current
 * record of the main report, each link's sub column gets the value of its main column (a
 * parameter of the main report of that name, else the record's column).
 */
public class JSubLinkContainer {
    private final JetRptDataContainer container;
    private final Vector links = new Vector();
    private final Hashtable values = new Hashtable();
    private DataSet dataSet;

    public JSubLinkContainer(JetRptDataContainer container) {
        this.container = container;
    }

    /** Takes the links and the values they give for the record. */
    public void initialSubLinks(JReportEngine main, Vector subLinks, JRecord record) {
        links.removeAllElements();
        values.clear();
        for (int i = 0; i < subLinks.size(); i++)
            bind(main, (JetRptSubLink) subLinks.elementAt(i), record);
    }

    public void initialSubLinks(JReportEngine main, JetRptSubLink link, JRecord record) {
        links.removeAllElements();
        values.clear();
        bind(main, link, record);
    }

    private void bind(JReportEngine main, JetRptSubLink link, JRecord record) {
        links.add(link);
        String mainColumn = link.mainColumn.get();
        ParamDesc p = main == null ? null : main.getParameter(mainColumn);
        DbValue v = p != null ? p.getValue() : record == null ? null : record.getCell(mainColumn);
        if (v != null)
            values.put(link.subColumn.get().toUpperCase(), v.clone());
    }

    /** Sub column (upper case) to the value it takes. */
    public Hashtable getValues() {
        return values;
    }

    public List getSubLinks() {
        return links;
    }

    /** Instance names of the containers the links filter. */
    public List getDataContainerNames() {
        Vector v = new Vector();
        v.add(container.getInstName());
        return v;
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }
}

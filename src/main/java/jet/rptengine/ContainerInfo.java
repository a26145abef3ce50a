package jet.rptengine;

import java.util.Hashtable;

import jet.report.JetRptDataContainer;

/**
 * Where the data of a container comes from: the container, and for parallel data the branch
 * each of its fields (and formulas) is read from.
 */
public class ContainerInfo {
    public final JetRptDataContainer container;
    /** Field name to branch (Integer). */
    public final Hashtable fldToBranch;
    private final Hashtable fmlToBranch = new Hashtable();

    public ContainerInfo(JetRptDataContainer container, Hashtable fldToBranch) {
        this.container = container;
        this.fldToBranch = fldToBranch;
    }

    /** Formula name to branch (Integer). */
    public Hashtable getFmlToBranch() {
        return fmlToBranch;
    }

    /** Upper-case names of the objects (parameters) that choose the group-by fields of the container's groups. */
    public java.util.Vector getGroupParams() {
        java.util.Vector v = new java.util.Vector();
        jet.util.TreeIterater it = new jet.util.TreeIterater(container, false);
        for (Object o; (o = it.next()) != null;)
            if (o instanceof jet.report.JetRptGroupPanel && ((jet.report.JetRptGroupPanel) o).groupBy.isChangeByOther()) {
                String n = ((jet.report.JetRptGroupPanel) o).groupBy.getChangeByObjectName().toUpperCase();
                if (!v.contains(n))
                    v.add(n);
            }
        return v;
    }
}

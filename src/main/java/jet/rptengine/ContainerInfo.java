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
}

package jet.report;

/** The sorts a table offers to the people viewing it: its children, one for each sortable column. */
public class JetRptSortContainer extends JetRptContainer {
    public String getInstancePrefix() {
        return "SortContainer";
    }
}

package jet.report;

import java.util.Vector;

/**
 * A container that breaks the report flow: the page, groups and the report itself. Its bands are
 * laid out top to bottom, or left to right in a horizontal report.
 */
public class JetRptBreakContainer extends JetRptContainer {
    private boolean horizontal;

    /** The first child that is itself a break container, or null. */
    public JetRptBreakContainer nextBreakContainer() {
        return firstChild(JetRptBreakContainer.class);
    }

    /** Adds the detail panels below this container to details, in tree order. */
    public void getDetails(Vector details) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object o = children.elementAt(i);
            if (o instanceof JetRptDetailPanel)
                details.add(o);
            else if (o instanceof JetRptBreakContainer)
                ((JetRptBreakContainer) o).getDetails(details);
        }
    }

    /** true lays the bands out left to right. */
    public void setOrientation(boolean horizontal) {
        this.horizontal = horizontal;
    }
}

package jet.report;

import jet.controls.JetQualifyReference;

/**
 * A page marker between the sections of a banded object: from here on the sections are laid out
 * on the page panel it names, until the matching page end.
 */
public class JetRptPageStart extends JetRptObject {
    public JetQualifyReference pagePanel;

    public JetRptPageStart() {
        pagePanel = new JetQualifyReference(this, "PagePanel");
    }

    /** The page panel the marker starts; null when it names none. */
    public JetRptPagePanel getPagePanel() {
        Object o = pagePanel.getObject();
        return o instanceof JetRptPagePanel ? (JetRptPagePanel) o : null;
    }

    public String getInstancePrefix() {
        return "PageStart";
    }
}

package jet.report.paragraph.build;

import jet.report.JetRptDataContainer;

/** A place in a paragraph's text that a field's value replaces. */
public class JetRptParaReplaceElement extends JetRptDataContainer {
    public String getInstancePrefix() {
        return "ParaReplaceElement";
    }
}

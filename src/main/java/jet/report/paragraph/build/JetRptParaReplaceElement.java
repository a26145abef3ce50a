package jet.report.paragraph.build;

import java.util.Vector;

import jet.report.JetRptDataContainer;
import jet.reportLogic.objectLogic.paragraphLogic.ReplaceElement;

/** An object standing in the text of a paragraph, in the place of a character. */
public class JetRptParaReplaceElement extends JetRptDataContainer implements ReplaceElement {
    /** The object, or null. */
    public Object getObject() {
        Vector children = getChildren();
        return children.isEmpty() ? null : children.elementAt(0);
    }
}

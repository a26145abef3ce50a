/*
 * The search climbs parent links starting at the object's parent, so a form never answers for
 * itself. The climb stops at the first parent that is not a JetObject.
 */
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptForm;

class FormLogicImpl implements FormLogic {
    public JetRptForm getObjectBelongFrom(JRObjectTemplate object) {
        for (Object o = object.getParent(); o instanceof JetObject; o = ((JetObject) o).getParent())
            if (o instanceof JetRptForm)
                return (JetRptForm) o;
        return null;
    }
}

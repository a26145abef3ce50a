/*
 * Declares how a multi-value container is made for a mode type, and how a given container gets a
 * field inserted at an index or a field's label or value changed.
 */
package jet.reportLogic.objectLogic;

import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;

/** Builds multi-value containers and edits their fields. */
public interface MultiValueContainerLogic {
    JetRptMultiValueContainer createMultiValueContainer(int modeType);

    JetRptMultiValueContainer insertAField(JetRptMultiValueContainer mdc,String fldLabel,int fldType,int datatypes,int index);

    JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer mdc,JetRptField field,String labelText);

    JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer mdc,JetRptField field,String value);
}

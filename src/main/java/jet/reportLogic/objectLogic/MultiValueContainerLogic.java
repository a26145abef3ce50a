package jet.reportLogic.objectLogic;

import java.util.Vector;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;

/** Builds multi-value containers and edits their fields. */
public interface MultiValueContainerLogic {
    JetRptMultiValueContainer createMultiValueContainer(int modeType);

    JetRptMultiValueContainer insertAField(JetRptMultiValueContainer mdc,String fldLabel,int fldType);

    JetRptMultiValueContainer insertAField(JetRptMultiValueContainer mdc,String fldLabel,int fldType,int datatypes);

    JetRptMultiValueContainer insertAField(JetRptMultiValueContainer mdc,String fldLabel,int fldType,int datatypes,int index);

    JetRptMultiValueContainer moveField(JetRptMultiValueContainer mdc,JetRptField field,int index);

    JetRptMultiValueContainer moveField(JetRptMultiValueContainer mdc,int oldIndex,int newIndex);

    JetRptMultiValueContainer removeAField(JetRptMultiValueContainer mdc,JetRptField field);

    JetRptMultiValueContainer removeAField(JetRptMultiValueContainer mdc,int index);

    JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer mdc,JetRptField field,String labelText);

    JetRptMultiValueContainer changeFieldLabel(JetRptMultiValueContainer mdc,int index,String labelText);

    JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer mdc,JetRptField field,String value);

    JetRptMultiValueContainer changeFieldValue(JetRptMultiValueContainer mdc,int index,String value);

    Vector formatMultiValueContainer(JetRptMultiValueContainer mdc,Vector enabledFldVec);

    void hookOfFieldInMultivalueContainer(JetRptField field);

    JetRptMultiValueContainer formatMultiValueContainer(JetRptMultiValueContainer mdc,Vector enabledFldLabelVec,Vector enabledFldNameVec,Vector enabledFldTypeVec);
}

package jet.reportLogic.objectLogic;

import jet.report.JRObjectTemplate;

/** Rules for objects placed in the text flow of a paragraph. */
public interface ParagraphLogic {
    /** An object inside a paragraph flows with its text: static position, no free X and Y. */
    void handleSpecialProperty(JRObjectTemplate obj);
}

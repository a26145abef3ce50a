package jet.reportLogic.objectLogic;

import jet.report.JRObjectTemplate;
import jet.report.paragraph.build.JetRptParagraph;

/** Paragraphs and the objects placed in their text flow. */
public interface ParagraphLogic {
    /** An object inside a paragraph flows with its text: static position, no free X and Y. */
    void handleSpecialProperty(JRObjectTemplate obj);

    JetRptParagraph createParagraphObject();

    /** Puts obj into the paragraph's flow at index (an index past the end appends). */
    void insertReplaceElement(JetRptParagraph para, int index, JRObjectTemplate obj);
}

/*
 * Builds editable paragraphs, wraps objects placed into them in editable replace elements, and
 * locks the position of objects lying under a paragraph.
 */
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;

class ParagraphLogicImpl implements ParagraphLogic {
    public void handleSpecialProperty(JRObjectTemplate obj) {
        // Walks parents while they are JetObjects, so an object nested at any depth under a
        // paragraph is caught.
        for (Object o = obj.getParent(); o instanceof JetObject; o = ((JetObject) o).getParent())
            if (o instanceof JetRptParagraph) {
                obj.position.set(Integer.valueOf(JRObjectTemplate.FLOW_POSITION_STATIC));
                obj.x.setEditFlag(0);
                obj.y.setEditFlag(0);
                return;
            }
    }

    public JetRptParagraph createParagraphObject() {
        JetRptParagraph para = new JetRptParagraph();
        para.setEditable();
        return para;
    }

    public void insertReplaceElement(JetRptParagraph para, int index, JRObjectTemplate obj) {
        JetRptParaReplaceElement element = new JetRptParaReplaceElement();
        element.setEditable();
        element.add(obj);
        // An index at or past the child count becomes -1; for example, with 3 children, index 5
        // appends.
        para.add(element, index < para.getChildren().size() ? index : -1);
        handleSpecialProperty(obj);
    }
}

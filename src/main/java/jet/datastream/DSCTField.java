package jet.datastream;

import jet.dataengine.api.dbbuffer.JRecord;

/** A field in a cell of a crosstab: a header value or text, a label or an aggregate value. */
public class DSCTField extends DSDBField implements Cloneable {

    /** Column and row of the field's cell in the crosstab. */
    public int xCoord;
    public int yCoord;

    protected CTGridInfo parentGridInfo;
    protected int formIndex = -1;

    /** Takes the template and starts at its size; the crosstab's layout fits the size to the cell. */
    public void setTemplate(DSTemplatible template) {
        super.setTemplate(template);
        if (template instanceof jet.report.JRObjectTemplate) {
            width = ((jet.report.JRObjectTemplate) template).width.getUnit();
            height = ((jet.report.JRObjectTemplate) template).height.getUnit();
        }
    }

    /** The crosstab cell the field sits in. */
    public CTGridInfo getParentGridInfo() {
        return parentGridInfo;
    }

    public void setParentGridInfo(CTGridInfo parentGridInfo) {
        this.parentGridInfo = parentGridInfo;
    }

    /** The record the field's properties are read against: the crosstab's current record. */
    public void setCacheRecord(JRecord record) {
        this.record = record;
    }

    public void setFormIndex(int index) {
        formIndex = index;
    }

    /** True when the field shows a column's value (a header value or an aggregate), not a text. */
    public boolean isDBField() {
        return template instanceof jet.report.JetRptCTDBField;
    }

    /** A copy at the same place with the same value, template and cell; its lines are copied too. */
    public DSCTField duplicate() {
        DSCTField f = (DSCTField) clone();
        f.render = null;
        if (lineBreakPos != null) {
            f.lineBreakPos = new int[lineBreakPos.length][];
            for (int i = 0; i < lineBreakPos.length; i++)
                f.lineBreakPos[i] = (int[]) lineBreakPos[i].clone();
        }
        return f;
    }
}

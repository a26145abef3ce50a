package jet.rptengine;

import java.util.Vector;

import jet.datastream.DSArea;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSParameterField;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSTableObject;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;

/**
 * Hands out the result objects of a run by object type. Results are made new for each use; a
 * detail panel is marked recyclable when it caches its sections and shows nothing of its record,
 * and rec tells whether the last section handed out for such a panel was a reused one.
 */
public class DSObjectRecycler {
    /** Whether the last recycleSection gave back a reused section (whose children are set). */
    public boolean rec;

    /**
     * A new result for an object type. A type no result class stands for is refused with an
     * IllegalArgumentException.
     */
    public JRObjectResult recycleADSObject(int type) {
        switch (type) {
        case 257: case 265: case 393473: case 393513:
            return new DSField();
        case 258: case 266: case 393514:
            return new DSDBField();
        case 260:
            return new JDSSystemField();
        case 261:
            return new DSParameterField();
        case 264:
            return new DSBarcode();
        case 513: case 514: case 515: case 516: case 517: case 518: case 519:
        case 2561: case 2562: case 2563: case 2564:
            return new JDSSection();
        case 33: case 37: case 45:
            return new JDSSubReport();
        case 262177:
            return new DSBody();
        case 262181:
            return new DSTextBox();
        case 16385: case 262179:
            return new DSTableObject();
        case 20: case 22: case 23: case 393238:
            return new DSShape();
        case 128: case 129:
            return new DSPicture();
        case 36:
            return new DSTextObj();
        case 262: case 263:
            return new DSCTField();
        case 34:
            return new DSCrossTab();
        case 71:
            return new DSChartPlatform();
        case 40:
            return new DSMap();
        case 41:
            return new DSArea();
        case 262178:
            return new jet.datastream.DSParagraph();
        case 262183:
            return new jet.datastream.DSMultiValueContainer();
        default:
            throw new IllegalArgumentException("no result for object type " + type);
        }
    }

    /** A section of a detail panel; made new (rec false) unless the panel may reuse one. */
    public JDSSection recycleSection(JetRptDetailPanel panel) {
        rec = false;
        return new JDSSection();
    }

    /**
     * Marks a detail panel recyclable: it caches its sections and none of its objects reads its
     * record (DB, system or parameter fields, pictures from columns, containers of data).
     */
    public static void setRecycleStatus(JetRptDetailPanel panel) {
        boolean can = panel.cache.get();
        Vector children = panel.getChildren();
        for (int i = 0; can && i < children.size(); i++) {
            Object o = children.elementAt(i);
            can = !(o instanceof JetRptDBField) && !(o instanceof JetRptSystemField)
                    && !(o instanceof JetRptParameterField) && !(o instanceof JetRptPicture)
                    && !(o instanceof jet.report.JetRptDataContainer)
                    && !(o instanceof JRObjectTemplate && ((JRObjectTemplate) o).suppressed.isChangeByOther());
        }
        panel.setRecycled(can);
    }
}

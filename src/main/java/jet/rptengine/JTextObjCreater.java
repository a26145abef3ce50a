package jet.rptengine;

import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptTextObject;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.layoutManager.LayoutManager;

/**
 * Makes the result of a rich text object: its runs of text (the object's RTF) and its fields,
 * each field shown with the record of the place the object stands in. One creater serves every
 * placement of an object in a run (the communicator keeps it).
 */
public class JTextObjCreater extends AbstractCreator {
    private final JetRptTextObject textObject;

    public JTextObjCreater(JetRptTextObject textObject, ExecuteEnv env) {
        this.textObject = textObject;
        this.template = textObject;
        this.env = env;
    }

    /** Registers the creater with the communicator and takes the record of the container it is placed in. */
    public void init(LayoutManager parent) {
        stateCode = 3;
        env.engine.communicator.setObjectCreater(textObject, this);
        currentRecord = parent == null ? env.engine.getCurrentRecord() : parent.getCurrentRecord();
    }

    /** The text object for a record, with its fields. */
    public DSTextObj create(JRecord record) throws JRStopEngineException {
        DSTextObj r = (DSTextObj) env.engine.getRecycler().recycleADSObject(textObject.getObjectType());
        r.setTemplate(textObject);
        r.setTemplateIndex((short) textObject.getTemplateIndex());
        r.setX(textObject.x.getUnit());
        r.setY(textObject.y.getUnit());
        r.setWidth(textObject.width.getUnit());
        r.setHeight(textObject.height.getUnit());
        Vector children = textObject.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JRObjectResult f = JRObjectResultCreater.createJRObjectResult(env.engine,
                    (JRObjectTemplate) children.elementAt(i), record, null, null, Integer.MIN_VALUE);
            if (f instanceof JRVisiableResult)
                r.add(f);
        }
        return r;
    }

    /** The object is placed whole: one result. */
    public JRVisiableResult doLayout(boolean updateArea) throws JRStopEngineException {
        stateCode = 0;
        return create((JRecord) currentRecord);
    }
}

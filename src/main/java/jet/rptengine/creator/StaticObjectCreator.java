package jet.rptengine.creator;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * The creator of an object placed as a whole (a field, label, picture or shape) where a
 * container asks creators for every child, as a table cell does: its result is made at once for
 * the record of the layout it is placed in, and the creator is finished.
 */
public class StaticObjectCreator extends AbstractCreator {
    private LayoutManager parent;

    public StaticObjectCreator(JRObjectTemplate template, ExecuteEnv env) {
        this.template = template;
        this.env = env;
    }

    public void init(LayoutManager parent) throws JRScheduleException, JRStopEngineException {
        this.parent = parent;
        stateCode = 3;
    }

    public JRVisiableResult doLayout(boolean updateArea) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        stateCode = 0;
        JRObjectResult r = JRObjectResultCreater.createJRObjectResult(env.engine, template,
                parent == null ? null : parent.getCurrentRecord(), null, parent, Integer.MIN_VALUE);
        return r instanceof JRVisiableResult ? (JRVisiableResult) r : null;
    }
}

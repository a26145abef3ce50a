package jet.rptengine.creator;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Makes the results of one report object (its template) in a run. A creator is initialised on
 * the layout manager of the container it sits in, then asked for its result page by page
 * (doLayout) until its state code is 0 (finished); 3 means it goes on on the next page.
 */
public abstract class AbstractCreator {
    /** What the creator runs in: engine, page contexts, formulas. */
    public ExecuteEnv env;
    protected JRObjectTemplate template;
    /** The layout manager of the creator's own content; null for an object without content. */
    public LayoutManager layoutManager;
    protected Record currentRecord;
    /** 0 finished, 3 going on; creators may use other codes for states of their own. */
    protected int stateCode = 3;
    protected volatile boolean bStopping;

    /** Makes the creator ready for a new placement in the container of that layout manager. */
    public abstract void init(LayoutManager parent) throws JRScheduleException, JRStopEngineException;

    /**
     * The result (or the part of it) for the current page; null when the object shows nothing
     * here. updateArea is true on a first pass that will be laid out again once values change.
     */
    public abstract JRVisiableResult doLayout(boolean updateArea) throws UserException, DSException,
            JRStopEngineException, JRScheduleException;

    public JRObjectTemplate getTemplate() {
        return template;
    }

    public int getStateCode() {
        return stateCode;
    }

    public boolean isStopped() {
        return bStopping;
    }

    /** The object is done: no more parts. */
    public void finish() throws JRStopEngineException {
        stateCode = 0;
    }

    /** Drops what the last placement left, so init can start a new one. */
    public void clear() {
        stateCode = 3;
        bStopping = false;
    }
}

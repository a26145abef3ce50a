package jet.server.api.engine;

import java.util.Hashtable;

import jet.exception.EngingPreinitException;

/** A report engine as a report server sees it: prepared, asked for its parameters, and run. */
public interface ReportEngine {
    boolean preinitEngine() throws EngingPreinitException;

    /** Parameter name to ParamDesc. */
    Hashtable getParamDescs();

    /** Called after the run; true when the run was interrupted. */
    boolean afterRun();
}

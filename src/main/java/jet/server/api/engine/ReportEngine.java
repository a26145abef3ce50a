package jet.server.api.engine;

import java.util.Hashtable;

/** A report engine as a report server sees it: prepared, asked for its parameters, and run. */
public interface ReportEngine {
    /** Parameter name to ParamDesc. */
    Hashtable getParamDescs();
}

package jet.rptservice.engine.accessor.group;

import java.util.Hashtable;

/** The global variables of formulas at one level (the report, a group): name to value. */
public class IGlobalVariableScopeImpl extends Hashtable {
}

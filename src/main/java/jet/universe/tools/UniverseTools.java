package jet.universe.tools;

import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

/** Look-ups in a catalog. */
public class UniverseTools {
    private UniverseTools() {
    }

    /** A fresh description of a parameter of any data source, or null. */
    public static jet.formula.ParamDesc getParamDesc(String name, JetUUniverse universe) {
        return getParamDesc(name, universe, "");
    }

    /** A fresh description of a parameter of a data source ("" any), or null when there is none. */
    public static jet.formula.ParamDesc getParamDesc(String name, JetUUniverse universe, String dataSourceName) {
        JetUResourceEntity e = universe == null ? null : universe.getMaterialByName(dataSourceName, name);
        return e instanceof JetUParameter ? ((JetUParameter) e).getParamDesc() : null;
    }
}

package jet.util;

import jet.bean.JREngine;

/** Helpers a caller gets from an engine bean for its report: the bean's current report and view. */
public class EngineTools {
    private final JREngine engine;

    public EngineTools(JREngine engine) {
        this.engine = engine;
    }
}

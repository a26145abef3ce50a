/*
 * Gives callers a JDataEngine; each call constructs a new jet.dataengine.query.DataEngine.
 */
package jet.dataengine.api;

/** Creates data engines. */
public class DataEngineFactory {
    private DataEngineFactory() {
    }

    public static JDataEngine createDataEngine() {
        return new jet.dataengine.query.DataEngine();
    }
}

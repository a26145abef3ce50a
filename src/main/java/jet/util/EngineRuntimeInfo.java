package jet.util;

/** The run-time settings the engine bean gives a report view's run. */
public class EngineRuntimeInfo extends RuntimeInfo {
    /** A copy of other's settings (defaults for null). */
    public static EngineRuntimeInfo createEngineRuntimeInfo(RuntimeInfo other) {
        EngineRuntimeInfo info = new EngineRuntimeInfo();
        if (other != null) {
            info.setHighPrecision(other.isHighPrecision());
            info.setExportStyleGroup(other.getExportStyleGroup());
        }
        return info;
    }
}

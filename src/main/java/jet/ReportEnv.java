package jet;

/** The engine's run-time identity (minimal part used by the report model). */
public class ReportEnv {
    private static String uid;

    private ReportEnv() {
    }

    /** The runtime user id, or null when none is set. */
    public static String getuid() {
        return uid;
    }

    /** Whether results carry the edition mark: they do while no runtime user id is set. */
    public static boolean ie() {
        return uid == null;
    }
}

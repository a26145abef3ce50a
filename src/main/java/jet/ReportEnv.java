package jet;

/**
 * The report engine's environment. Its paths are those of {@link Env}.
 * <p>
 * STAND-IN: {@link #check} stands in for the licence server, which is not part of this build. It
 * validates nothing and refuses every uid/key pair.
 */
public class ReportEnv extends Env {

    /** Result code that no caller accepts as a pass. */
    private static final int REFUSED = -1;

    private static String uid;

    /** The runtime user id, or null when none is set. */
    public static String getuid() {
        return uid;
    }

    /** Whether results carry the edition mark: they do while no runtime user id is set. */
    public static boolean ie() {
        return uid == null;
    }

    /**
     * Licence check for a caller at the given validation level. Returns {code, message}; a caller
     * passes only with its own expected code, which this stand-in never returns.
     */
    public static Object[] check(Object caller, String uid, String key, int level) {
        return new Object[] {Integer.valueOf(REFUSED),
                "The licence server is not available, so the uid/key cannot be validated."};
    }

    /** Version of the engine. */
    public static final String VERSION = "1.0";

    /**
     * The product number the licence server grants; the stand-in grants none, so it is 0 and no
     * product number is accepted.
     */
    public static int getPN() {
        return 0;
    }

    public static String getVersion() {
        return JResource.getMessage("JReport") + " version " + VERSION;
    }
}

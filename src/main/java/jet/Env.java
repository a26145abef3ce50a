package jet;

/**
 * The engine's environment: the facts of the running JVM and the paths the engine works in.
 */
public class Env {

    /** Whether the JVM is Java 5 or later, which gives DecimalFormat its BigDecimal path. */
    public static boolean ifHighJVM5 = true;
}

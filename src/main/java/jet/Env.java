package jet;

import java.io.File;

/**
 * The engine's environment: the facts of the running JVM and the paths the engine works in.
 */
public class Env {

    /** Whether the JVM is Java 5 or later, which gives DecimalFormat its BigDecimal path. */
    public static boolean ifHighJVM5 = true;

    /** Directory for the engine's temporary files (export bodies, spill files). */
    public static String temporaryPath = System.getProperty("java.io.tmpdir");

    /** Directory of the engine's libraries, ending with a separator (chart applet jar). */
    public static String libPath = "lib" + File.separator;
}

package jet;

import java.io.File;

/**
 * The engine's environment: the facts of the running JVM and the paths the engine works in.
 */
public class Env {

    /** Whether the JVM is Java 5 or later, which gives DecimalFormat its BigDecimal path. */
    public static boolean ifHighJVM5 = true;

    /**
     * A part of a file name: parts is the sum of 1 (keep the directory), 2 (keep the name) and 4
     * (leave out the extension); 6 gives the base name, "a/b.cls" giving "b". Both separators, /
     * and \, are understood.
     */
    public static String getFileName(String path, int parts) {
        if (path == null)
            return null;
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        if (dot <= slash)
            dot = path.length();
        StringBuffer b = new StringBuffer();
        if ((parts & 1) != 0 && slash >= 0)
            b.append(path, 0, slash + 1);
        if ((parts & 2) != 0)
            b.append(path, slash + 1, dot);
        if ((parts & 2) != 0 && (parts & 4) == 0)
            b.append(path.substring(dot));
        return b.toString();
    }
    /** Directory for the engine's temporary files (export bodies, spill files). */
    public static String temporaryPath = System.getProperty("java.io.tmpdir");

    /** Directory of the engine's libraries, ending with a separator (chart applet jar). */
    public static String libPath = "lib" + File.separator;
}

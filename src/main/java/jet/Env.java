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

    private static String reportHome = System.getProperty("reporthome");

    /** Directories of the report home: templates, help, styles, and the XML schema file of XML exports. */
    public static String templatePath = "", helpPath = "", stylePath = "", xsdFile = "";

    /** The report home; null before one is set. */
    public static String getReportHome() {
        return reportHome;
    }

    /**
     * Takes a report home: an existing directory whose lib, templates, help and styles
     * subdirectories become the engine's. Returns null when taken, else why not.
     */
    public static String checkEnv(String home) {
        File dir = home == null ? null : new File(home);
        if (dir == null || !dir.isDirectory())
            return "Error: the report home " + home + " is not a directory!";
        String d = dir.getAbsolutePath() + File.separator;
        reportHome = dir.getAbsolutePath();
        libPath = d + "lib" + File.separator;
        templatePath = d + "templates" + File.separator;
        helpPath = d + "help" + File.separator;
        stylePath = d + "styles" + File.separator;
        return null;
    }

    /** A file name without an ".xml" ending (other names as they are). */
    public static String delXMLExt(String name) {
        return name != null && name.toLowerCase().endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
    }
}

package jet.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Finds, loads and builds the translation bundles of reports. The bundle of a locale lives in
 * "file_language_COUNTRY.properties"; loading falls back to "file_language.properties", then to
 * "file.properties".
 */
public class NLSResourceBundleManager {
    private NLSResourceBundleManager() {
    }

    public static NLSResourceBundle newNLSResourceBundleInstance() {
        return new NLSResourceBundle();
    }

    /** The file the bundle of a locale is stored in. */
    public static File fileOf(String file, Locale loc) {
        String suffix = loc == null ? "" : "_" + loc.toString();
        return new File(file + suffix + ".properties");
    }

    private static File find(String file, Locale loc) {
        Locale[] tries = loc == null ? new Locale[] { null }
                : new Locale[] { loc, new Locale(loc.getLanguage()), null };
        for (int i = 0; i < tries.length; i++) {
            File f = fileOf(file, tries[i]);
            if (f.isFile())
                return f;
        }
        return null;
    }

    public static boolean isReportNLSReady(String file, Locale loc) {
        return find(file, loc) != null;
    }

    /** The bundle of a locale; empty when no file is found. */
    public static NLSResourceBundle loadReportNLS(String file, Locale loc) throws IOException {
        NLSResourceBundle rb = new NLSResourceBundle();
        File f = find(file, loc);
        if (f != null) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
            rb.putAll(p, null);
        }
        return rb;
    }

    /** Adds the entries of added that base lacks to base; base's own translations stay. */
    public static void mergeNLSResourceBundle(NLSResourceBundle base, NLSResourceBundle added) {
        base.merge(added);
    }

    /** A bundle of given entries; entries without a category go under fallBack. */
    public static NLSResourceBundle buildNLSResourceBundle(Properties data, String fallBack) {
        NLSResourceBundle rb = new NLSResourceBundle();
        rb.putAll(data, fallBack);
        return rb;
    }

    /** As buildNLSResourceBundle, completed by the report's bundle of the locale. */
    public static NLSResourceBundle buildNLSResourceBundle(Properties data, String fallBack,
            jet.report.JetRptReportPanel report, String file, Locale loc) throws IOException {
        NLSResourceBundle rb = buildNLSResourceBundle(data, fallBack);
        if (file != null)
            rb.merge(loadReportNLS(file, loc));
        return rb;
    }
}

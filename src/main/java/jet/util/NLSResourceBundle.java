package jet.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * Translations of a report, by category (labels, columns, formats, fonts, ...) and source text.
 * A font entry is keyed by face and size; its text is a font context "face;size". Stored as a
 * properties file per locale with keys "CATEGORY.source".
 */
public class NLSResourceBundle {
    private final Properties entries = new Properties();

    private static String key(String category, String source) {
        return category + "." + source;
    }

    public void put(String category, String source, String translation) {
        if (source != null && translation != null)
            entries.setProperty(key(category, source), translation);
    }

    /**
     * The translation of a source text, or null. A parameter's prompt is found under its name in
     * any case (the engine keeps parameter names upper-cased, the bundle as they are written).
     */
    public String get(String category, String source) {
        String t = source == null ? null : entries.getProperty(key(category, source));
        if (t == null && source != null && jet.report.JReportNLSSupport.CATEGORY_PARAMETER_PROMPTTXT.equals(category))
            for (String k : entries.stringPropertyNames())
                if (k.equalsIgnoreCase(key(category, source)))
                    return entries.getProperty(k);
        return t;
    }

    /** Records a font (face and size in units) as translating to itself. */
    public void putFontText(String category, String face, String size) {
        put(category, fontContext(face, size), fontContext(face, size));
    }

    /** The font context a font translates to, or null. */
    public String getFontText(String category, String face, String size) {
        return get(category, fontContext(face, size));
    }

    public static String fontContext(String face, String size) {
        return face + ";" + size;
    }

    /** {face, size} of a font context; a part that is missing is "". */
    public static String[] parseFontContext(String context) {
        int i = context.lastIndexOf(';');
        return i < 0 ? new String[] { context, "" } : new String[] { context.substring(0, i), context.substring(i + 1) };
    }

    /** Adds each entry of other that this bundle does not have. */
    public void merge(NLSResourceBundle other) {
        for (Enumeration e = other.entries.propertyNames(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            if (!entries.containsKey(k))
                entries.setProperty(k, other.entries.getProperty(k));
        }
    }

    /**
     * Adds entries "CATEGORY.source=translation" (a category is upper case letters and
     * underscores); a key without a category goes under category.
     */
    public void putAll(Properties data, String category) {
        for (Enumeration e = data.propertyNames(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            int dot = k.indexOf('.');
            boolean categorized = dot > 0 && k.substring(0, dot).matches("[A-Z_]+");
            entries.setProperty(categorized || category == null ? k : key(category, k), data.getProperty(k));
        }
    }

    /** Writes the bundle to the file of the locale (see NLSResourceBundleManager.fileOf). */
    public void store(String file, Locale loc) throws IOException {
        try (OutputStream out = new FileOutputStream(NLSResourceBundleManager.fileOf(file, loc))) {
            entries.store(out, null);
        }
    }

    /**
     * The ids of the locales a report has translations for: of the files "report_id.properties"
     * next to the report file (its name with or without ".cls"); null when the report has no
     * directory that can be read.
     */
    public static java.util.Vector getAvailableLocales(String reportFile) {
        if (reportFile == null || reportFile.length() == 0)
            return null;
        java.io.File f = new java.io.File(reportFile);
        String base = f.getName().endsWith(".cls") ? f.getName().substring(0, f.getName().length() - 4) : f.getName();
        String[] names = f.getAbsoluteFile().getParentFile() == null ? null : f.getAbsoluteFile().getParentFile().list();
        if (names == null)
            return null;
        java.util.Vector ids = new java.util.Vector();
        for (int i = 0; i < names.length; i++)
            if (names[i].startsWith(base + "_") && names[i].endsWith(".properties")) {
                String id = names[i].substring(base.length() + 1, names[i].length() - ".properties".length());
                if (id.matches("[a-z]{2,3}(_([A-Z]{2}|[0-9]{3})?(_[\\w#-]+)?)?"))
                    ids.add(id);
            }
        java.util.Collections.sort(ids);
        return ids;
    }
}

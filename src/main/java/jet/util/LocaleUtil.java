package jet.util;

import java.util.Locale;

/** Locales by their ids ("en", "en_US", "zh_CN_variant"). */
public class LocaleUtil {
    /** The locale of an id of language, country and variant joined by '_' (or '-'); null for null. */
    public static Locale getLocalebyId(String id) {
        if (id == null)
            return null;
        String[] p = id.trim().split("[_-]", 3);
        return p.length == 1 ? new Locale(p[0]) : p.length == 2 ? new Locale(p[0], p[1]) : new Locale(p[0], p[1], p[2]);
    }
}

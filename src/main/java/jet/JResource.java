package jet;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Texts of the engine's own output (navigation labels and the like), read from a bundle. */
public class JResource {

    private static ResourceBundle bundle;

    static {
        try {
            bundle = ResourceBundle.getBundle("jet.resource.JResource");
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    /** The text for key; a key with no text in the bundle is returned as it is. */
    public static String getMessage(String key) {
        if (bundle != null) {
            try {
                return bundle.getString(key);
            } catch (MissingResourceException e) {
                // fall through
            }
        }
        return key;
    }

    /**
     * The message of a key with the values filled in; a key no bundle holds is given with the
     * values after it.
     */
    public static String getMessage(String key, Object[] args) {
        String pattern = getMessage(key);
        if (args == null || args.length == 0)
            return pattern;
        return pattern.equals(key) ? key + " " + Arrays.toString(args) : MessageFormat.format(pattern, args);
    }
}

package jet;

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
}

package jet;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Messages shown to users, looked up by key in the bundle jet.resource.messages. */
public class JResource {
    private JResource() {
    }

    /** The message of a key; the key itself when no bundle holds it. */
    public static String getMessage(String key) {
        try {
            return ResourceBundle.getBundle("jet.resource.messages").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}

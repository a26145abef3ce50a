package jet;

import java.text.MessageFormat;
import java.util.Arrays;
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

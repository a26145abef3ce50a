package jet.bean;

/**
 * A print setting a caller gives for a printer. Its category is the simple name of the
 * javax.print attribute category it sets, as the printer lists its supported categories.
 */
public abstract class CustomMedia {

    public abstract String getAttributeCategory();

    public String toString() {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + '[' + getAttributeCategory() + ']';
    }
}

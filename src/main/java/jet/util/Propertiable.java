package jet.util;

/** A named property of a report object: its value, and whether a formula sets it. */
public interface Propertiable {

    /** The value, boxed (Integer, Boolean, String, Color ...). */
    Object getObject();

    /** True when a formula or another object sets the value, so it may differ per result. */
    boolean isChangeByOther();
}

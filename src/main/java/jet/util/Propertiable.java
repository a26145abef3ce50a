package jet.util;

/**
 * A property as the engine and exporters read it: its current value and whether another object
 * (a formula or parameter) drives it at run time.
 */
public interface Propertiable {
    Object getObject();

    boolean isChangeByOther();
}

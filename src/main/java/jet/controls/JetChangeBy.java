package jet.controls;

/** A value that another object (a formula or parameter) may drive at run time. */
public interface JetChangeBy {
    /** The driving object, or null. */
    Object getChangeBy();

    /** The value (else the default) as text in report units; "" while there is neither. */
    String toUnitString();
}

package jet.universe.exception;

/** A formula refers to a field that cannot be found. */
public class CannotFindFrmlRefFld extends Exception {
    public CannotFindFrmlRefFld(String formula, String field) {
        super(formula + ": " + field);
    }
}

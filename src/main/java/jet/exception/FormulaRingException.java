package jet.exception;

/** Formulas that refer to each other in a ring; the message names the formula where it closes. */
public class FormulaRingException extends Exception {
    public FormulaRingException(String formula) {
        super(formula);
    }
}

package jet.exception;

/** A formula text that cannot be parsed. */
public class ParseFormulaFailedException extends Exception {
    public ParseFormulaFailedException(String formula) {
        super(formula);
    }
}

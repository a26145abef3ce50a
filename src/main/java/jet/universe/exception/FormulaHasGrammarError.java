package jet.universe.exception;

/** A catalog error naming the formula concerned. */
public class FormulaHasGrammarError extends Exception {
}

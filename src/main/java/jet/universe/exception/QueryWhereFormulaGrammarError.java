package jet.universe.exception;

/** A catalog error naming the query concerned. */
public class QueryWhereFormulaGrammarError extends Exception {
}

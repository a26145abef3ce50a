package jet.universe.exception;

/** A catalog error naming the formula or data source concerned. */
public class LoadJavaFormulaException extends Exception {
    public LoadJavaFormulaException(String name) {
        super(name);
    }
}

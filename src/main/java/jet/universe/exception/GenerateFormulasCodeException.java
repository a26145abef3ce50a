package jet.universe.exception;

/** A catalog error naming the formula or data source concerned. */
public class GenerateFormulasCodeException extends Exception {
    public GenerateFormulasCodeException(String name, Throwable cause) {
        super(name, cause);
    }
}

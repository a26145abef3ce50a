package jet.reportLogic.objectLogic;

/** A formula or measure of a report would take a display name one already has. */
public class DisplayNameAlreadyExistsException extends Exception {
    public DisplayNameAlreadyExistsException(String name) {
        super(name);
    }
}

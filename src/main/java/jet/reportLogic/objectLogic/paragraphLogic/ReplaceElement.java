package jet.reportLogic.objectLogic.paragraphLogic;

/** A place in a paragraph's text that an object stands in. */
public interface ReplaceElement {
    /** The object, or null. */
    Object getObject();
}

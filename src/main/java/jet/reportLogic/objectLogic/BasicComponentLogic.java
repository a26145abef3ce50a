package jet.reportLogic.objectLogic;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/** Adding, removing and finding report objects. */
public interface BasicComponentLogic {
    JetObject add(JetContainable container, JetObject obj);

    /** Adds obj at index among the children (-1: last). */
    JetObject add(JetContainable container, JetObject obj, int index);

    /**
     * As add(container, obj, index); with itemAutoInc, an object whose instance name is held by
     * another object of the tree it joins gets a new one.
     */
    JetObject add(JetContainable container, JetObject obj, int index, boolean itemAutoInc);

    /** Takes obj from its container; an object in none is left as it is. */
    JetObject remove(JetObject obj);

    /** The nearest ancestor of obj of the named class (or a subclass of it), or null. */
    JetObject getAncestorComponentByClass(JetObject obj, String className);

    /** Whether two objects are children of the same container. */
    boolean isSibling(JetObject a, JetObject b);
}

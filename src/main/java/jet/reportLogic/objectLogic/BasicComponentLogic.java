package jet.reportLogic.objectLogic;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/** Adding, removing and finding report objects. */
public interface BasicComponentLogic {
    JetObject add(JetContainable container, JetObject obj);

    JetObject add(JetContainable container, JetObject obj, int index);

    /** Takes obj from its container; an object in none is left as it is. */
    JetObject remove(JetObject obj);

    /** The nearest ancestor of obj of the named class (or a subclass of it), or null. */
    JetObject getAncestorComponentByClass(JetObject obj, String className);
}

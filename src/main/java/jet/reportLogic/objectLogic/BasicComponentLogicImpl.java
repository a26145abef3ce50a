/*
 * Tree edits go straight to the container's own add and remove. The only extra step is a
 * duplicate-name check for auto-increment adds. Ancestor and sibling questions are answered by
 * following getParent links.
 */
package jet.reportLogic.objectLogic;

import jet.controls.JetContainable;
import jet.controls.JetObject;

class BasicComponentLogicImpl implements BasicComponentLogic {
    public JetObject add(JetContainable container, JetObject obj) {
        return container.add(obj);
    }

    public JetObject add(JetContainable container, JetObject obj, int index) {
        return container.add(obj, index);
    }

    public JetObject add(JetContainable container, JetObject obj, int index, boolean itemAutoInc) {
        // The check runs only when obj has a name set directly and the container is itself a
        // JetObject, so there is a root to search. If another object holds the name, obj's name is
        // cleared to null. If the holder is obj itself, as when it is re-added, the name is kept.
        if (itemAutoInc && obj.getInstNameDirectly() != null && container instanceof JetObject) {
            JetObject holder = JetObject.findByInstName(JetObject.getRoot((JetObject) container), obj.getInstNameDirectly());
            if (holder != null && holder != obj)
                obj.setInstNameDirectly(null);
        }
        return container.add(obj, index);
    }

    public JetObject remove(JetObject obj) {
        JetContainable parent = obj.getParent();
        return parent == null ? obj : parent.remove(obj);
    }

    public JetObject getAncestorComponentByClass(JetObject obj, String className) {
        Class c;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        // The walk starts at obj's parent, so obj itself is never tested. It ends at the first
        // parent that is not a JetObject. An unknown class name has already returned null rather
        // than throwing.
        for (Object o = obj.getParent(); o instanceof JetObject; o = ((JetObject) o).getParent())
            if (c.isInstance(o))
                return (JetObject) o;
        return null;
    }

    public boolean isSibling(JetObject a, JetObject b) {
        // Two objects with no parent are not siblings, even though both parents are null.
        return a.getParent() != null && a.getParent() == b.getParent();
    }
}

/*
 * Walks the whole object tree from the root of the changed object to find the view components that
 * reference that object, and updates their property mappings for the changed property. applyStyle
 * works separately: it replaces a template's list of styles and then settles which style is
 * chosen.
 */
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptViewComponent;
import jet.util.TreeIterater;

class ViewLogicImpl implements ViewLogic {
    public void setProperty(JetRptObject obj, JetProperty prop) {
        setProperty(obj, prop, null);
    }

    public void setProperty(JetRptObject obj, JetProperty prop, String oldValue) {
        // A null obj falls back to the property's owner. If there is neither, no view is touched.
        JetObject owner = obj != null ? obj : prop.getOwner();
        if (owner == null)
            return;
        TreeIterater it = new TreeIterater(JetObject.getRoot(owner), false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof JetRptViewComponent && ((JetRptViewComponent) o).refObject.getObject() == owner) {
                JetRptViewComponent view = (JetRptViewComponent) o;
                List values = (List) view.propComp.getMappingHash().get(prop.getName());
                if (values == null)
                    continue;
                // Slot 0 of the mapping list holds the current value, so the list must already
                // have an element for set(0, ...) to work.
                values.set(0, prop.toString());
                // The two-argument overload reaches this line with a null oldValue.
                view.addPropertyMappingValue(prop.getName(), oldValue);
            }
    }

    public void applyStyle(Object obj, Object styles, boolean keepCurrent) {
        if (!(obj instanceof JRObjectTemplate) || !(styles instanceof Vector))
            return;
        JRObjectTemplate t = (JRObjectTemplate) obj;
        // setList receives a fresh Vector, so it and the caller's Vector are distinct objects.
        Vector offered = new Vector((Vector) styles);
        t.style.setList(offered);
        // Example: offered [A, B] with current style B and keepCurrent true, so B stays. If the
        // current style is C, or keepCurrent is false, the style becomes A. An empty list leaves
        // the style untouched.
        if (offered.isEmpty() || keepCurrent && offered.contains(t.style.get()))
            return;
        t.style.set((String) offered.elementAt(0));
    }
}

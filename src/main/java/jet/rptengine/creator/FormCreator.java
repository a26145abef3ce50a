package jet.rptengine.creator;

import java.util.Hashtable;
import java.util.Vector;

import jet.report.JetRptForm;

/**
 * Keeps the forms of a run's result: each form gets an index, and each object inside a form is
 * noted with the form it belongs to, so its results carry the form's index.
 */
public class FormCreator {
    private final Vector forms = new Vector();
    private final Hashtable objects = new Hashtable();

    /** Whether the object was noted. */
    public boolean isContainRpt(Object template) {
        return objects.containsKey(template);
    }

    /** Notes an object inside a form (the form gets an index if it has none). */
    public void addRpt(Object template, JetRptForm form) {
        if (!forms.contains(form))
            forms.addElement(form);
        objects.put(template, form);
    }

    /** The index of a form, or of the form of a noted object; -1 for neither. */
    public int getDSFormIndex(Object o) {
        Object form = o instanceof JetRptForm ? o : objects.get(o);
        return form == null ? -1 : forms.indexOf(form);
    }
}

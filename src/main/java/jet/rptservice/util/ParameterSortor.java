package jet.rptservice.util;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import jet.formula.ParamDesc;

/**
 * Orders parameters so that each one comes after the parameters its valid values depend on (the
 * parameters its import SQL uses and the one it is bound to); otherwise by name. Parameters that
 * depend on each other in a ring keep their name order after the others.
 */
public class ParameterSortor {
    private final String[] names;
    private final Hashtable buff;

    /** names: the parameters to order (keys of buff); buff: upper-case name to ParamDesc. */
    public ParameterSortor(String[] names, Hashtable buff) {
        this.names = names == null ? new String[0] : (String[]) names.clone();
        this.buff = buff == null ? new Hashtable() : buff;
    }

    public String[] sort() {
        Arrays.sort(names);
        Vector left = new Vector(Arrays.asList(names));
        Vector done = new Vector();
        while (!left.isEmpty()) {
            int before = left.size();
            for (int i = 0; i < left.size(); i++) {
                String n = (String) left.elementAt(i);
                if (ready(n, left)) {
                    done.add(n);
                    left.removeElementAt(i);
                    break;
                }
            }
            if (left.size() == before) { // a ring: the rest in name order
                done.addAll(left);
                left.clear();
            }
        }
        return (String[]) done.toArray(new String[done.size()]);
    }

    /** Whether none of the parameters n depends on is still to be placed. */
    private boolean ready(String n, Vector left) {
        ParamDesc pd = (ParamDesc) buff.get(n);
        if (pd == null)
            return true;
        Vector deps = new Vector();
        if (pd.getImportParams() != null)
            deps.addAll(pd.getImportParams());
        if (pd.getBinding() != null && pd.getBinding().length() > 0)
            deps.add(pd.getBinding());
        for (int i = 0; i < deps.size(); i++) {
            String d = ((String) deps.elementAt(i)).toUpperCase();
            if (!d.equalsIgnoreCase(n) && left.contains(d))
                return false;
        }
        return true;
    }
}

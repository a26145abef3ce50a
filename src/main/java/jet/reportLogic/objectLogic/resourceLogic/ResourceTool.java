package jet.reportLogic.objectLogic.resourceLogic;

import java.util.Hashtable;
import java.util.Vector;

import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

/** Sorts the resource names a report uses by what they are in the catalog. */
public class ResourceTool {
    /** Kinds of names: fields (of the query), formulas, summaries, parameters, names the catalog lacks. */
    public static final int FIELD = 0, FORMULA = 1, SUMMARY = 2, PARAMETER = 3, UNKNOWN = 4;

    private ResourceTool() {
    }

    /**
     * Kind to Vector of names (every kind present), each name once, in the order met. Unless
     * directOnly, the names the formulas and summaries among them refer to are sorted too.
     */
    public static Hashtable classfyResourceNames(JetUUniverse universe, String dataSource, String query,
            boolean directOnly, Vector names) {
        Hashtable kinds = new Hashtable();
        for (int k = FIELD; k <= UNKNOWN; k++)
            kinds.put(Integer.valueOf(k), new Vector());
        Vector seen = new Vector();
        for (int i = 0; names != null && i < names.size(); i++)
            classfy(universe, dataSource, query, directOnly, (String) names.elementAt(i), kinds, seen);
        return kinds;
    }

    private static void classfy(JetUUniverse u, String dataSource, String query, boolean directOnly, String name,
            Hashtable kinds, Vector seen) {
        if (name == null || seen.contains(name.toUpperCase()))
            return;
        seen.add(name.toUpperCase());
        JetUResourceEntity e = u == null ? null : u.getResourceByName(dataSource, query, name);
        int kind = e instanceof JetUSummary ? SUMMARY : e instanceof JetUFormula ? FORMULA
                : e instanceof JetUParameter ? PARAMETER : e == null ? UNKNOWN : FIELD;
        ((Vector) kinds.get(Integer.valueOf(kind))).add(name);
        if (!directOnly && e instanceof JetUFormula) {
            Vector refs = ((JetUFormula) e).getReferences();
            for (int i = 0; refs != null && i < refs.size(); i++)
                classfy(u, dataSource, query, false, (String) refs.elementAt(i), kinds, seen);
        }
    }
}

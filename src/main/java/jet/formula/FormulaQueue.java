package jet.formula;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The formulas a run computes, in the order they are added: those computed over all records of a
 * data set (the global queue, with the group level each belongs to), those of a data container
 * (computed for each of its records) and those of each section.
 */
public class FormulaQueue {
    private final Vector globalQueue = new Vector();
    private final Hashtable groupIdx = new Hashtable();
    private final Vector containerQueue = new Vector();
    private final Hashtable sectionQueue = new Hashtable();

    /**
     * Adds a formula computed over the records of the data set, from group level from to level
     * to (0 the report).
     */
    public void addGlobalHSumQueue(JetRptFormula formula, int from, int to) {
        if (!globalQueue.contains(formula))
            globalQueue.add(formula);
    }

    /** Notes the group level a formula's values belong to. */
    public void addFmlToGroupIdx(JetRptFormula formula, int groupIndex) {
        groupIdx.put(formula, Integer.valueOf(groupIndex));
    }

    /** The group level of a formula, -1 when none was noted. */
    public int getGroupIdx(JetRptFormula formula) {
        Integer i = (Integer) groupIdx.get(formula);
        return i == null ? -1 : i.intValue();
    }

    public Vector getGlobalQueue() {
        return globalQueue;
    }

    public Vector getContainerQueue() {
        return containerQueue;
    }

    /** Section to Vector of its formulas. */
    public Hashtable getSectionQueue() {
        return sectionQueue;
    }

    /** All formulas of the queue computed over records: global, then container, then sections. */
    public Vector getAllFormulas() {
        Vector v = new Vector(globalQueue);
        v.addAll(containerQueue);
        for (java.util.Enumeration e = sectionQueue.elements(); e.hasMoreElements();)
            v.addAll((Vector) e.nextElement());
        return v;
    }
}

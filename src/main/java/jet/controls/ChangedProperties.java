package jet.controls;

import java.util.Hashtable;

/**
 * Property names of older files that now stand for other properties, per class: old name to the
 * names it became; a lookup of the old name answers the first of them (the others take its value
 * in the class's afterInit). Entries are added where a class renames a stored property; the
 * coordinate paper's files of this tree name its properties as they are.
 */
public class ChangedProperties {
    private ChangedProperties() {
    }

    public static final Hashtable htJetRptChartCoordinatepaper = new Hashtable();
}

/*
 * Gathers, one call at a time, what a table edit did: column indexes and deleted objects go into
 * lists, while fields and titles go into maps keyed by the boxed column number, and fields added
 * to a row go into one list per row.
 */
package jet.reportLogic.action;

import java.util.Hashtable;
import java.util.Vector;

import jet.util.IntVector;

/**
 * What applying a table info changed: the object worked on, the columns and objects added,
 * deleted or replaced, the new fields (and their titles) by column, and the fields added to rows.
 */
public class TableActionResult {
    private Object operationObject;
    private final IntVector addedClmIndex = new IntVector();
    private final IntVector deletedClmIndex = new IntVector();
    private final Vector deletedObjects = new Vector();
    private final Hashtable fields = new Hashtable();
    private final Hashtable titles = new Hashtable();
    private final Hashtable replacedObjects = new Hashtable();
    private final Hashtable replacingObjects = new Hashtable();
    private final Hashtable addingFields = new Hashtable();

    public void setOperationObject(Object o) {
        operationObject = o;
    }

    public void addAddedClmIndex(int index) {
        addedClmIndex.addElement(index);
    }

    public void addDeletedClmIndex(int index) {
        // Each deleted column index is kept only once; added indexes are not checked, so repeats
        // stay.
        if (!deletedClmIndex.contains(index))
            deletedClmIndex.addElement(index);
    }

    public void addDeletedObjects(Object o) {
        if (!deletedObjects.contains(o))
            deletedObjects.add(o);
    }

    public void putField(int column, Object field) {
        fields.put(Integer.valueOf(column), field);
    }

    public void putTitle(int column, Object title) {
        titles.put(Integer.valueOf(column), title);
    }

    public void putReplacedObjectsMap(Object field, Object before) {
        // A null before-object is skipped, since Hashtable rejects null values.
        if (before != null)
            replacedObjects.put(field, before);
    }

    public void putReplacingObjectsMap(Object field, Object info) {
        // A null field or info throws NullPointerException from Hashtable.
        replacingObjects.put(field, info);
    }

    public void putAddingFldsMap(Object row, Object field) {
        Vector v = (Vector) addingFields.get(row);
        // The row's list is made on first use, so two fields put for one row end up in one vector
        // of size two.
        if (v == null)
            addingFields.put(row, v = new Vector());
        v.add(field);
    }
}

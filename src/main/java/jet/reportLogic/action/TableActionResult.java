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

    public Object getOperationObject() {
        return operationObject;
    }

    public void setOperationObject(Object o) {
        operationObject = o;
    }

    public IntVector getAddedClmIndex() {
        return addedClmIndex;
    }

    public void addAddedClmIndex(int index) {
        addedClmIndex.addElement(index);
    }

    public IntVector getDeletedClmIndex() {
        return deletedClmIndex;
    }

    public void addDeletedClmIndex(int index) {
        if (!deletedClmIndex.contains(index))
            deletedClmIndex.addElement(index);
    }

    public Vector getDeletedObjects() {
        return deletedObjects;
    }

    public void addDeletedObjects(Object o) {
        if (!deletedObjects.contains(o))
            deletedObjects.add(o);
    }

    /** The new field of a column, by column index. */
    public Hashtable getFields() {
        return fields;
    }

    public void putField(int column, Object field) {
        fields.put(Integer.valueOf(column), field);
    }

    /** The title of a new field, by column index. */
    public Hashtable getTitles() {
        return titles;
    }

    public void putTitle(int column, Object title) {
        titles.put(Integer.valueOf(column), title);
    }

    /** Fields changed in place, each to the info of its state before. */
    public Hashtable getReplacedObjectsMap() {
        return replacedObjects;
    }

    public void putReplacedObjectsMap(Object field, Object before) {
        if (before != null)
            replacedObjects.put(field, before);
    }

    /** Fields to be replaced by new ones, each to the info of its replacement. */
    public Hashtable getReplacingObjectsMap() {
        return replacingObjects;
    }

    public void putReplacingObjectsMap(Object field, Object info) {
        replacingObjects.put(field, info);
    }

    /** Fields added to rows, by row. */
    public Hashtable getAddingFldsMap() {
        return addingFields;
    }

    public void putAddingFldsMap(Object row, Object field) {
        Vector v = (Vector) addingFields.get(row);
        if (v == null)
            addingFields.put(row, v = new Vector());
        v.add(field);
    }
}

package jet.universe;

import java.util.HashMap;

import jet.controls.JetObject;
import jet.controls.JetString;

/**
 * A resource of a catalog, known by its resource name. Changes are reported to the catalog it
 * belongs to.
 */
public class JetUResourceEntity extends JetObject {
    public JetString name;
    public JetString desc;
    transient boolean modified;

    private static final HashMap indecialMap = new HashMap(2);
    static {
        indecialMap.put("Name", Integer.valueOf(0));
        indecialMap.put("Description", Integer.valueOf(1));
    }

    public JetUResourceEntity() {
        name = new JetString(this, "Name");
        desc = new JetString(this, "Description");
    }

    public JetUResourceEntity(String resourceName, String description) {
        this();
        name.set(resourceName);
        desc.set(description);
    }

    public String getResourceName() {
        return name.get();
    }

    public String getResourceNameInUpperCase() {
        return getResourceName().toUpperCase();
    }

    /** The column its values have; null for a resource that gives no values. */
    public jet.connect.DbColDesc getColDesc() {
        return null;
    }

    public String getDesc() {
        return desc.get();
    }

    public HashMap getIndecialMap() {
        return indecialMap;
    }

    /** The catalog this resource belongs to, or null while it is not in one. */
    public JetUUniverse getUniverse() {
        JetObject root = JetObject.getRoot(this);
        return root instanceof JetUUniverse ? (JetUUniverse) root : null;
    }

    /** Marks the resource changed and tells its catalog. */
    public void objectModified() {
        modified = true;
        JetUUniverse.objectChanged(getUniverse(), this, 1002);
    }

    public boolean isModified() {
        return modified;
    }

    /** Runs once a new resource is in its container; the catalog learns of it. */
    public void InitAfterCreate() {
        modified = true;
        JetUUniverse.objectChanged(getUniverse(), this, 1001);
    }

    /** Runs once a resource is loaded; it starts unchanged (a catalog's own flag tells of any change in it). */
    public void InitAfterLoad() {
        modified = false;
    }

    public void afterInit() {
        super.afterInit();
        InitAfterLoad();
    }
}

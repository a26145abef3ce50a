package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A band of display fields (a header, footer or detail): its fields, its size, its properties
 * (name to text value) and the info holding it. Fields added here know this band as their parent.
 */
public abstract class DisplayContainerInfo {
    /** Where a band is held (its header or footer type): a page, a section or table, a group. */
    public static final int PAGE = 0, BAND = 1, GROUP = 2;
    private int placeType = BAND;
    private Vector displayInfos;
    private Hashtable properties = new Hashtable();
    private int width;
    private int height;
    private Object parent;

    protected DisplayContainerInfo(Vector displayInfos, int width, int height) {
        setDisplayInfos(displayInfos);
        this.width = width;
        this.height = height;
    }

    public Vector getDisplayInfos() {
        return displayInfos;
    }

    public void setDisplayInfos(Vector infos) {
        displayInfos = infos == null ? new Vector() : infos;
        for (int i = 0; i < displayInfos.size(); i++)
            if (displayInfos.get(i) instanceof DisplayFieldInfo)
                ((DisplayFieldInfo) displayInfos.get(i)).setParent(this);
    }

    public void addDisplayInfo(DisplayFieldInfo info) {
        addDisplayInfo(displayInfos.size(), info);
    }

    public void addDisplayInfo(int index, DisplayFieldInfo info) {
        displayInfos.add(Math.min(Math.max(index, 0), displayInfos.size()), info);
        info.setParent(this);
    }

    public void removeDisplayInfo(DisplayFieldInfo info) {
        if (displayInfos.remove(info) && info.getParent() == this)
            info.setParent(null);
    }

    public Hashtable getProperties() {
        return properties;
    }

    public void setProperties(Map props) {
        properties = props == null ? new Hashtable() : new Hashtable(props);
    }

    public void setProperty(String name, String value) {
        if (name != null && value != null)
            properties.put(name, value);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The group, section or table info holding this band, or null. */
    public Object getParent() {
        return parent;
    }

    void setParent(Object parent) {
        this.parent = parent;
    }

    int getPlaceType() {
        return placeType;
    }

    void place(Object parent, int type) {
        this.parent = parent;
        placeType = type;
    }
}

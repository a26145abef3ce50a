package jet.reportLogic.objectInfo;

import java.util.Hashtable;

/**
 * Properties of an object of a map as text, with marks: a true mark says the text names the
 * object driving the property. The instance name links the info to the object it was read from.
 */
public abstract class PropertiesInfo {
    private Hashtable properties = new Hashtable();
    private Hashtable marks = new Hashtable();
    private String instName;

    public Hashtable getProperties() {
        return properties;
    }

    public Hashtable getMarks() {
        return marks;
    }

    /** Takes the given properties and marks in place of the present ones. */
    public void resetAllProperties(Hashtable props, Hashtable marks) {
        properties = props == null ? new Hashtable() : props;
        this.marks = marks == null ? new Hashtable() : marks;
    }

    public String getInstName() {
        return instName;
    }

    public void setInstName(String name) {
        instName = name;
    }
}

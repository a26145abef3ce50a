package jet.datastream;

import java.util.Hashtable;

import jet.util.Propertiable;

/**
 * A report template as the engine and exporters read it: its properties by number or name, its
 * type, its index among the templates of a result, and how its style properties are driven (each
 * get*ChangeByType answers -1 for no such property, else the sum of 1 driven by another object,
 * 2 by a conditional format, 4 by business logic).
 */
public interface DSTemplatible {
    Propertiable getPropertyByName(String name);

    String getInstName();

    int getObjectType();

    void setTemplateIndex(int index);

    int getTemplateIndex();

    boolean isLinkable();

    DSTemplatible getBasedArea();

    DSTemplatible getBasedMapDBField();

    DSTemplatible getBasedMapTextField();

    /** Property name to property of the settings the template takes from the one it is based on. */
    Hashtable getDefaultProperties();

    short getTopLineChangeByType();

    short getBackgroundByType();
}

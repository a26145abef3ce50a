package jet.datastream;

import jet.util.Propertiable;

/** A report object that results are made from: it gives them their type and properties. */
public interface DSTemplatible {

    int getObjectType();

    String getInstName();

    Propertiable getPropertyByName(String name);
}

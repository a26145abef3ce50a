package jet.universe.businesslogic;

/** A data element of a business logic: its kind (5 is a summary) and the catalog name it maps to. */
public interface DataElementInfo extends BLNode {
    int getElementType();

    String getRefMappingName();

    /** The element's name qualified by the folders it is in. */
    String getBLQualifyName();
}

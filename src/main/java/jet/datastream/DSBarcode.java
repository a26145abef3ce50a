package jet.datastream;

/** A field whose value is drawn as a barcode (type 264). */
public class DSBarcode extends DSField {
}

package jet.report;

import static org.junit.Assert.assertEquals;

import com.google.zxing.oned.Code128Writer;

import java.awt.Dimension;

import org.junit.Test;

/** A barcode field measures the bars of its message. */
public class BarcodeTest {
    @Test
    public void barcodeFieldMeasuresTheBarsOfItsMessage() {
        JetRptBarcode barcode = new JetRptBarcode();
        barcode.message.set("12345");
        barcode.narrowwidth.set(2);
        barcode.quietzone.set(10);
        barcode.hrdisplay.set(false);
        Dimension size = barcode.getPreferredSize();
        // symbology 5 (the default) is Code 128: two pixels a module, quiet zones on both sides
        assertEquals(2 * new Code128Writer().encode("12345").length + 20, size.width);
        assertEquals(50, size.height);
        // turned a quarter, the code swaps its sides
        barcode.orientation.set(1);
        assertEquals(new Dimension(50, size.width), barcode.getPreferredSize());
    }
}

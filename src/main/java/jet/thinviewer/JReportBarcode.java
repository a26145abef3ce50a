package jet.thinviewer;

import java.awt.Component;
import java.awt.Graphics;

import jet.datastream.DSBarcode;

/** Draws a barcode result in the component's bounds, as the result draws itself. */
public class JReportBarcode extends Component {

    private DSBarcode barcode;

    public void setProperty(DSBarcode barcode) {
        this.barcode = barcode;
    }

    public void paint(Graphics g) {
        if (barcode != null) {
            barcode.paint(g, getWidth(), getHeight());
        }
    }
}

// Stand-in for the printers of the machine (the operating system's print system): javax.print
// finds, through this lookup, one printer that writes each print job as a PostScript file into
// the folder the system property printer.folder names (default: printer under java.io.tmpdir).
package printer;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.standard.PrinterName;

/** Registered in META-INF/services/javax.print.PrintServiceLookup. */
public class FilePrinterLookup extends PrintServiceLookup {

    private static final PrintService PRINTER = new FilePrinter();

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        if (flavor != null && !PRINTER.isDocFlavorSupported(flavor)) {
            return new PrintService[0];
        }
        Attribute[] wanted = attributes == null ? new Attribute[0] : attributes.toArray();
        for (int i = 0; i < wanted.length; i++) {
            boolean ok = wanted[i] instanceof PrinterName ? FilePrinter.NAME.equals(((PrinterName) wanted[i]).getValue())
                    : PRINTER.isAttributeValueSupported(wanted[i], flavor, null);
            if (!ok) {
                return new PrintService[0];
            }
        }
        return new PrintService[] {PRINTER};
    }

    public PrintService[] getPrintServices() {
        return new PrintService[] {PRINTER};
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService() {
        return PRINTER;
    }
}

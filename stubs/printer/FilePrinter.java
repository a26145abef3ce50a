// Stand-in for a printer of the machine: it takes Java2D print jobs (Pageable or Printable) and
// writes each as a PostScript file, through the runtime's PostScript stream print service, into
// the folder the system property printer.folder names (default: printer under java.io.tmpdir).
// It has two trays (main, manual) and letter and A4 paper.
package printer;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.AttributeSetUtilities;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.JobPriority;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.RequestingUserName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class FilePrinter implements PrintService {

    public static final String NAME = "File Printer";

    private static final DocFlavor[] FLAVORS = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
    private static final Media[] MEDIA = {MediaSizeName.NA_LETTER, MediaSizeName.ISO_A4, MediaTray.MAIN, MediaTray.MANUAL};
    private static final Class[] CATEGORIES = {Media.class, Copies.class, JobName.class, JobPriority.class,
        OrientationRequested.class, MediaPrintableArea.class, PageRanges.class, RequestingUserName.class};

    /** The folder the jobs are written to. */
    public static File folder() {
        return new File(System.getProperty("printer.folder", new File(System.getProperty("java.io.tmpdir"), "printer").getPath()));
    }

    public String getName() {
        return NAME;
    }

    public DocPrintJob createPrintJob() {
        return new Job();
    }

    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        // the printer's attributes never change
    }

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        // the printer's attributes never change
    }

    /**
     * Only the printer name is reported, and getAttribute below answers nothing else; a system
     * print service also reports its state, such as whether it is accepting jobs.
     */
    public PrintServiceAttributeSet getAttributes() {
        return AttributeSetUtilities.unmodifiableView(new HashPrintServiceAttributeSet(new PrinterName(NAME, null)));
    }

    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return category == PrinterName.class ? category.cast(new PrinterName(NAME, null)) : null;
    }

    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    public boolean isDocFlavorSupported(DocFlavor flavor) {
        return Arrays.asList(FLAVORS).contains(flavor);
    }

    public Class<?>[] getSupportedAttributeCategories() {
        return CATEGORIES.clone();
    }

    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return Arrays.asList(CATEGORIES).contains(category);
    }

    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        return category == Media.class ? MediaSizeName.NA_LETTER : category == Copies.class ? new Copies(1)
                : category == OrientationRequested.class ? OrientationRequested.PORTRAIT
                : category == JobName.class ? new JobName("job", null) : null;
    }

    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        return category == Media.class ? MEDIA.clone() : category == Copies.class ? new CopiesSupported(1, 99)
                : category == OrientationRequested.class ? new OrientationRequested[] {OrientationRequested.PORTRAIT,
                    OrientationRequested.LANDSCAPE, OrientationRequested.REVERSE_LANDSCAPE}
                : category == PageRanges.class ? new PageRanges[] {new PageRanges(1, Integer.MAX_VALUE)} : null;
    }

    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
        return isAttributeCategorySupported(attribute.getCategory())
                && (!(attribute instanceof Media) || Arrays.asList(MEDIA).contains(attribute));
    }

    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        HashAttributeSet unsupported = new HashAttributeSet();
        Attribute[] all = attributes.toArray();
        for (int i = 0; i < all.length; i++) {
            if (!isAttributeValueSupported(all[i], flavor, null)) {
                unsupported.add(all[i]);
            }
        }
        return unsupported.isEmpty() ? null : unsupported;
    }

    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    public boolean equals(Object o) {
        return o instanceof FilePrinter;
    }

    public int hashCode() {
        return NAME.hashCode();
    }

    public String toString() {
        return NAME;
    }

    /** One job: its pages go to a new file named after the job. */
    private class Job implements DocPrintJob {

        private final Vector listeners = new Vector();

        public PrintService getPrintService() {
            return FilePrinter.this;
        }

        public PrintJobAttributeSet getAttributes() {
            return new HashPrintJobAttributeSet();
        }

        public void addPrintJobListener(PrintJobListener listener) {
            listeners.addElement(listener);
        }

        public void removePrintJobListener(PrintJobListener listener) {
            listeners.removeElement(listener);
        }

        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
            // job attributes do not change
        }

        public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
            // job attributes do not change
        }

        public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
            Object data;
            try {
                data = doc.getPrintData();
            } catch (IOException e) {
                throw new PrintException(e);
            }
            if (data instanceof Printable) {
                Book book = new Book();
                book.append((Printable) data, new PageFormat());
                data = book;
            }
            if (!(data instanceof Pageable)) {
                throw new PrintException("not a Java2D print job: " + doc.getDocFlavor());
            }
            StreamPrintServiceFactory[] ps = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                    DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
            JobName name = attributes == null ? null : (JobName) attributes.get(JobName.class);
            String base = (name == null ? "job" : name.getValue()).replaceAll("[^A-Za-z0-9._-]", "_");
            try {
                File dir = folder();
                dir.mkdirs();
                // Unlike a device, every job is rendered by the runtime's PostScript stream
                // service into a new file under folder(), so nothing reaches paper.
                File file = File.createTempFile(base + "-", ".ps", dir);
                try (OutputStream out = new FileOutputStream(file)) {
                    ps[0].getPrintService(out).createPrintJob().print(
                            new SimpleDoc(data, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null),
                            attributes == null ? new HashPrintRequestAttributeSet() : attributes);
                }
            } catch (IOException e) {
                notify(PrintJobEvent.JOB_FAILED);
                throw new PrintException(e);
            }
            notify(PrintJobEvent.JOB_COMPLETE);
        }

        /**
         * Listeners hear only job completed or job failed here; a system print job also sends
         * events such as data transfer complete.
         */
        private void notify(int reason) {
            for (int i = 0; i < listeners.size(); i++) {
                PrintJobListener l = (PrintJobListener) listeners.elementAt(i);
                PrintJobEvent e = new PrintJobEvent(this, reason);
                if (reason == PrintJobEvent.JOB_COMPLETE) {
                    l.printJobCompleted(e);
                } else {
                    l.printJobFailed(e);
                }
            }
        }
    }
}

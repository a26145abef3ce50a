/*
 * Renders a report's pages to PostScript through the Java print service. exportToFile and
 * exportToStream both wait for the communicator, check their target and call print. print collects
 * the pages, finds a stream print service that writes PostScript into the stream, and submits a
 * Pageable. That Pageable takes its page formats from pageFormat and draws its pages with
 * GraphicsPageDrawer. The noMargin flag, fixed at construction, feeds both the paper size and the
 * drawing.
 */
package jet.export.ps;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;

import jet.JRStopEngineException;
import jet.bean.PSParameter;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.print.GraphicsPageDrawer;
import jet.export.print.PageDrawer;

/**
 * Writes a result as PostScript: its pages are printed, as Java2D drawings, by the runtime's
 * stream print service for "application/postscript". Each page keeps its paper size.
 */
public class ExportToPS extends AbstractExporter {

    /** Error number when the runtime has no PostScript stream print service. */
    public static final int NO_PS_SERVICE = 131091;

    /**
     * False when no parameter is given.
     */
    private final boolean noMargin;

    public ExportToPS(Communicator comm, PSParameter parameter) {
        _commu = comm;
        noMargin = parameter != null && parameter.isNoMargin();
    }

    /** Writes the file (its name as given); returns its path. */
    public List exportToFile(String fileName) throws ExpException, JRStopEngineException {
        waitCommunicator();
        checkFilePathExist(fileName);
        // try-with-resources closes the file even when printing fails; errors from opening or
        // closing go to treatIOException.
        try (OutputStream out = new FileOutputStream(fileName)) {
            print(out, fileName);
        } catch (IOException e) {
            treatIOException(e, fileName, true);
        }
        // A one-element list holding the name exactly as passed.
        return new ArrayList(List.of(fileName));
    }

    public void exportToStream(OutputStream out) throws ExpException, JRStopEngineException {
        waitCommunicator();
        checkOutputStream(out);
        // A stream has no file name, so the job is named "report".
        print(out, "report");
    }

    private void print(OutputStream out, String title) throws ExpException, JRStopEngineException {
        // The pages are collected once and shared by the Pageable below, so the page count,
        // formats and drawings all read the same list.
        final Vector pages = PageDrawer.pages(_commu);
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
        if (factories.length == 0) {
            throw new ExpException(NO_PS_SERVICE);
        }
        // The first matching factory is used; its service writes into out.
        StreamPrintService service = factories[0].getPrintService(out);
        Pageable book = new Pageable() {
            public int getNumberOfPages() {
                return pages.size();
            }

            public PageFormat getPageFormat(int i) {
                // Each page gets its own format, so pages of different paper sizes keep their
                // sizes in the output.
                return pageFormat((DSPage) pages.elementAt(i), noMargin);
            }

            public Printable getPrintable(int i) {
                return new Printable() {
                    public int print(Graphics g, PageFormat format, int index) {
                        // The page drawn is the one the printing system names by index; an index
                        // past the list returns NO_SUCH_PAGE.
                        if (index >= pages.size()) {
                            return NO_SUCH_PAGE;
                        }
                        // 72 is the resolution in dots per inch, which matches the point units of
                        // the page format.
                        GraphicsPageDrawer drawer = new GraphicsPageDrawer((Graphics2D) g, 72);
                        drawer.drawPage((DSPage) pages.elementAt(index), noMargin);
                        drawer.dispose();
                        return PAGE_EXISTS;
                    }
                };
            }
        };
        HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new JobName(title, null));
        try {
            service.createPrintJob().print(new SimpleDoc(book, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null), attributes);
        } catch (PrintException e) {
            // A PrintException is wrapped as an IOException so it takes the same error path as
            // file errors, with no file name.
            treatIOException(new IOException(e.getMessage(), e), null, true);
        }
    }

    /** The page's paper in points, all of it printable. */
    public static PageFormat pageFormat(DSPage page, boolean noMargin) {
        Rectangle r = PageDrawer.getPaper(page, noMargin);
        Paper paper = new Paper();
        // The paper rectangle is in twentieths of a point, so dividing by 20 gives points: 12240 x
        // 15840 becomes 612 x 792.
        paper.setSize(r.width / 20.0, r.height / 20.0);
        // The imageable area is the whole sheet, so the page format adds no margin of its own.
        paper.setImageableArea(0, 0, r.width / 20.0, r.height / 20.0);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        return format;
    }
}

/*
 * Prints a report's pages through the Java print service API, acting as the Printable that a
 * PrinterJob calls for each sheet. The static print_JDK14 entry points build a request attribute
 * set, resolve the print service, prune unsupported custom attributes, add media settings and pass
 * the viewer to printAction. printAction may show the print dialog and starts printReport; doPrint
 * then runs PrinterJob.print at 72 dpi. Each print callback either shrinks one report page onto
 * one sheet or, in split mode, tiles it across several sheets. Split mode is read from the static
 * paginate flag when a viewer is constructed, so setPagination must come first.
 */
package jet.export.print;

import com.mirevo.awt.JPrinterGraphics;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.JobPriority;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.RequestingUserName;
import javax.swing.JFrame;

import jet.JRStopEngineException;
import jet.bean.CustomJobName;
import jet.bean.CustomJobPriority;
import jet.bean.CustomMedia;
import jet.bean.CustomMediaCopies;
import jet.bean.CustomMediaMargin;
import jet.bean.CustomMediaPaper;
import jet.bean.CustomMediaTray;
import jet.bean.CustomPageRanges;
import jet.bean.CustomToFile;
import jet.bean.CustomUserName;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;

/**
 * JDK1.4
 */
public class JReportSwingPrintViewer_JDK14 extends JReportSwingPrintViewer implements Printable {

    private static final long          serialVersionUID = 20051212L;
    /**
     * Stored by printReport before the superclass starts printing, and used by doPrint and by the
     * JPrinterGraphics wrappers built in the print callbacks.
     */
    private PrinterJob                 printerJob;
    /**
     * Evaluated once when the class loads, so later changes to the trace level are not seen by the
     * checks that use this flag; some methods call JRLog.isTrace(5) directly instead.
     */
    private static final boolean       traceEnabled     = JRLog.isTrace(5);
    /**
     * Set by printAction from the attribute set built in print_JDK14; the print dialog may update
     * the same set, and doPrint passes it to PrinterJob.print.
     */
    private HashPrintRequestAttributeSet printAttributes;
    /**
     * Static and therefore shared by every viewer; only its value at the moment a viewer is
     * constructed matters, because splitMode copies it then.
     */
    private static boolean             paginate         = false;
    /**
     * Split setting taken from paginate when this viewer is built, kept for its whole job.
     */
    private final boolean              splitMode        = paginate;
    /**
     * One-based number of the report page last loaded for printing; 0 until the first page is
     * loaded, so the first split tile always triggers a load.
     */
    private int                        currentPage      = 0;

    /**
     * Tile grid for split printing; both stay 0 until separateLargePage fills them, which it does
     * only once per viewer.
     */
    private int pagesAcross = 0;
    private int pagesDown   = 0;

    /**
     * Indexes into the array returned by getPageMetrics: four page-area values in points, followed
     * by four printable-area values.
     */
    private static byte        PAGE_X                   = 0;
    private static byte        PAGE_Y                   = 1;
    private static byte        PAGE_WIDTH               = 2;
    private static byte        PAGE_HEIGHT              = 3;
    private static byte        PRINTABLE_X              = 4;
    private static byte        PRINTABLE_Y              = 5;
    private static byte        PRINTABLE_WIDTH          = 6;
    private static byte        PRINTABLE_HEIGHT         = 7;

    /**
     * Field initializers run after super(comm, res) returns, so this reads curComm as the
     * superclass constructor left it; an empty Rectangle results when the communicator yields no
     * page.
     */
    private Rectangle          printableBounds          = computePrintableBounds();
    /**
     * Zero means the tile count has not been computed yet; print fills it on its first split-mode
     * call and reuses it for every later sheet.
     */
    int                        splitPageCount           = 0;

    // 0 = portrait, 1 = landscape, 2 = reverse portrait, 3 = reverse landscape
    private byte               orientation              = 0;

    /**
     * Private, so viewers are only created by the print_JDK14 entry points after they have set the
     * pagination flag.
     */
    private JReportSwingPrintViewer_JDK14(Communicator comm, float res) {
        super(comm, res);
        if (traceEnabled) {
            JRLog.indent("Print in JDK1.4");
        }
    }

    /**
     * Must be called before a viewer is constructed to take effect for that viewer, since
     * splitMode copies the static flag at construction.
     */
    public static void setPagination(boolean bPage) {
        paginate = bPage;
    }

    /**
     * Waits for the communicator, takes its first page and converts the page and printable areas
     * from report units to points (inches times 72). A width of 8.5 inches, for example, becomes
     * 612 points. Returns null when no page is available.
     */
    private double[] getPageMetrics(Communicator comm) {

        // Sized PRINTABLE_HEIGHT + 1, which is 8, one slot per index constant.
        double metrics[] = new double[PRINTABLE_HEIGHT + 1];

        JReportSwingPrintViewer.waitCommunicator(comm);
        CommEnumeration _enum = new CommEnumeration(comm);
        DSPage pObj = null;
        if (_enum.hasMoreElements()) {
            pObj = (DSPage) _enum.nextElement();
        }
        if (pObj == null) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2402601);
            }
            // Callers must handle null; computePrintableBounds turns it into an empty Rectangle.
            return null;
        }
        Rectangle rect = pObj.getPageArea();
        Rectangle printRect = pObj.getPrintableArea();

        // set page area
        metrics[PAGE_X] = (Unit.convertUnitToInch(rect.x)) * 72.0;
        metrics[PAGE_Y] = (Unit.convertUnitToInch(rect.y)) * 72.0;
        metrics[PAGE_WIDTH] = (Unit.convertUnitToInch(rect.width)) * 72.0 * 1.0;
        metrics[PAGE_HEIGHT] = (Unit.convertUnitToInch(rect.height)) * 72.0 * 1.0;

        // set printable area
        metrics[PRINTABLE_X] = (Unit.convertUnitToInch(printRect.x) * 72.0) * 1.0;
        metrics[PRINTABLE_Y] = (Unit.convertUnitToInch(printRect.y) * 72.0) * 1.0;
        metrics[PRINTABLE_WIDTH] = (Unit.convertUnitToInch(printRect.width) * 72.0) * 1.0;
        metrics[PRINTABLE_HEIGHT] = (Unit.convertUnitToInch(printRect.height) * 72.0) * 1.0;

        return metrics;
    }

    /**
     * Return the number of sheets needed to print one report page with the
     * given page format.
     */
    private int separateLargePage(Rectangle printRect, PageFormat pageFormat) {
        // The grid is computed only while both counts are still 0, so later calls return the
        // cached product without looking at the new page format.
        if ((pagesAcross == 0) && (pagesDown == 0)) {
            // separate large thin page into many
            int paperWidth = wholePoints(pageFormat.getPaper().getWidth());
            int paperHeight = wholePoints(pageFormat.getPaper().getHeight());
            // A printable area within 4 points of the paper size in both directions fits on one
            // sheet, giving a 1 by 1 grid.
            if ((Math.abs(printRect.width - paperWidth) < 4)
                    && (Math.abs(printRect.height - paperHeight) < 4)) {
                return pagesAcross = pagesDown = 1;
            }
            if (JRLog.isTrace(5)) {
                JRLog.indent("Printing in JDK1.4");

                JRLog.error(5, 5402651, pageFormat);
                JRLog.error(5, 5402652, pageFormat.getPaper());
                JRLog.error(5, 5402653, new StringBuffer().append("").append(pageFormat.getOrientation()).toString());
                JRLog.error(5, 5402654, new StringBuffer().append(pageFormat.getPaper().getWidth()).append("*").append(
                        pageFormat.getPaper().getHeight()).toString());
                JRLog.error(5, 5402655, new StringBuffer().append(pageFormat.getPaper().getImageableWidth()).append("*")
                        .append(pageFormat.getPaper().getImageableHeight()).toString());
                JRLog.error(5, 5402656, new StringBuffer().append(pageFormat.getPaper().getImageableX()).append("*")
                        .append(pageFormat.getPaper().getImageableY()).toString());
                JRLog.error(5, 5402657, printRect);
            }
            // minus margin
            int printW = wholePoints(pageFormat.getPaper().getImageableWidth());
            int printH = wholePoints(pageFormat.getPaper().getImageableHeight());
            int splitW = printRect.width;
            int splitH = printRect.height;
            int marginX = (int) pageFormat.getImageableX();
            int marginY = (int) pageFormat.getImageableY();

            // Counts tiles by repeatedly removing one sheet's usable width (imageable width minus
            // margin) from the report width minus margin; the do-while always yields at least one.
            // With width 1200, margin 36 and imageable width 540: 1164, then 660 (1), 156 (2),
            // -348 (3), so 3 across.
            int extendXW = splitW - marginX;
            do {
                pagesAcross++;
                extendXW = extendXW - (printW - marginX);
            } while (extendXW > 0);

            // Same counting for the height, giving pagesDown of at least 1.
            int extendYH = splitH - marginY;
            do {
                pagesDown++;
                extendYH = extendYH - (printH - marginY);
            } while (extendYH > 0);
            if (JRLog.isTrace(5)) {
                JRLog.error(5, 5402658, new StringBuffer().append(pagesAcross).append("*").append(pagesDown).toString());
                JRLog.deIndent("Printing in JDK1.2");
            }
        }

        // Total sheets per report page; a 3 by 2 grid returns 6.
        return pagesAcross * pagesDown;
    }

    /**
     * Return the origin of the logical page at the given index
     */
    private Point computePageOrigin(int pageIndex, PageFormat pageFormat, Rectangle printRect) {
        // minus margin
        int marginX = wholePoints(pageFormat.getPaper().getImageableX());
        // The margins come from the Paper's imageable origin, while the tile size below comes from
        // the PageFormat's imageable size.
        int marginY = wholePoints(pageFormat.getPaper().getImageableY());
        int printW = wholePoints(pageFormat.getImageableWidth());
        int printH = wholePoints(pageFormat.getImageableHeight());
        // Tiles are numbered row by row: row is index / pagesAcross and column is the remainder.
        // pagesAcross must already be at least 1, which holds because print computes the grid
        // before any tile is drawn.
        int dY = pageIndex / pagesAcross * printH;
        int dX = (pageIndex - pageIndex / pagesAcross * pagesAcross) * printW;
        // Shifts the report left and up by whole tiles so the wanted part lands in the imageable
        // area. With 3 across, index 4, margins 36, tile 540 by 720: row 1, column 1, origin (36 -
        // 540 + 1, 36 - 720 + 1) = (-503, -683).
        return new Point(marginX - dX + 1, marginY - dY + 1);
    }

    /**
     * Returns separate x and y factors that shrink the report page plus the format's margins onto
     * the full page format; each factor is capped at 1, so pages are never enlarged.
     */
    private double[] computeScale(PageFormat pageFormat) {
        double[] scale = new double[2];
        double printW = pageFormat.getWidth(); // printable width + 2 * margin
        double printH = pageFormat.getHeight(); // printable height + 2 * margin
        double pageW;
        double pageH;
        // Reads the first page's metrics again on every call, which also waits for the
        // communicator.
        double rect[] = getPageMetrics(curComm);
        Rectangle orignalPageRect = new Rectangle((int) rect[PAGE_X], (int) rect[PAGE_Y],
                (int) rect[PAGE_WIDTH], (int) rect[PAGE_HEIGHT]);
        // Report page size plus the margins implied by the format (full size minus imageable
        // size). A 612-point format with 540 imageable adds 72, so an 800-point page gives 872.
        pageW = orignalPageRect.getWidth() + pageFormat.getWidth()
                - pageFormat.getImageableWidth();
        pageH = orignalPageRect.getHeight() + pageFormat.getHeight()
                - pageFormat.getImageableHeight();
        // Continuing the example, 612 / 872 gives about 0.70; a 400-point page would give 612 /
        // 472, above 1, which is capped below.
        scale[0] = printW / pageW;
        scale[1] = printH / pageH;
        if (scale[0] > 1) {
            scale[0] = 1;
        }
        if (scale[1] > 1) {
            scale[1] = 1;
        }
        return scale;
    }

    private Graphics2D scaledGraphics(PageFormat pageFormat, Graphics g) {

        double[] scale = computeScale(pageFormat);

        // scale here
        Graphics2D g2d = (Graphics2D) g;
        // Scales the caller's Graphics in place, so everything painted through it afterwards is
        // shrunk; the two factors can differ and then the aspect ratio changes.
        g2d.scale((float) scale[0], (float) scale[1]);
        return g2d;
    }

    private int  printUnsplit(Graphics g, PageFormat pageFormat, int pageIndex) {
        // pageIndex is the zero-based sheet index from the PrinterJob; returning NO_SUCH_PAGE
        // tells the job that printing is finished.
        int r = NO_SUCH_PAGE;
        if (pageIndex < getTotalPageNumber()) {
            int oldRes = 96;
            // The flag is cleared around gotoPage and set back afterwards, so the page change made
            // for printing runs with it false.
            doSaveUndoRedoInfo = false;
            try {
                doSaveUndoRedoInfo = false;
                // Report pages are one-based, so sheet 0 prints page 1.
                currentPage = pageIndex + 1;
                gotoPage(currentPage, false);
                doSaveUndoRedoInfo = true;
                oldRes = curComm.getResolution();
                // The page is loaded and its child added at 72 dpi so the layout matches the point
                // units of the print graphics.
                curComm.setResolution(72);
                addChild();
            } catch (JRStopEngineException e) {
                // An engine stop ends the job by reporting that no such page exists.
                return r;
            }

            // JPrinterGraphics wraps the printer graphics with this job, and scaledGraphics
            // shrinks it before the whole viewer is painted.
            paintAll(scaledGraphics(pageFormat, new JPrinterGraphics((Graphics2D) g, this.printerJob)));
            // Restores the resolution that was active before the page load.
            curComm.setResolution(oldRes);
            r = Printable.PAGE_EXISTS;
        }
        if (traceEnabled) {
            JRLog.deIndent("Print in JDK1.4");
        }
        return r;
    }

    private Rectangle computePrintableBounds() {
        // Uses the first page's printable area as the area to split for every report page.
        double pMetrics[] = getPageMetrics(curComm);
        if (pMetrics == null) {
            return new Rectangle();
        }
        return new Rectangle((int) pMetrics[PRINTABLE_X], (int) pMetrics[PRINTABLE_Y],
                (int) pMetrics[PRINTABLE_WIDTH], (int) pMetrics[PRINTABLE_HEIGHT]);
    }

    /**
     * Delegates to separateLargePage, so the count is fixed by the first page format it sees.
     */
    private int computeSplitPageCount(PageFormat pageFormat) {
        return separateLargePage(printableBounds, pageFormat);
    }

    private int printSplitPage(int splitPageCount, Graphics g, PageFormat pageFormat, int pageIndex) {
        // Maps a sheet index to its report page and tile: with 6 tiles per page, sheet 13 is
        // report page 3 (13 / 6 + 1), tile 1 (13 % 6).
        int curPage = (pageIndex / splitPageCount) + 1;
        if (traceEnabled) {
            JRLog
                    .error(5, 5402660, new StringBuffer().append(pageIndex).append(", curPageNum:").append(
                            getCurrentPageNumber()).append(", curPrintPageNum:").append(curPage).toString());
        }
        int r = NO_SUCH_PAGE;
        // Sheets beyond the last report page end the job with NO_SUCH_PAGE.
        if (curPage <= getTotalPageNumber()) {
            // -1 marks that this call did not change the resolution, so nothing is restored at the
            // end.
            int oldRes = -1;
            // Reloads the report page only when the first tile of a new page arrives; later tiles
            // of the same page reuse the loaded content.
            if (curPage != currentPage) {
                try {
                    currentPage = curPage;
                    doSaveUndoRedoInfo = false;
                    gotoPage(currentPage, false);
                    doSaveUndoRedoInfo = true;
                    oldRes = curComm.getResolution();
                    curComm.setResolution(72);
                    addChild();
                } catch (JRStopEngineException e) {
                    return r;
                }
            }
            // Tile position within the current report page selects the negative offset that brings
            // that part of the page onto the sheet.
            Point pos = computePageOrigin(pageIndex % splitPageCount, pageFormat, printableBounds);
            // Moving viewerClient to the tile origin shifts what paintAll draws; no scaling is
            // applied in split mode.
            viewerClient.setLocation(pos.x, pos.y);
            if (traceEnabled) {
                JRLog.error(5, 5402661, viewerClient.getBounds());
            }

            paintAll(new JPrinterGraphics((Graphics2D) g, this.printerJob));

            r = PAGE_EXISTS;
            // Restores only when this call switched the resolution to 72.
            if (oldRes != -1) {
                curComm.setResolution(oldRes);
            }
        }
        if (traceEnabled) {
            JRLog.deIndent("print method...");
        }
        return r;
    }

    /**
     * Implements Printable.print()
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        // Sheets are routed by the split setting fixed at construction, so every page of one job
        // uses the same mode.
        PageFormat pf = new PageFormat();
        pf = pageFormat;
        boolean bTrace = JRLog.isTrace(5);
        if (bTrace) {
            JRLog.indent("print method JDK1.4...");
        }
        // pageIndex of current comm
        if (!splitMode) {
            if (bTrace) {
                JRLog.error(5, 5402659);
            }
            return printUnsplit(g, pf, pageIndex);
        } else {
            // The tile count is computed from the first page format the job passes in and kept for
            // the rest of the job.
            if (splitPageCount == 0) {
                splitPageCount = computeSplitPageCount(pf);
            }
            return printSplitPage(splitPageCount, g, pf, pageIndex);
        }
    }

    protected Thread printReport(boolean bInBackground, PrinterJob printerJob) {
        // Must be stored before super.printReport runs, because doPrint and print read printerJob.
        this.printerJob = printerJob;
        return super.printReport(bInBackground);
    }

    /**
     * Prints the report with the printer job and attributes at 72 dpi.
     */
    protected void doPrint() {
        // The communicator and the viewer's res are switched to 72 dpi for the whole job; the
        // finally block restores only the communicator's resolution.
        int oldRes = curComm.getResolution();
        curComm.setResolution(72);
        this.res = 72;

        try {
            // Blocks until the job has called print for every sheet, using the attribute set left
            // by printAction and the dialog.
            printerJob.print(this.printAttributes);
        } catch (PrinterException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
            // A PrinterException is logged and ends the print without being rethrown.
            return;
        } finally {
            curComm.setResolution(oldRes);
        }
    }

    /**
     * Returns the names of all services found by PrinterJob.lookupPrintServices, or an empty array
     * when print services are not available.
     */
    public static String[] getAvailablePrinter() {
        PrintService services[] = null;
        if (JReportSwingPrinter.hasPrintServices()) {
            services = PrinterJob.lookupPrintServices();
            String names[] = new String[services.length];
            for (int i = 0; i < services.length; i++) {
                names[i] = services[i].getName();
            }
            return names;
        }
        return new String[0];
    }

    /**
     * get available media trays by printer name.
     * 
     * @return the names of the trays the printer supports
     */
    public static Vector getAvailableMediaTray(String printerName) throws NoSuchPrintAttributeException {
        Vector vRet = null;
        // Throws before any lookup when print services are not available.
        ensurePrintSupported();

        // An empty or unmatched printer name, or one matching several services, gives null and the
        // exception below.
        PrintService pService = findPrintService(printerName);
        // cannot find printer
        if (pService == null) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5402703);
            }
            throw new NoSuchPrintAttributeException(402701, printerName);
        }

        // find mediatray
        vRet = getSupportedMedia(pService, (mediaTrayClass == null) ? 
                (mediaTrayClass = loadClass("javax.print.attribute.standard.MediaTray")) 
                        : mediaTrayClass);
        // The tray objects are returned as their string forms, the same forms that findMedia later
        // compares against tray names.
        Vector representives = new Vector(vRet.size());
        for (int i = 0; i < vRet.size(); i++) {
            representives.add(vRet.get(i).toString());
        }
        return representives;
    }

    /**
     * Prints without splitting; the overload with isSplitpage is the same flow with a
     * caller-chosen split mode and no portrait default.
     */
    public static void print_JDK14(JFrame jframe, Communicator comm, boolean bInteractive, boolean bInBackground,
                                   JReportPrintListener listener, boolean bWaitFor, String jobName,
                                   Vector attrInfo, Vector mediatray, String printer) throws NoSuchPrintAttributeException {
        if (traceEnabled) {
            JRLog.trace(4, "print_JDK14 method :");
            JRLog.trace(4, new StringBuffer().append("JFrame : ").append(jframe).toString());
            JRLog.trace(4, new StringBuffer().append("comm : ").append(comm).toString());
            JRLog.trace(4, new StringBuffer().append("bInteractive : ").append(bInteractive).toString());
            JRLog.trace(4, new StringBuffer().append("bInBackground : ").append(bInBackground).toString());
            JRLog.trace(4, new StringBuffer().append("bWaitFor : ").append(bWaitFor).toString());
            JRLog.trace(4, new StringBuffer().append("jobName : ").append(jobName).toString());
            JRLog.trace(4, new StringBuffer().append("printer : ").append(printer).toString());
        }
       // Runs before the viewer is constructed below, so that viewer captures split mode off.
       setPagination(false);
       HashPrintRequestAttributeSet apset = new HashPrintRequestAttributeSet();
       // Adding to an attribute set replaces any value of the same category, so this portrait
       // default survives only if reading the page orientation fails.
       apset.add(OrientationRequested.PORTRAIT);// default orientation
       try {
    	   // The report's first page decides: taller than wide gives portrait, otherwise
    	   // landscape, including square pages.
    	   int pageOrientation = pageOrientation(comm);
    	   switch (pageOrientation) {
    	   case 0: 
    		   apset.add(OrientationRequested.LANDSCAPE);
    		   break;
    	   case 1: 
    		   apset.add(OrientationRequested.PORTRAIT);
    	   }
       } catch (JRStopEngineException e) {
    	   e.printStackTrace();
       }
       // Building the viewer also reads the first page's printable area through the field
       // initializer.
       JReportSwingPrintViewer_JDK14 printview = new JReportSwingPrintViewer_JDK14(comm, 1.0f);
       // Runs after the orientation default, so explicit orientation strings in attrInfo replace
       // it; it also records the orientation code later used for margins.
       printview.translateAttributes(attrInfo, apset);

       // Adds the job name to apset; a CustomJobName handled in setCustomMedias can later replace
       // it.
       PrinterJob job = createJob(null, jobName, apset);

       // Service resolution: a named printer found by name is used; otherwise an interactive print
       // falls back to the default service, a non-interactive print with no name uses the default
       // or fails, and a non-interactive print naming a missing printer fails.
       PrintService pService = findPrintService(printer);
       if (pService == null) {
           // In interactive mode a null default service is not rejected here; setPrintService
           // below receives it as is.
           if (bInteractive) {
               pService = PrintServiceLookup.lookupDefaultPrintService();
           } else {
               if (printer == null || printer.length() == 0) {
                   if (JRLog.isTrace(5)) {
                       JRLog.trace(5, 5402702, printer);
                   }
                   pService = PrintServiceLookup.lookupDefaultPrintService();
                   if (traceEnabled) {
                       JRLog.trace(4, new StringBuffer().append("get default print service,for printer not exist :")
                               .append(pService).toString());
                   }
                   if (pService == null) {
                       throw new NoSuchPrintAttributeException(402702);
                   }
               } else {
                   throw new NoSuchPrintAttributeException(402701, printer);
               }
           }
       }

       // Removes unsupported attributes from the caller's vector before setCustomMedias reads it.
       if ((mediatray != null) && (pService != null)) {
           checkCustomAttributes(pService, mediatray);
       }

       try {
           // The service must be set before setCustomMedias, which reads it back from the job to
           // match trays and sizes.
           job.setPrintService(pService);
       } catch (PrinterException e) {
           if (JRLog.isError(2)) {
               JRLog.error(2, 2402701, e);
           }
           throw new NoSuchPrintAttributeException(402704, e.getMessage());
       }

       // Adds copies, trays, paper size, printable area and the other custom settings, then
       // printAction starts the job.
       printview.setCustomMedias(apset, mediatray, job);
       printAction(jframe, job, apset, printview, listener, bInteractive, bInBackground, bWaitFor);
    }

    /**
     * @param jframe
     *            jframe the dialog will be attached to
     * @param comm
     *            the Communicator object
     * @param listener
     *            PrintListener
     * @param isSplitpage
     *            true if a large page is split over several sheets
     * @throws NoSuchPrintAttributeException
     *             if printer not found
     */
    public static void print_JDK14(JFrame jframe, Communicator comm, boolean bInteractive, boolean bInBackground,
                                   JReportPrintListener listener, boolean bWaitFor, String jobName,
                                   Vector attrInfo, Vector mediatray, String printer, boolean isSplitpage) throws NoSuchPrintAttributeException {
        if (traceEnabled) {
            JRLog.trace(4, "print_JDK14 method with split page :");
            JRLog.trace(4, new StringBuffer().append("JFrame : ").append(jframe).toString());
            JRLog.trace(4, new StringBuffer().append("comm : ").append(comm).toString());
            JRLog.trace(4, new StringBuffer().append("bInteractive : ").append(bInteractive).toString());
            JRLog.trace(4, new StringBuffer().append("bInBackground : ").append(bInBackground).toString());
            JRLog.trace(4, new StringBuffer().append("bWaitFor : ").append(bWaitFor).toString());
            JRLog.trace(4, new StringBuffer().append("jobName : ").append(jobName).toString());
            JRLog.trace(4, new StringBuffer().append("printer : ").append(printer).toString());
            JRLog.trace(4, new StringBuffer().append("isSplitPage : ").append(isSplitpage).toString());
        }

        // Must precede the viewer's construction below, because the viewer copies the static flag
        // into splitMode then.
        setPagination(isSplitpage);

        // Unlike the other overload no portrait default is added, so when the orientation cannot
        // be read the set has no orientation unless attrInfo supplies one.
        HashPrintRequestAttributeSet apset = new HashPrintRequestAttributeSet();
        try {    	   
    	   int pageOrientation = pageOrientation(comm);
    	   switch (pageOrientation) {
    	   case 0: 
    		   apset.add(OrientationRequested.LANDSCAPE);
    		   break;
    	   case 1: 
    		   apset.add(OrientationRequested.PORTRAIT);
    	   }       
        } catch (JRStopEngineException e) {
	       e.printStackTrace();
        }
        JReportSwingPrintViewer_JDK14 printview = new JReportSwingPrintViewer_JDK14(comm, 1.0f);
        printview.translateAttributes(attrInfo, apset);

        PrinterJob job = createJob(null, jobName, apset);

        // Same service resolution as the other overload, without the trace of the chosen default
        // service.
        PrintService pService = findPrintService(printer);
        if (pService == null) {
            if (bInteractive) {
                pService = PrintServiceLookup.lookupDefaultPrintService();
            } else {
                if (printer == null || printer.length() == 0) {
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5, 5402702, printer);
                    }
                    pService = PrintServiceLookup.lookupDefaultPrintService();
                    if (pService == null) {
                        throw new NoSuchPrintAttributeException(402702);
                    }
                } else {
                    throw new NoSuchPrintAttributeException(402701, printer);
                }
            }
        }

        // drop the custom attributes the printer does not support
        if ((mediatray != null) && (pService != null)) {
            checkCustomAttributes(pService, mediatray);
        }

        // A PrinterException from setPrintService is logged and rethrown as
        // NoSuchPrintAttributeException with its message.
        try {
            job.setPrintService(pService);
        } catch (PrinterException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, 2402701, e);
            }
            throw new NoSuchPrintAttributeException(402704, e.getMessage());
        }

        // set attribute,the paper settings conditions
        printview.setCustomMedias(apset, mediatray, job);
        printAction(jframe, job, apset, printview, listener, bInteractive, bInBackground, bWaitFor);
    }

    /**
     * According to the current comm, return its orientation: 1 for portrait
     * (page higher than wide), 0 for landscape.
     */
    private static int pageOrientation(Communicator curcomm) throws JRStopEngineException {
        // Waits for the communicator, then reads the page area of data stream 0.
        JReportSwingPrintViewer.waitCommunicator(curcomm);
        DataStream stream = (DataStream) curcomm.getDataStream(0);
        // Only the shape matters: height greater than width gives 1 (portrait), anything else 0
        // (landscape).
        Rectangle pageRect = stream.getPageArea();
        // Portrait
        if (pageRect.height > pageRect.width) {
            return 1;
        }
        // Landscape
        return 0;
    }

    /**
     * set attibutes info to AttributeSet
     */
    private void translateAttributes(Vector attrInfo, HashPrintRequestAttributeSet apset) {
        if (traceEnabled) {
            JRLog.trace(4, "Method : translatedAttrSet :");
        }
        // A null vector adds nothing; null or empty strings inside it are skipped.
        if (attrInfo != null) {
            PrintAttributeTranslate tran = new PrintAttributeTranslate();
            for (int x = 0; x < attrInfo.size(); x++) {
                String info = (String) attrInfo.get(x);
                if (info != null && info.length() > 0) {
                    // Only the landscape, reverse landscape and reverse portrait strings change
                    // the code; any other string leaves it as it was, 0 (portrait) for a fresh
                    // viewer.
                    if ("orientation_landscape".equalsIgnoreCase(info)) {
                        orientation = 1;
                    } else if ("orientation_reverse_landscape".equalsIgnoreCase(info)) {
                        orientation = 3;
                    } else if ("orientation_reverse_portrait".equalsIgnoreCase(info)) {
                        orientation = 2;
                    }
                    // The same translator instance is reused for each string; its result is added
                    // to apset, replacing an earlier value of the same category.
                    tran.translate(info);
                    Attribute attr = (Attribute) tran.getAttribute();
                    apset.add(attr);
                    if (traceEnabled) {
                        JRLog.trace(4, new StringBuffer().append("aset add : ").append(attr).toString());
                    }
                }
            }
        }
    }

    /**
     * Every caller here passes null for newJob, so a new job comes from PrinterJob.getPrinterJob.
     */
    private static PrinterJob createJob(PrinterJob newJob, String jobName, HashPrintRequestAttributeSet apset) {
        if (traceEnabled) {
            JRLog.trace(4, "Method : createJob :");
        }
        PrinterJob job = null;
        if (newJob != null) {
            job = newJob;
        } else {
            job = PrinterJob.getPrinterJob();
        }
        // A null or empty job name is replaced by a fixed default name.
        if (jobName == null || jobName.length() == 0) {
            jobName = "JReport";
        }
        // The JobName is added with a null locale, which the javax.print API accepts for the
        // default locale.
        apset.add((new JobName(jobName, null)));
        if (traceEnabled) {
            JRLog.trace(4, new StringBuffer().append("return job :").append(job).toString());
        }
        return job;
    }

    private static PrintService findPrintService(String printer) {
        PrintService pService = null;
        // A null or empty name gives null without a lookup.
        if (printer != null && printer.length() != 0) {
            HashPrintServiceAttributeSet pasetGiven = new HashPrintServiceAttributeSet(new PrinterName(printer, null));
            // Looks only for services that accept service-formatted pageable documents and carry
            // the given printer name.
            PrintService pServices[] = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                    pasetGiven);
            // Exactly one match is required; no match or several matches return null.
            if (pServices != null && pServices.length == 1) {
                pService = pServices[0];
            }
        }
        return pService;
    }

    /**
     * check if requested attributes are supported by the printer and remove
     * the unsupported ones from the vector
     * 
     * @param pService
     * @param customAttributes
     * @throws NoSuchPrintAttributeException
     *             if an element is not a CustomMedia
     */
    private static void checkCustomAttributes(PrintService pService, Vector customAttributes) throws NoSuchPrintAttributeException {
        if (traceEnabled) {
            JRLog.trace(4, "Method: checkCustomAttributes");
        }
        // 非法对象或对象中的类型的合法性验证。
        int dupIndex = -1;
        boolean dupCondition = false;
        ArrayList keyList = new ArrayList();
        ArrayList dupList = new ArrayList(3);

        // The size is read once, so the loop walks the vector as it was on entry; removal waits
        // until after the loop so indexes stay valid.
        int size = customAttributes.size();
        Object obj = null;
        for (int i = 0; i < size; i++) {
            dupCondition = false;
            obj = customAttributes.get(i);
            // Null entries are left in place and are skipped later by setCustomMedias.
            if (obj == null) {
                dupIndex = i;
            } else {
                CustomMedia printParam;
                try {
                        printParam = (CustomMedia) obj;
                } catch (ClassCastException ex1) {
                    // Any element that is not a CustomMedia aborts the whole check with an
                    // exception carrying its text.
                    throw new NoSuchPrintAttributeException(402703, customAttributes.get(i).toString());
                }
                String key = printParam.getAttributeCategory();
                // A repeated category is only traced; every duplicate is still checked and kept if
                // supported.
                if (keyList.contains(key)) {
                    if (traceEnabled) {
                        JRLog.trace(5, 5402704, key);
                    }
                } else {
                    keyList.add(key);
                }
                Class[] category = pService.getSupportedAttributeCategories();
                for (int j = 0; j < category.length; j++) {
                    // The category key is compared, ignoring case, with the simple class name of
                    // each supported category, so a key of Copies matches
                    // javax.print.attribute.standard.Copies.
                    dupCondition = key.equalsIgnoreCase(category[j].getName()
                            .substring(category[j].getName().lastIndexOf(".") + 1));
                    if (dupCondition) {
                        break;
                    }
                }
                // No matching category means the service does not support this attribute, so it is
                // logged and queued for removal.
                if (!dupCondition) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, 2402704, printParam.toString());
                    }
                    dupList.add(printParam);
                }
            }
        }
        Object ererereObj = null;
        for (int i = 0; i < dupList.size(); i++) {
            ererereObj = dupList.get(i);
            if (traceEnabled) {
                JRLog.trace(4, new StringBuffer().append("removed object: ").append(ererereObj).toString());
            }
            // Vector.remove(Object) removes the first element equal to the queued one, shrinking
            // the caller's vector in place.
            customAttributes.remove(ererereObj);// 为非法对象或对象的类型
        }
        keyList.clear();
        ererereObj = null;
        dupList.clear();
        obj = null;

    }

    /**
     * set customMedias into the new attrSet
     * 
     * @param apset
     * @param customMedias
     *            : the parameter setting of printing
     * @param job
     */
    private void setCustomMedias(HashPrintRequestAttributeSet apset, Vector customMedias, PrinterJob job)
            throws NoSuchPrintAttributeException {
        if (traceEnabled) {
            JRLog.trace(4, "Method: setCustomMedias : ");
        }
        // Reads the service set on the job, so setPrintService must have been called first.
        PrintService service = job.getPrintService();
        Object param;
        boolean setted = false;
        Media media = null;
        CustomMediaMargin mediaMargin = null;
        CustomMediaPaper mediaPaper = null;
        // A null vector is treated as empty, which still leads to the default margin and printable
        // area below.
        int set = customMedias == null ? 0 : customMedias.size();
        for (int i = 0; i < set; i++) {
            setted = false;
            param = customMedias.get(i);
            // Null entries are skipped.
            if (param == null) {
                setted = true;
            } else if (param instanceof CustomMediaTray) {
                CustomMediaTray mediaTray = (CustomMediaTray) param;
                // The tray name must match the string form of one of the service's supported
                // media, ignoring case; otherwise the request fails with the service name.
                media = findMedia(service, mediaTray.getName());
                if (media == null) {
                    throw new NoSuchPrintAttributeException(402705, service.getName());
                }
                apset.add(media);
                if (traceEnabled) {
                    JRLog.trace(4, new StringBuffer().append("aset add : ").append(media).toString());
                }
            } else if (param instanceof CustomMediaCopies) {// setCustomCopies
                Copies copies = new Copies(((CustomMediaCopies) param).getCopies());
                if (traceEnabled) {
                    JRLog.trace(4, new StringBuffer().append("aset add copy : ").append(copies).toString());
                }
                apset.add(copies);
            } else if (param instanceof CustomMediaMargin) {// setCustomMediaMargin
                // Margin and paper are only remembered during the loop, so they are applied
                // together after it regardless of their order in the vector.
                mediaMargin = ((CustomMediaMargin) param);
            } else if (param instanceof CustomMediaPaper) {// setCustomMediaPaper
                mediaPaper = ((CustomMediaPaper) param);
            } else if (param instanceof CustomJobPriority) {
                JobPriority jobPri = new JobPriority(((CustomJobPriority) param).getPriority());
                apset.add(jobPri);
                if (traceEnabled) {
                    JRLog.trace(4, new StringBuffer().append("aset add jobPriority : ").append(jobPri).toString());
                }

            } else if (param instanceof CustomPageRanges) {
                PageRanges pageRanges = new PageRanges(((CustomPageRanges) param).getPageRanges());
                apset.add(pageRanges);
                if (traceEnabled) {
                    JRLog.trace(4, new StringBuffer().append("aset add PageRanges : ").append(pageRanges).toString());
                }
            } else if (param instanceof CustomToFile) {
                Destination destination = new Destination(((CustomToFile) param).getFileURI());
                apset.add(destination);
                if (traceEnabled) {
                    JRLog.trace(4, new StringBuffer().append("aset add Destination : ").append(destination).toString());
                }
            } else if (param instanceof CustomUserName) {
                RequestingUserName requestingUserName = new RequestingUserName(((CustomUserName) param).getuserName(),
                        Locale.getDefault());
                apset.add(requestingUserName);
                if (traceEnabled) {
                    JRLog.trace(4, new StringBuffer().append("aset add RequestingUserName : ").append(requestingUserName)
                            .toString());
                }
            } else if (param instanceof CustomJobName) {
                JobName jobName = new JobName(((CustomJobName) param).getJobName(), Locale.getDefault());
                apset.add(jobName);
                if (traceEnabled) {
                    JRLog.trace(4, new StringBuffer().append("aset add JobName : ").append(jobName).toString());
                }
            }
        }
        // With a paper, a printable area is always added where the paper branch matches; the
        // paper's size name is added too when one is resolved.
        if (mediaPaper != null) {
            if (mediaMargin == null) {
                if (traceEnabled) {
                    JRLog.trace(4, "margin = null : create a margin using default");
                }
                // Without a caller margin, a default margin is built from the fixed values shown.
                mediaMargin = new CustomMediaMargin(7.0f, 7.0f, 7.0f, 7.0f, 1000);
            }
            MediaPrintableArea mpa;
            // Passes the orientation code from translateAttributes so the margin can be applied
            // for the chosen orientation.
            mediaMargin.setLandScape(orientation);
            if (mediaPaper.isWell()) {
                MediaSizeName msn = mediaPaper.getMediaSizeName();
                // A well-formed paper with a size name gives both the printable area for that size
                // and the size name itself.
                if (msn != null) {
                    MediaSize ff = MediaSize.getMediaSizeForName(msn);
                    mpa = mediaMargin.getPrintableArea(ff);
                    apset.add(mpa);
                    apset.add(msn);
                    if (traceEnabled) {
                        JRLog.trace(4, new StringBuffer().append("aset add mediaSizeName :").append(msn).toString());
                    }
                } else {
                    // A well-formed paper without a size name falls back to the service's default
                    // size for the printable area only.
                    MediaSize mediaSize = getDefaultMediaSize(service);
                    mpa = mediaMargin.getPrintableArea(mediaSize);
                    apset.add(mpa);
                    if (traceEnabled) {
                        JRLog.trace(4, new StringBuffer().append("aset add mediaSizeName :").append(mpa).toString());
                    }
                }
            } else if (mediaPaper instanceof CustomerPaper) {
                CustomerPaper customerPaper = (CustomerPaper) mediaPaper;
                // customerPaper.getPaperName() is matched against the size names the service supports. On no
                // match or an error, the service's default size is used for the area.
                MediaSizeName rr = findMediaSizeName(service, customerPaper.getPaperName());
                // A paper that is neither well-formed nor a CustomerPaper adds nothing here.
                if (rr != null) {
                    try {
                        mpa = mediaMargin.getPrintableArea(MediaSize.getMediaSizeForName(rr));
                        apset.add(mpa);
                        apset.add(rr);
                        if (traceEnabled) {
                            JRLog.trace(4, new StringBuffer().append("aset add mediaSizeName :").append(rr).toString());
                        }
                    } catch (Exception ex) {
                        // Any exception while building the area is logged with the paper name, and
                        // the service's default size is used instead.
                        JRLog.error(2, 2402705, customerPaper.getPaperName());
                        MediaSize mediaSize = getDefaultMediaSize(service);
                        mpa = mediaMargin.getPrintableArea(mediaSize);
                        apset.add(mpa);
                    }
                } else {
                    // No supported size carries the paper's name, so the default size is used and
                    // no size name is added.
                    JRLog.error(2, 2402706, customerPaper.getPaperName());
                    MediaSize mediaSize = getDefaultMediaSize(service);
                    mpa = mediaMargin.getPrintableArea(mediaSize);
                    apset.add(mpa);
                    if (traceEnabled) {
                        JRLog.trace(4, new StringBuffer().append("CustomerPaper,aset add mediaSizeName :").append(mpa).toString());
                    }
                }
            }
        } else {
            // Without a paper, only a printable area is added, built from the margin (or the
            // default margin) and the service's default size.
            if (mediaMargin == null) {
                mediaMargin = new CustomMediaMargin(7.0f, 7.0f, 7.0f, 7.0f, 1000);
            }
            mediaMargin.setLandScape(orientation);
            MediaSize mediaSize = getDefaultMediaSize(service);
            MediaPrintableArea mpa = mediaMargin.getPrintableArea(mediaSize);
            apset.add(mpa);
            if (traceEnabled) {
                JRLog.trace(4, "margin = null : create a margin using default");
                JRLog.trace(4, new StringBuffer().append("aset add :").append(mpa).toString());
            }
        }
    }

    /**
     * Returns the default media size of the service, or null if it has none.
     * 
     * @param service
     * @return
     */
    private static MediaSize getDefaultMediaSize(PrintService service) {
        MediaSize mediaSize = null;
        if (service != null) {
            // Asks the service for its default value in the Media category, loading and caching
            // the Media class on first use.
            Object obj = service.getDefaultAttributeValue((mediaClass == null) ? (mediaClass = loadClass("javax.print.attribute.standard.Media")) : mediaClass);
            // Only a MediaSizeName default yields a size; a tray or other media default leaves the
            // result null.
            if (obj instanceof MediaSizeName) {
                mediaSize = MediaSize.getMediaSizeForName((MediaSizeName) obj);
            } else {
                if (traceEnabled) {
                    JRLog.trace(5, 5402705);
                }
            }
        }
        if (traceEnabled) {
            JRLog.trace(4, new StringBuffer().append("getSysDefMediaSize :")
                    .append(mediaSize == null ? null : mediaSize.getMediaSizeName()).toString());
        }
        return mediaSize;
    }

    /**
     * Returns the media of the service whose name matches the tray name, or
     * null.
     * 
     * @param service
     * @param trayName
     * @return
     */
    private static Media findMedia(PrintService service, String trayName) {
        Media media = null;
        // An empty or null tray name, or a null service, returns null without asking the service.
        if (trayName == null || trayName.length() == 0 || service == null) {
            return media;
        }
        // Reads every Media value the service supports, which can mix trays, size names and other
        // media.
        Media[] medias = (Media[]) service.getSupportedAttributeValues((mediaClass == null) ? (mediaClass = loadClass("javax.print.attribute.standard.Media")) : mediaClass, null, null);
        for (int i = 0; i < medias.length; i++) {
            // The first value whose string form equals the tray name, ignoring case, is returned.
            if (medias[i].toString().equalsIgnoreCase(trayName)) {
                return medias[i];
            }
        }
        return media;
    }

    /**
     * @param jFrame
     * @param job
     * @param apset
     * @param printView
     * @param bInteractive
     *            show the print dialog or not
     * @param bInBackground
     *            print without the progress dialog
     * @param bWaitFor
     *            passed on to printReport
     */
    private static void printAction(JFrame jFrame, PrinterJob job, HashPrintRequestAttributeSet apset,
                                    JReportSwingPrintViewer_JDK14 printView, JReportPrintListener listener,
                                    boolean bInteractive, boolean bInBackground, boolean bWaitFor) throws NoSuchPrintAttributeException {
        if (traceEnabled) {
            JRLog.trace(4, "printAction Mthod :");
            JRLog.trace(4, new StringBuffer().append("JFrame : ").append(jFrame).toString());
            JRLog.trace(4, new StringBuffer().append("printView : ").append(printView).toString());
            JRLog.trace(4, new StringBuffer().append("bInteractive : ").append(bInteractive).toString());
            JRLog.trace(4, new StringBuffer().append("bInBackground : ").append(bInBackground).toString());
            JRLog.trace(4, new StringBuffer().append("bWaitFor : ").append(bWaitFor).toString());
            for (int x = 0; x < apset.toArray().length; x++) {
                JRLog.trace(4, new StringBuffer().append("attributeInfo ").append(x).append(" :").append(
                        apset.toArray()[x]).toString());
            }
        }
        // doPrint later prints with this attribute set, and the dialog below edits the same
        // object.
        if (apset != null) {
            printView.printAttributes = apset;
        }
        boolean doPrinting = true;
        // Registers this viewer as the Printable whose print method the job calls for each sheet.
        job.setPrintable(printView);
        // set printlisteners
        if (listener != null) {
            // The caller's listener is added before printing starts, so it receives events from
            // the whole job.
            printView.addPrintListener(listener);// user customized listener ,for interfaces
        }
        if (bInteractive) {
            try {
                // printDialog updates the attribute set in place with the user's choices and
                // returns false when cancelled, which skips printing.
                doPrinting = job.printDialog(printView.printAttributes);
            } catch (HeadlessException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2402703, e);
                }
                throw new NoSuchPrintAttributeException(402706, e.getMessage());

            }
        }
        if (traceEnabled) {
            JRLog.trace(4, new StringBuffer().append("bInteractive : ").append(bInteractive).toString());
            JRLog.trace(4, new StringBuffer().append("bInBackground : ").append(bInBackground).toString());
            JRLog.trace(4, new StringBuffer().append("bWaitFor : ").append(bWaitFor).toString());
            JRLog.trace(4, new StringBuffer().append("frame : ").append(jFrame).toString());
        }
        if (doPrinting) {
            // The same bWaitFor value is passed as printReport's first argument in both the
            // background and the progress-dialog paths; without a frame, true is passed.
            if (bInBackground) {
                printView.printReport(bWaitFor, job);
            } else {
                if (jFrame == null) {
                    printView.printReport(true, job);
                } else {
                    // With a frame, a progress dialog listens to the print, receives the thread
                    // returned by printReport and the viewer, and is shown after the print has
                    // started.
                    PrintSwingDialog progressDialog = new PrintSwingDialog(jFrame);
                    printView.addPrintListener(progressDialog);
                    progressDialog.setPrintThread(printView.printReport(bWaitFor, job));
                    progressDialog.setPrintViewer(printView);
                    progressDialog.setVisible(true);
                }
            }
        }
    }

    /**
     * find out the supportedMedia,MediaTray,MediaSizeName etc
     */
    private static Vector getSupportedMedia(PrintService service, Class mediaType) {
        Vector v = new Vector();
        // Reads every Media value the service supports and keeps those that are instances of
        // mediaType, in the service's order.
        Media[] mediatray = (Media[]) service.getSupportedAttributeValues((mediaClass == null) ? (mediaClass = loadClass("javax.print.attribute.standard.Media")) : mediaClass, null, null);
        for (int x = 0; x < mediatray.length; x++) {
            if (mediaType.isInstance(mediatray[x])) {
                v.add(mediatray[x]);
            }
        }
        return v;
    }

    /**
     * Returns the supported size name whose string form equals paperName, ignoring case, or null
     * for a blank name or no match.
     */
    private MediaSizeName findMediaSizeName(PrintService service, String paperName) {
        MediaSizeName msn = null;
        if (paperName == null || paperName.trim().length() == 0) {
            return msn;
        }
        // Loads and caches the MediaSizeName class on first use, then filters the service's media
        // to size names.
        Vector set = getSupportedMedia(service, (mediaSizeNameClass == null) ? (mediaSizeNameClass = loadClass("javax.print.attribute.standard.MediaSizeName")) : mediaSizeNameClass);
        Object obj = null;
        for (int i = 0; i < set.size(); i++) {
            obj = set.get(i);
            if (obj instanceof MediaSizeName) {
                MediaSizeName value = (MediaSizeName) obj;
                if (paperName.equalsIgnoreCase(value.toString())) {
                    msn = value;
                    break;
                }
            }
        }
        return msn;
    }

    /**
     * ensure printing through print services is supported
     * 
     * @throws NoSuchPrintAttributeException
     */
    private static void ensurePrintSupported() throws NoSuchPrintAttributeException {
        // The exception carries the running Java version from the java.version system property.
        if (!JReportSwingPrinter.hasPrintServices()) {
            throw new NoSuchPrintAttributeException(402707, System.getProperty("java.version"));
        }
    }

    /**
     * Loads a class by name; a ClassNotFoundException becomes a NoClassDefFoundError, so callers
     * receive an Error rather than a checked exception.
     */
    static Class loadClass(String className) {
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }

    /**
     * Class caches filled on first use by the ternary expressions in the lookup methods and reused
     * afterwards.
     */
    static Class  mediaTrayClass;
    static Class  mediaClass;
    static Class  mediaSizeNameClass;
}

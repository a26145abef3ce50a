package jet.export.print;

import com.mirevo.awt.JPrinterGraphics;
import com.mirevo.util.JRLog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.swing.JFrame;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSPage;

/**
 * Prints a result with the PrinterJob of JDK 1.2: each report page on one sheet of the job's page
 * format (turned to landscape for a page wider than high), at full size or scaled to fit the
 * printable part of the sheet.
 */
public class JReportSwingPrintViewer_JDK12 extends JReportSwingPrintViewer implements Printable {

    private static final long serialVersionUID = 20051212L;

    private final boolean scaleToFit;
    private PrinterJob printerJob;

    private JReportSwingPrintViewer_JDK12(Communicator comm, boolean scaleToFit) {
        super(comm, 72);
        this.scaleToFit = scaleToFit;
    }

    /**
     * @param pageFormat the sheet; null for the job's default in the page's orientation
     * @param bInteractive show the print dialog first
     * @param bInBackground print without a progress dialog
     * @param bScaleToFit shrink each page to the sheet's printable part
     * @param bWaitFor return only once printing has ended
     * @param printer the printer's name; null or empty for the default printer
     */
    public static void print(JFrame frame, Communicator comm, PageFormat pageFormat, boolean bInteractive,
            JReportPrintListener listener, boolean bInBackground, String jobName, boolean bScaleToFit,
            boolean bWaitFor, String printer) throws NoSuchPrintAttributeException {
        waitCommunicator(comm);
        JReportSwingPrintViewer_JDK12 view = new JReportSwingPrintViewer_JDK12(comm, bScaleToFit);
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(jobName == null || jobName.length() == 0 ? "JReport" : jobName);
        if (printer != null && printer.length() > 0) {
            PrintService service = null;
            PrintService[] services = PrinterJob.lookupPrintServices();
            for (int i = 0; i < services.length && service == null; i++) {
                service = printer.equals(services[i].getName()) ? services[i] : null;
            }
            try {
                if (service == null) {
                    throw new PrinterException(printer);
                }
                job.setPrintService(service);
            } catch (PrinterException e) {
                throw new NoSuchPrintAttributeException(402701, printer);
            }
        }
        if (pageFormat == null) {
            pageFormat = job.defaultPage();
            try {
                DSPage first = comm.getPage(1);
                Rectangle area = first == null ? null : first.getPageArea();
                if (area != null && area.width > area.height) {
                    pageFormat.setOrientation(PageFormat.LANDSCAPE);
                }
            } catch (JRStopEngineException e) {
                return;
            }
        }
        job.setPrintable(view, pageFormat);
        try {
            if (bInteractive && !job.printDialog()) {
                return;
            }
        } catch (HeadlessException e) {
            throw new NoSuchPrintAttributeException(402706, e.getMessage());
        }
        view.printerJob = job;
        view.addPrintListener(listener);
        if (frame != null && !bInBackground) {
            PrintSwingDialog dialog = new PrintSwingDialog(frame);
            view.addPrintListener(dialog);
            dialog.setPrintThread(view.printReport(bWaitFor));
            dialog.setPrintViewer(view);
            dialog.setVisible(true);
        } else {
            view.printReport(bWaitFor || frame == null);
        }
    }

    public int print(Graphics g, PageFormat format, int pageIndex) {
        if (pageIndex >= getTotalPageNumber()) {
            return NO_SUCH_PAGE;
        }
        try {
            doSaveUndoRedoInfo = false;
            gotoPage(pageIndex + 1, false);
            doSaveUndoRedoInfo = true;
            addChild();
        } catch (JRStopEngineException e) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = new JPrinterGraphics((Graphics2D) g, printerJob);
        if (scaleToFit) {
            DSPage page;
            try {
                page = curComm.getPage(pageIndex + 1);
            } catch (JRStopEngineException e) {
                return NO_SUCH_PAGE;
            }
            double s = Math.min(1, Math.min(format.getImageableWidth() * 20 / page.getPageArea().width,
                    format.getImageableHeight() * 20 / page.getPageArea().height));
            g2.translate(format.getImageableX(), format.getImageableY());
            g2.scale(s, s);
        }
        paintAll(g2);
        return PAGE_EXISTS;
    }

    protected void doPrint() {
        int oldRes = curComm.getResolution();
        curComm.setResolution(72);
        try {
            printerJob.print();
        } catch (PrinterException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        } finally {
            curComm.setResolution(oldRes);
        }
    }
}

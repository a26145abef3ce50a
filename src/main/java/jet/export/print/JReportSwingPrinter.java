package jet.export.print;

import com.mirevo.util.JRLog;

import java.util.Vector;

import javax.swing.JFrame;

import jet.JRStopEngineException;
import jet.bean.CustomMedia;
import jet.bean.CustomMediaCopies;
import jet.datastream.Communicator;
import jet.export.util.ExportUtil;

/**
 * Entry to printing a result from the engine: through the print services of JDK 1.4 (printers
 * by name, trays, paper and margins) where the runtime has them.
 */
public class JReportSwingPrinter {

    /** Whether the runtime prints through print services (javax.print). */
    static boolean hasPrintServices() {
        try {
            Class.forName("javax.print.PrintServiceLookup");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * @param attrInfo settings written as text (see PrintAttributeTranslate)
     * @param mediaSettings CustomMedia settings (tray, paper, margins, copies ...)
     */
    public static void printJDK14(JFrame frame, Communicator comm, boolean bInteractive, boolean bInBackground,
            JReportPrintListener listener, boolean bWaitFor, String printer, Vector attrInfo, Vector mediaSettings,
            String jobName) throws NoSuchPrintAttributeException {
        JReportSwingPrintViewer_JDK14.print_JDK14(frame, comm, bInteractive, bInBackground, listener, bWaitFor,
                jobName, attrInfo, mediaSettings, printer);
    }

    /**
     * Prints in this program, waiting for the end. The settings may be a Vector of setting texts
     * and CustomMedia settings. A printer that cannot be had is logged.
     *
     * @param printCopyProcess, printerSetupListener, addDefPrintMenu kept for callers that print
     *        through a viewer window and its setup dialog
     * @param isGUI with the print dialog (unless ignorePrintDialog)
     */
    public static void printInSameProcess(JFrame frame, Communicator comm, Object printerSetupSettings,
            boolean printCopyProcess, Object printerSetupListener, boolean addDefPrintMenu,
            JReportPrintListener listener, boolean isGUI, boolean bInBackground, boolean ignorePrintDialog,
            String jobName, String printer) throws JRStopEngineException {
        ExportUtil.checkStop(comm);
        Vector text = new Vector(), media = new Vector();
        split(printerSetupSettings, text, media);
        try {
            JReportSwingPrintViewer_JDK14.print_JDK14(frame, comm, isGUI && !ignorePrintDialog, bInBackground,
                    listener, true, jobName, text, media, printer);
        } catch (NoSuchPrintAttributeException e) {
            JRLog.error(2, e);
        }
    }

    /**
     * Prints on the printer and on each of the other printers given.
     *
     * @param printableServer, serverSide kept for callers that print on a report server
     */
    public static void printInSameProcess(JFrame frame, Communicator comm, Object printableServer, boolean serverSide,
            Object printerSetupSettings, boolean bInBackground, JReportPrintListener listener, int copies,
            boolean bInteractive, boolean bWaitFor, String printer, Vector printers, String jobName)
            throws JRStopEngineException, NoSuchPrintAttributeException {
        ExportUtil.checkStop(comm);
        Vector text = new Vector(), media = new Vector();
        split(printerSetupSettings, text, media);
        if (copies > 1) {
            media.addElement(new CustomMediaCopies(copies));
        }
        Vector names = new Vector();
        if (printer != null || printers == null || printers.isEmpty()) {
            names.addElement(printer);
        }
        if (printers != null) {
            names.addAll(printers);
        }
        for (int i = 0; i < names.size(); i++) {
            JReportSwingPrintViewer_JDK14.print_JDK14(frame, comm, bInteractive, bInBackground, listener, bWaitFor,
                    jobName, text, new Vector(media), (String) names.elementAt(i));
        }
    }

    private static void split(Object settings, Vector text, Vector media) {
        if (settings instanceof Vector) {
            Vector v = (Vector) settings;
            for (int i = 0; i < v.size(); i++) {
                (v.elementAt(i) instanceof CustomMedia ? media : text).addElement(v.elementAt(i));
            }
        }
    }
}

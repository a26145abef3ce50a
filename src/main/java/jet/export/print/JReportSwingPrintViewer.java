package jet.export.print;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import guitools.toolkit.Unit;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.export.util.ExportUtil;

/**
 * A viewer that prints a result page by page. The current page is laid in the viewer's client
 * component at the communicator's resolution; painting the viewer draws that page where the
 * client lies (a printer moves the client to print a slice of a large page). Printing runs in a
 * thread of its own, with the print listeners told of its start and end.
 */
public abstract class JReportSwingPrintViewer extends JPanel {

    protected Communicator curComm;
    /** Resolution the viewer prints at. */
    protected float res;
    /** Whether page turns count as the user's (printing turns it off while it turns pages). */
    protected boolean doSaveUndoRedoInfo = true;
    /** Holds the current page. */
    protected final JComponent viewerClient;

    private DSPage page;
    private int currentPageNumber;
    private final Vector printListeners = new Vector();

    protected JReportSwingPrintViewer(Communicator comm, float res) {
        super(null);
        this.curComm = comm;
        this.res = res;
        viewerClient = new JComponent() {
            protected void paintComponent(Graphics g) {
                paintPage(g);
            }
        };
        add(viewerClient);
    }

    /** Waits until the result is laid out. */
    public static void waitCommunicator(Communicator comm) {
        if (comm != null) {
            comm.waitFinished();
        }
    }

    public int getTotalPageNumber() {
        return curComm.getPageNum();
    }

    /** The page shown, from 1; 0 before the first page is shown. */
    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void gotoPage(int pageNumber, boolean byUser) throws JRStopEngineException {
        DSPage p = curComm.getPage(pageNumber);
        ExportUtil.checkStop(curComm);
        page = p;
        currentPageNumber = pageNumber;
    }

    /** Lays the current page in the client, sized at the communicator's resolution. */
    protected void addChild() {
        Rectangle area = page == null ? new Rectangle() : page.getPageArea();
        int r = curComm.getResolution();
        Dimension d = new Dimension(Unit.convertUnitToPixel(area.width, r), Unit.convertUnitToPixel(area.height, r));
        viewerClient.setBounds(0, 0, d.width, d.height);
        setSize(d);
    }

    /** Draws the current page at the client's place, whether or not the viewer is shown. */
    public void paintAll(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(viewerClient.getX(), viewerClient.getY());
        paintPage(g2);
        g2.dispose();
    }

    private void paintPage(Graphics g) {
        if (page != null) {
            GraphicsPageDrawer drawer = new GraphicsPageDrawer((Graphics2D) g, curComm.getResolution());
            drawer.drawPage(page, false);
            drawer.dispose();
        }
    }

    public void addPrintListener(JReportPrintListener listener) {
        if (listener != null && !printListeners.contains(listener)) {
            printListeners.addElement(listener);
        }
    }

    /**
     * Prints (doPrint) in a new thread, telling the listeners.
     *
     * @param bWait return only once printing has ended
     */
    protected Thread printReport(boolean bWait) {
        Thread t = new Thread("print") {
            public void run() {
                for (int i = 0; i < printListeners.size(); i++) {
                    ((JReportPrintListener) printListeners.elementAt(i)).printStart();
                }
                try {
                    doPrint();
                } finally {
                    for (int i = 0; i < printListeners.size(); i++) {
                        ((JReportPrintListener) printListeners.elementAt(i)).printEnd();
                    }
                }
            }
        };
        t.start();
        if (bWait) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return t;
    }

    protected abstract void doPrint();

    /** Points rounded to whole points. */
    int wholePoints(double points) {
        return (int) Math.round(points);
    }
}

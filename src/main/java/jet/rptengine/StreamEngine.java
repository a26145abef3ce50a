package jet.rptengine;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.CreatorFactory;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.JDSSectionObjectCreator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.TOCNodeInfo;
import jet.util.EngineErrorListener;

/**
 * Lays out the pages of a run: each page gets the page header sections of the report's page
 * panel at its top, the part of the report's body that fits below them, and the page footer
 * sections at its bottom; pages follow while the body goes on. Each finished page is handed to
 * the communicator, which readers wait on, once the table-of-contents entries of its objects
 * know their place on it.
 */
public class StreamEngine implements Runnable {
    /** The engine of the run. */
    public JReportEngine engine;
    private final Object done = new Object();
    private volatile boolean finished;
    private final Hashtable pageAccess = new Hashtable();

    public StreamEngine(JReportEngine engine) {
        this.engine = engine;
    }

    public EngineErrorListener getRptListener() {
        return engine == null ? null : engine.getRptListener();
    }

    public void run() {
        JCommunicator jc = engine.communicator;
        try {
            layout(jc);
        } catch (Throwable e) {
            JRLog.error(2, e);
            if (getRptListener() != null)
                getRptListener().noteError(Thread.currentThread(), e, 1, e.getMessage());
            jc.fault(e);
        } finally {
            synchronized (done) {
                finished = true;
                done.notifyAll();
            }
            engine.engineFinished();
        }
    }

    private void checkStop(JCommunicator jc) throws JRStopEngineException {
        if (jc.isBeStopping() || engine.isStopping() || Thread.currentThread().isInterrupted())
            throw new JRStopEngineException();
    }

    private void layout(JCommunicator jc) throws Exception {
        JetRptReport report = engine.getReport();
        jc.initDataStream(new FakeRecordModel(), new FakeDbBufferCursor());
        ExecuteEnv env = engine.getEnv();
        env.setReportCreator(this);
        Vector pages = ObjectLogicFactory.getPageLogic().getPagePanels(report);
        JetRptPagePanel page = pages.isEmpty() ? null : (JetRptPagePanel) pages.elementAt(0);
        if (page == null)
            throw new IllegalStateException("report " + report.getInstName() + " has no page panel");
        Rectangle paper = page.getUnitBounds();
        Rectangle area = page.getUnitClientBounds();
        Vector headers = sections(page, JetRptPageHeaderPanel.class);
        Vector footers = sections(page, JetRptPageFooterPanel.class);
        int footerSize = 0;
        for (int i = 0; i < footers.size(); i++)
            footerSize += ((JetRptSection) footers.elementAt(i)).height.getUnit();
        BasicFlowLayoutManager pageLayout = new BasicFlowLayoutManager();
        pageLayout.init(page, env);
        // the page's objects are placed from the corner of its printable area, as the exporters draw them
        pageLayout.setAvailableSpace(0, 0, area.width, area.height);
        // entries of anchored objects go under the root entry of the run's table of contents
        DSTOC toc = jc.getDSTOC();
        if (toc != null && toc.getTOCNode() != null)
            pageLayout.currentNode = new TOCNodeInfo(toc.getTOCNode());
        JetRptReportBody body = report.getRptBody();
        AbstractCreator bodyCreator = null;
        if (body != null) {
            bodyCreator = CreatorFactory.getCreator(body, env);
            bodyCreator.init(pageLayout);
        }
        Hashtable creators = new Hashtable();
        boolean last = false;
        while (!last) {
            checkStop(jc);
            DSPage p = jc.getCurPage();
            p.setPageArea(paper);
            p.setPrintableArea(area);
            int y = 0;
            for (int i = 0; i < headers.size(); i++) {
                JDSSection s = section((JetRptSection) headers.elementAt(i), p, pageLayout, creators);
                if (s != null) {
                    s.setX(0);
                    s.setY(y);
                    jc.append(s);
                    y += s.getHeight();
                }
            }
            if (bodyCreator != null) {
                bodyCreator.layoutManager.setAvailableSpace(0, y, area.width, area.height - footerSize - y);
                JRVisiableResult b = bodyCreator.doLayout(false);
                if (b != null) {
                    b.setX(0);
                    b.setY(y);
                    jc.append(b);
                }
                last = bodyCreator.getStateCode() == 0;
            } else
                last = true;
            int fy = area.height - footerSize;
            for (int i = 0; i < footers.size(); i++) {
                JDSSection s = section((JetRptSection) footers.elementAt(i), p, pageLayout, creators);
                if (s != null) {
                    s.setX(0);
                    s.setY(fy);
                    jc.append(s);
                    fy += s.getHeight();
                }
            }
            if (toc != null)
                toc.placeEntries(p);
            if (last) {
                jc.checkSuppLastPage();
                jc.lastPage();
            }
            jc.breakPage();
        }
        // the pages' access lists: who may see which pages (page-level security)
        if (!pageAccess.isEmpty())
            jc.setPageACL(new jet.security.PageACL(pageAccess, jc.getPageNum()));
        jc.finish();
    }

    private static Vector sections(JetRptPagePanel page, Class kind) {
        Vector v = new Vector();
        for (int i = 0; i < page.getChildren().size(); i++)
            if (kind.isInstance(page.getChildren().elementAt(i)))
                v.add(page.getChildren().elementAt(i));
        return v;
    }

    /** A page header or footer section for the page, shown with the body's current record; null when suppressed. */
    private JDSSection section(JetRptSection template, DSPage page, BasicFlowLayoutManager layout, Hashtable creators)
            throws Exception {
        SectionPanelCreator c = (SectionPanelCreator) creators.get(template);
        if (c == null) {
            c = (SectionPanelCreator) CreatorFactory.getCreator(template, layout.getEnv());
            creators.put(template, c);
        }
        JRecord record = engine.getCurrentRecord() != null ? engine.getCurrentRecord() : new FakeRecord();
        c.init(engine, record, page, layout, template.getObjectType(), false);
        if (c.sectionIsSuppressed())
            return null;
        JDSSection r = c.getResult();
        if (r.getInnerWidth() == -1)
            r.setWidth(template.width.getUnit());
        return r;
    }

    /**
     * Adds the access list of a non-public part a creator laid out to those of its page (page-level
     * security): the keys of each part on a page see the page.
     */
    public void updateSecurity(AbstractCreator creator) {
        if (creator instanceof JDSSectionObjectCreator) {
            String aul = ((JDSSectionObjectCreator) creator).getAUL();
            Integer page = Integer.valueOf(engine.communicator.getCurPageNum());
            String had = (String) pageAccess.get(page);
            if (aul != null)
                pageAccess.put(page, had == null || had.equals(aul) ? aul : had + "," + aul);
        }
    }

    /** Blocks until the page exists or the run has ended. */
    public void runToPage(int pageNum) throws JRStopEngineException {
        synchronized (done) {
            while (!finished && engine.communicator.getPageNum() < pageNum) {
                if (engine.communicator.isBeStopping())
                    throw new JRStopEngineException();
                try {
                    done.wait(300);
                } catch (InterruptedException e) {
                    throw new JRStopEngineException();
                }
            }
        }
    }

    /** Blocks until the run has ended. */
    public void waitFinished() {
        synchronized (done) {
            while (!finished)
                try {
                    done.wait(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
        }
    }

    public void clearMem() {
        pageAccess.clear();
    }
}

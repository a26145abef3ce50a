package jet.rptengine.layoutManager;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBodyObject;
import jet.report.JetRptGeometryObject;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.rptengine.JCommunicator;
import jet.rptengine.JDSSection;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.SectionPanelCreator;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Lays out the sections of a banded object, one part a page: sections are stacked from the top
 * of the part (from the left when horizontal) while they fit the room the part gets; the page
 * header of the object's page starts each part and its page footer ends it. A section that does
 * not fit ends the part (layout status 1) and starts the next one when the layout resumes. Shapes
 * attached to sections are drawn across the sections they span, cut where a part ends. A part
 * holds content of one access list (page-level security: the grant of the groups it shows).
 * <p>
 * Layout status: 0 the layout goes on; 1 the part is full (it waits to be handed out); 2 nothing
 * fits in the room of this page, so the object starts on the next page.
 */
public class JSectionObjectFLM extends LayoutManager {
    protected final LayoutManager parent;
    protected final JDSSubReport sub;
    protected final boolean horizontal;
    protected final boolean inHeader;
    protected DSSubReport part;
    protected int used, headerSize;
    protected int layoutStatus;
    protected JSubReportEngine subEngine;
    protected boolean sortedByServer;
    protected JDbBufferCursor buffer;
    /** The stream sections of the object keep their records in; null for the object's own. */
    public DSDataStreamable curSubDS;
    private final Hashtable creators = new Hashtable();
    private JDSSection pending;
    private JetRptSection pendingTemplate;
    private JDSSection currentSection;
    private boolean secInvisible, existUpdateArea, parentSubReport, breakForPublicPage;
    private int empty = -1;
    private Vector controlByPage = new Vector();
    private Hashtable branchToRM;
    private JetRptPagePanel controlPage;
    private final Stack groups = new Stack();
    private final Vector openShapes = new Vector();
    private boolean headersLater;
    private int underlayBottom;
    /** Entries of the table of contents waiting for the next section placed; entries made so far. */
    private final Vector unplaced = new Vector();
    private int entries;
    private boolean placedOwn;

    public JSectionObjectFLM(LayoutManager parent, JDSSubReport sub, boolean isEmbeded, boolean horizontal) {
        this.parent = parent;
        this.sub = sub;
        this.inHeader = isEmbeded;
        this.horizontal = horizontal;
        this.env = parent.getEnv();
        this.currentResult = sub;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public JReportEngine getEngine() {
        return subEngine != null ? subEngine : parent.getEngine();
    }

    // ------------------------------------------------------------ set up

    /** The engine and env the object's sections run in, and whether its records are the server's. */
    public void beforePageBreaking(JSubReportEngine engine, boolean sortedByServer, ExecuteEnv env) {
        this.subEngine = engine;
        this.sortedByServer = sortedByServer;
        this.env = env;
    }

    /** The buffer whose records the sections show (their formulas are computed into it). */
    public void initFormulas(JDbBufferCursor buffer) {
        this.buffer = buffer;
    }

    public void setCurDataStream(JetRptSectionObject template) throws JRStopEngineException {
        JCommunicator jc = getEngine().communicator;
        int idx = jc.getSubIdx(template);
        curSubDS = idx < 0 ? null : jc.getDataStream(idx);
    }

    /** The stream of a parallel branch of the object's records. */
    public void setCurDataStream(int branchIdx, JSubReportEngine engine) {
        curSubDS = getEngine().communicator.getCurDataStreamNoLock(branchIdx, engine);
    }

    public void setRecord(JRecord record) {
        this.currentRecord = record;
    }

    public void setControlByPage(Vector sections) {
        controlByPage = sections == null ? new Vector() : sections;
    }

    /** Record models of the branches page headers and footers read. */
    public void setBrachToRM(Hashtable branchToRM) {
        this.branchToRM = branchToRM;
    }

    /** Marks the object as empty (it shows its sections without records); -1 for not. */
    public void setEmpty(int empty) {
        this.empty = empty;
    }

    /** 1 when the object is laid out without records (formulas are computed from the layout's record). */
    public int getBEmpty() {
        return empty == 0 ? 1 : 0;
    }

    public void setParentSubReport(boolean b) {
        parentSubReport = b;
    }

    public void setExistUpdateArea(boolean b) {
        existUpdateArea = b;
    }

    public boolean isExistUpdateArea() {
        return existUpdateArea;
    }

    /** Whether a section's values may change after it is laid out (its suppression is driven by a page formula). */
    public boolean isUpdateable(JetRptSection section) {
        return controlByPage.contains(section);
    }

    public void setCurrentDSSection(JDSSection section) {
        currentSection = section;
    }

    public void setSecInvisible(boolean invisible) {
        secInvisible = invisible;
    }

    public boolean isSuppressEmpty() {
        return parent.isSuppressEmpty();
    }

    // ------------------------------------------------------------ groups

    /**
     * A group starts. An anchored group panel makes an entry of the table of contents for the
     * group's value (or its AnchorText for the record), under the entry of the group around it
     * (or of the object, or of its container); it points at the group's first section.
     */
    public void addGroup(JetRptGroupPanel panel, Group group, JRecord record) {
        // a new group of a panel ends its last one (and those inside it) when no footer did
        for (int i = groups.size() - 1; i >= 0; i--)
            if (((Object[]) groups.elementAt(i))[0] == panel) {
                groups.setSize(i);
                break;
            }
        TOCNodeInfo entry = null;
        TOCNodeInfo up = getCurrentNode(null);
        if (panel.anchor.get() && up != null) {
            String text = ExecuteEnv.textFor(panel.anchorDispValue, record);
            if (text.length() == 0)
                text = group == null || group.getGroupName() == null ? "" : group.getGroupName();
            TOCNode node = new TOCNode(panel.getInstName() + "_" + (++entries), text,
                    getEngine().communicator.getCurPageNum(), 0, 0, panel.getObjectType());
            up.getNode().add(node);
            entry = new TOCNodeInfo(node);
            unplaced.add(node);
        }
        groups.push(new Object[] { panel, group, entry, null });
    }

    /** The entry of the innermost anchored group, else of the object, else of its container. */
    public TOCNodeInfo getCurrentNode(JRObjectTemplate template) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            Object[] g = (Object[]) groups.elementAt(i);
            if (g[2] != null)
                return (TOCNodeInfo) g[2];
        }
        return currentNode != null ? currentNode : parent.getCurrentNode(template);
    }

    /** The entries waiting for a section point at that one, the first placed after them. */
    private void placeEntries(JDSSection r) {
        if (currentNode != null && !placedOwn) {
            placedOwn = true;
            unplaced.add(currentNode.getNode());
        }
        DSTOC toc = getEngine().communicator.getDSTOC();
        for (int i = 0; toc != null && i < unplaced.size(); i++)
            toc.placeAt((TOCNode) unplaced.elementAt(i), r);
        unplaced.removeAllElements();
    }

    public void addGroupEnd(JetRptGroupPanel panel, Group group) {
        while (!groups.isEmpty()) {
            Object[] top = (Object[]) groups.pop();
            if (top[0] == panel)
                break;
        }
        aul = groups.isEmpty() ? null : (String) ((Object[]) groups.peek())[3];
    }

    // ------------------------------------------------------------ page security

    /** Access lists (null: public) of the open groups' content, of the current part's, of the part just ended. */
    private String aul, partAul, doneAul;

    /**
     * A group of the panel starts (before its headers): its content's access list is the security
     * keys its Grant (users), Groups and Roles name for the record, separated by commas; a group
     * without them takes that of the group around it when that one cascades, else it is public.
     * A part holds content of one access list only (see addSectionToStreamOut).
     */
    public void security(JetRptGroupPanel panel, boolean start) {
        breakForPublicPage = false;
        int at = groups.size() - 1;
        if (!start || at < 0 || ((Object[]) groups.peek())[0] != panel)
            return;
        String keys = null;
        if (panel.isSecurity()) {
            StringBuffer b = new StringBuffer();
            String[] names = { "Grant", "Groups", "Roles" };
            for (int i = 0; i < names.length; i++) {
                String[] list = ExecuteEnv.textFor((jet.controls.JetProperty) panel.getProperties().get(names[i]),
                        currentRecord).split(",");
                for (int k = 0; k < list.length; k++)
                    if (list[k].trim().length() > 0)
                        b.append(b.length() == 0 ? "" : ",").append(list[k].trim());
            }
            keys = b.toString();
        } else if (at > 0) {
            Object[] up = (Object[]) groups.elementAt(at - 1);
            keys = ((JetRptGroupPanel) up[0]).cascade.get() ? (String) up[3] : null;
        }
        aul = (String) (((Object[]) groups.peek())[3] = keys);
    }

    /** The access list of the part the last layout step ended; null for a public one. */
    public String getAUL() {
        return doneAul;
    }

    public boolean isBreakForPublicPage() {
        return breakForPublicPage;
    }

    public void restoreBreakForPublicPage() {
        breakForPublicPage = false;
    }

    // ------------------------------------------------------------ hooks around headers, details and footers

    /** The first part starts with the report header: its page header follows it (afterAddReportHeader). */
    public void beforeAddReportHeader() throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        if (part == null) {
            headersLater = true;
            ensurePart();
        }
    }

    /** Places the page header of the first part below the report header. */
    public void afterAddReportHeader() throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        if (headersLater && part != null) {
            headersLater = false;
            int before = headerSize;
            placePageHeaders();
            headerSize = before; // the part holds the report header: it is not empty
        }
    }

    /**
     * Ends the room of sections laid out under the ones that follow (Underlay): after the last
     * detail, the part goes on below the lowest of them.
     */
    public void detailEnd() {
        used = Math.max(used, underlayBottom);
        underlayBottom = 0;
    }

    /** A group's footer starts below the underlaid sections of its group. */
    public void beforeFooter(JetRptSection footer) {
        detailEnd();
    }

    // ------------------------------------------------------------ page markers

    /**
     * A page marker among the sections: a page start (page not null) or page end changes the
     * page panel the next parts take their page header and footer from; every marker ends the
     * current part.
     */
    public void setControlObj(JetRptPagePanel page, boolean breaker) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        if (!breaker)
            controlPage = page;
        if (part != null && used > headerSize)
            completePart();
    }

    // ------------------------------------------------------------ parts

    private int along(int w, int h) {
        return horizontal ? w : h;
    }

    /** The room of the current part along the layout's direction. */
    protected int room() {
        return horizontal ? spaceManager.getContainerWidth() : spaceManager.getContainerHeight();
    }

    /** The page panel the current part takes its page header and footer from; null for none. */
    protected JetRptPagePanel pagePanel() {
        if (controlPage != null)
            return controlPage;
        JetRptSectionObject so = (JetRptSectionObject) sub.getTemplate();
        JetRptSectionPagePanel page = so == null ? null : so.getPage();
        return page != null && env != null && env.getCurrentPagePanel() == page ? page : null;
    }

    private Vector pageSections(Class kind) {
        Vector v = new Vector();
        JetRptPagePanel page = pagePanel();
        for (int i = 0; page != null && i < page.getChildren().size(); i++)
            if (kind.isInstance(page.getChildren().elementAt(i)))
                v.add(page.getChildren().elementAt(i));
        return v;
    }

    private int footerReserve() {
        int r = 0;
        Vector footers = pageSections(JetRptPageFooterPanel.class);
        for (int i = 0; i < footers.size(); i++) {
            JetRptSection s = (JetRptSection) footers.elementAt(i);
            r += along(s.width.getUnit(), s.height.getUnit());
        }
        return r;
    }

    private void ensurePart() throws UserException, DSException, JRStopEngineException, JRScheduleException {
        if (part != null)
            return;
        part = sub.newPart();
        used = 0;
        headerSize = 0;
        underlayBottom = 0;
        if (!headersLater) {
            placePageHeaders();
        }
        for (int i = 0; i < openShapes.size(); i++)
            ((Object[]) openShapes.elementAt(i))[1] = Integer.valueOf(used);
    }

    private void placePageHeaders() throws UserException, DSException, JRStopEngineException, JRScheduleException {
        Vector headers = pageSections(JetRptPageHeaderPanel.class);
        for (int i = 0; i < headers.size(); i++) {
            JDSSection r = make((JetRptSection) headers.elementAt(i));
            if (r != null)
                put(r, (JetRptSection) headers.elementAt(i));
        }
        headerSize = used;
    }

    /** Ends the current part: its open shapes are cut, its page footer placed; it waits to be handed out. */
    protected void completePart() throws UserException, DSException, JRStopEngineException, JRScheduleException {
        ensurePart();
        for (int i = 0; i < openShapes.size(); i++) {
            Object[] o = (Object[]) openShapes.elementAt(i);
            shape((JetRptGeometryObject) o[0], ((Integer) o[1]).intValue(), used, part);
        }
        Vector footers = pageSections(JetRptPageFooterPanel.class);
        if (!footers.isEmpty()) {
            int at = Math.max(used, room() - footerReserve());
            used = at;
            for (int i = 0; i < footers.size(); i++) {
                JDSSection r = make((JetRptSection) footers.elementAt(i));
                if (r != null)
                    put(r, (JetRptSection) footers.elementAt(i));
            }
        }
        if (horizontal) {
            part.setWidth(used);
            part.setHeight(sub.getHeight());
        } else {
            part.setHeight(used);
            part.setWidth(sub.getWidth());
        }
        sub.addPart(part);
        part = null;
        doneAul = partAul;
        partAul = null;
    }

    /** The result of a section for the current record; null when it is suppressed. */
    protected JDSSection make(JetRptSection section) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        SectionPanelCreator c = (SectionPanelCreator) creators.get(section);
        if (c == null) {
            c = new SectionPanelCreator(section, env);
            creators.put(section, c);
        }
        c.init(getEngine(), currentRecord, part, this, section.getObjectType(), true);
        if (c.sectionIsSuppressed() || secInvisible)
            return null;
        JDSSection r = c.getResult();
        if (r.getInnerWidth() == -1)
            r.setWidth(section.width.getUnit());
        if (r.getInnerHeight() == -1)
            r.setHeight(section.height.getUnit());
        // the group a section is in: its level counts from 1 for the outermost group
        if (!groups.isEmpty()) {
            r.groupLevel = groups.size();
            Group g = (Group) ((Object[]) groups.peek())[1];
            r.groupValue = g == null ? null : g.getGroupValue();
        }
        return r;
    }

    /** Places a section at the end of the current part and draws the shapes it starts or ends. */
    private void put(JDSSection r, JetRptSection section) {
        int size = along(r.getWidth(), r.getHeight());
        if (horizontal) {
            r.setX(used);
            r.setY(0);
        } else {
            r.setX(0);
            r.setY(used);
        }
        part.add(r);
        boolean under = section.underlay != null && section.underlay.get();
        Vector top = section.getTopBodyObjects();
        for (int i = 0; i < top.size(); i++) {
            JetRptGeometryObject g = (JetRptGeometryObject) ((JetRptBodyObject) top.elementAt(i)).getBodyObject();
            if (g.bottomAttach.getObject() == section)
                shape(g, 0, 0, r);
            else
                openShapes.add(new Object[] { g, Integer.valueOf(used + g.topAttachPosY.getUnit()) });
        }
        Vector bottom = section.getBottomBodyObjects();
        for (int i = 0; i < bottom.size(); i++) {
            JetRptGeometryObject g = (JetRptGeometryObject) ((JetRptBodyObject) bottom.elementAt(i)).getBodyObject();
            for (int k = 0; k < openShapes.size(); k++) {
                Object[] o = (Object[]) openShapes.elementAt(k);
                if (o[0] == g) {
                    shape(g, ((Integer) o[1]).intValue(), used + g.bottomAttachPosY.getUnit(), part);
                    openShapes.removeElementAt(k);
                    break;
                }
            }
        }
        if (under)
            underlayBottom = Math.max(underlayBottom, used + size);
        else
            used += size;
    }

    /**
     * Draws a shape in a container: between its attach points when from and to are 0 (both ends
     * in one section), else from y from to y to at its x positions.
     */
    private void shape(JetRptGeometryObject g, int from, int to, jet.datastream.DSContainer in) {
        DSShape s = (DSShape) getEngine().getRecycler().recycleADSObject(g.getObjectType());
        s.setTemplate(g);
        s.setTemplateIndex((short) g.getTemplateIndex());
        int x1 = g.topAttachPosX.getUnit(), x2 = g.bottomAttachPosX.getUnit();
        int y1 = from == 0 && to == 0 ? g.topAttachPosY.getUnit() : from;
        int y2 = from == 0 && to == 0 ? g.bottomAttachPosY.getUnit() : to;
        if (g.getObjectType() == 22) {
            // a line runs from its region's corner (x, y) to (x + width, y + height): a straight one
            // has no height (or width), and the exporters draw it with its pen
            s.setX(x1);
            s.setY(y1);
            s.setWidth(x2 - x1);
            s.setHeight(y2 - y1);
        } else {
            s.setX(Math.min(x1, x2));
            s.setY(Math.min(y1, y2));
            s.setWidth(Math.abs(x2 - x1));
            s.setHeight(Math.abs(y2 - y1));
        }
        in.add(s);
    }

    /**
     * Lays out a section for the current record at the end of the current part. A section that
     * does not fit in the room left (less the page footer) ends the part and waits for the next
     * one; one that does not fit even in an empty part is placed anyway, or, when the object starts
     * part way down the page, moves the object to the next page (status 2).
     */
    public void addSectionToStreamOut(JetRptSection section) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        ensurePart();
        JDSSection r = make(section);
        if (r == null)
            return;
        int size = along(r.getWidth(), r.getHeight());
        boolean empty = used <= headerSize;
        if (!empty && (section.onNewPage != null && section.onNewPage.get() || !java.util.Objects.equals(partAul, aul))) {
            // a section that starts a new page, or of another access list, ends the part before it
            pending = r;
            pendingTemplate = section;
            completePart();
            layoutStatus = 1;
            return;
        }
        partAul = aul;
        if (!horizontal && !r.isFinished()) {
            putSplit(r, section);
            return;
        }
        if (used + size > room() - footerReserve()) {
            if (!empty || (sub.getTotalPageNum() == 1 && (horizontal ? spaceManager.getX() : spaceManager.getY()) > 0)) {
                pending = r;
                pendingTemplate = section;
                if (empty) {
                    part = null;
                    sub.discardPart();
                    layoutStatus = 2;
                } else {
                    completePart();
                    layoutStatus = 1;
                }
                return;
            }
        }
        put(r, section);
        placeEntries(r);
    }

    public void addReportHeader(JetRptHeaderPanel section) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        addSectionToStreamOut(section);
    }

    public int getLayoutStatus() {
        return layoutStatus;
    }

    /**
     * Goes on on a new page: a new part (with its page header) takes the section that waited.
     * afterBreak is true when the object did not start on the page before.
     */
    public void resume(boolean afterBreak) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        layoutStatus = 0;
        doneAul = null;
        ensurePart();
        if (splitting != null) {
            putSplit(splitting, splitTemplate);
            return;
        }
        if (pending != null) {
            JDSSection r = pending;
            JetRptSection s = pendingTemplate;
            pending = null;
            pendingTemplate = null;
            partAul = aul;
            if (!horizontal && !r.isFinished())
                putSplit(r, s);
            else
                put(r, s);
            placeEntries(r);
        }
    }

    /** A section whose flow content (a sub-report ...) goes on over pages, while it does. */
    private JDSSection splitting;
    private JetRptSection splitTemplate;

    /**
     * Places the piece of a section with flow content that goes on (a sub-report longer than the
     * room) that fits the room left in the current part: the section is cut there (JDSSection.split,
     * one piece a part, its content laid out anew for each later part). While content follows, the
     * part ends (layout status 1) and the section goes on in the next one.
     */
    private void putSplit(JDSSection r, JetRptSection section) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        int page = sub.getTotalPageNum();
        boolean firstPiece = r.getEndYOfLastPage() == -1;
        if (!firstPiece)
            r.layoutForCurrentpage(page);
        r.split(page, Math.max(0, room() - footerReserve() - used), false);
        JDSSection piece = (JDSSection) r.getSplittedComponentInPage(page);
        if (firstPiece)
            put(piece, section);
        else {
            piece.setX(0);
            piece.setY(used);
            part.add(piece);
            used += piece.getHeight();
        }
        if (r.isFinished()) {
            splitting = null;
            splitTemplate = null;
            return;
        }
        splitting = r;
        splitTemplate = section;
        completePart();
        layoutStatus = 1;
    }

    /** The object has no more sections: its last part is ended. */
    public void finishPageBreaking(boolean cached) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        if (part != null || sub.getTotalPageNum() == 0)
            completePart();
        layoutStatus = 0;
    }

    /** The room of a section's flow content: the room left in the current part below the section's top. */
    public int[] getContainerPosition(JDSSection section) {
        int left = Math.max(0, room() - footerReserve() - used);
        return horizontal ? new int[] { 0, 0, left, section.getHeight() > 0 ? section.getHeight() : sub.getHeight() }
                : new int[] { 0, 0, section.getWidth() > 0 ? section.getWidth() : sub.getWidth(), left };
    }
}

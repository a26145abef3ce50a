package jet.rptengine.layoutManager;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainer;
import jet.report.JRObjectTemplate;
import jet.rptengine.JDSSection;
import jet.rptengine.JReportEngine;
import jet.rptengine.creator.ExecuteEnv;

/**
 * Places the results of a container's content: it knows the room the content gets
 * (spaceManager), the result being filled (currentResult), the record the content shows and the
 * engine it runs in.
 */
public abstract class LayoutManager {
    /** The result the content is placed in. */
    public DSContainer currentResult;
    /** The content placed by position within the container (flow layouts). */
    public SectionABSCompManager absManager;
    /** The table-of-contents node entries of the content go under; null for none. */
    public TOCNodeInfo currentNode;
    public SpaceManager spaceManager = new SpaceManager();
    /** The result of an object placed in parts here (a table going on on the next page); null for none. */
    public Object currentComp;
    protected ExecuteEnv env;
    protected JRecord currentRecord;
    protected Group groupTree;
    protected boolean embeded;

    public void setEnv(ExecuteEnv env) {
        this.env = env;
    }

    public ExecuteEnv getEnv() {
        return env;
    }

    public JReportEngine getEngine() {
        return env == null ? null : env.engine;
    }

    public JRecord getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(JRecord record) {
        this.currentRecord = record;
    }

    /** The room the content gets, in units. */
    public void setAvailableSpace(int x, int y, int width, int height) {
        spaceManager.setSpace(x, y, width, height);
    }

    /**
     * The room the flow content of a section placed here gets: {x, y, width, height} from the
     * section's own top, as high as the room left below the section's top allows.
     */
    public int[] getContainerPosition(JDSSection section) {
        int top = Math.max(0, section.getY());
        return new int[] { 0, 0, section.getWidth() > 0 ? section.getWidth() : spaceManager.getContainerWidth(),
                Math.max(0, spaceManager.getContainerHeight() - top) };
    }

    /** Whether the content sits inside a page header or group header (it is then repeated with it). */
    public boolean isEmbeded() {
        return embeded;
    }

    public void setEmbed(boolean embeded) {
        this.embeded = embeded;
    }

    /** Whether an empty result of the content is left out. */
    public boolean isSuppressEmpty() {
        return false;
    }

    /** The table-of-contents node the entries of an object placed here go under. */
    public TOCNodeInfo getCurrentNode(JRObjectTemplate template) {
        return currentNode;
    }

    public void setGroupTree(Group groupTree) {
        this.groupTree = groupTree;
    }
}

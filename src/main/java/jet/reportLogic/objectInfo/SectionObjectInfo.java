/*
 * Gathers a section object's settings in one place; most setters store their value as given. The
 * four band setters pass their list through place, which hands each DisplayContainerInfo this
 * section and BAND (headers and footers) or PAGE (page headers and footers). setChildren links
 * each group or band child back to this section as its parent. Every list starts as an empty
 * vector, and only setSortInfos can leave one null.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.reportset.JetRptDataSet;

/**
 * A section object: its data set (or that of the container around it), filter, sort and
 * selection, size and direction, its headers and footers, its page with page headers and
 * footers, its groups and details, and its style sheet.
 */
public class SectionObjectInfo {
    /** Whether invisible bands count in the size of a section object. */
    public static boolean countInvisibleSection = false;

    private JetRptDataSet dataSet;
    private boolean inheritDataSet;
    private IExpression filter;
    private int width, height;
    private boolean horizontal;
    private boolean alignSummaryVertically;
    private AdvanceOption advOption;
    private Vector sortInfos = new Vector();
    private Vector headerInfos = new Vector();
    private Vector footerInfos = new Vector();
    private PageInfo pageInfo;
    private Vector pageHeaderInfos = new Vector();
    private Vector pageFooterInfos = new Vector();
    private Vector children = new Vector();
    private String style;
    /**
     * This flag starts true, while the other flags start false.
     */
    private boolean styleInherit = true;

    public JetRptDataSet getDataSet() {
        return dataSet;
    }

    public void setDataSet(JetRptDataSet ds) {
        dataSet = ds;
    }

    public boolean isInheritDataSet() {
        return inheritDataSet;
    }

    public void setInheritDataSet(boolean b) {
        inheritDataSet = b;
    }

    public IExpression getFilter() {
        return filter;
    }

    public void setFilter(IExpression f) {
        filter = f;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int w) {
        width = w;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int h) {
        height = h;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean b) {
        horizontal = b;
    }

    /** Whether summaries of headers and footers are laid out one under another, each with its title. */
    public boolean isAlignSummaryVertically() {
        return alignSummaryVertically;
    }

    public void setAlignSummaryVertically(boolean b) {
        alignSummaryVertically = b;
    }

    public AdvanceOption getAdvOption() {
        return advOption;
    }

    public void setAdvOption(AdvanceOption opt) {
        advOption = opt;
    }

    public Vector getSortInfos() {
        return sortInfos;
    }

    public void setSortInfos(Vector infos) {
        // Unlike the other list setters, this one stores null as is, so getSortInfos can return
        // null after this call even though the list starts as an empty vector.
        sortInfos = infos;
    }

    public Vector getHeaderInfos() {
        return headerInfos;
    }

    public void setHeaderInfos(Vector infos) {
        // Each DisplayContainerInfo in the list is placed with this section and BAND; other
        // entries stay in the list but are not placed.
        headerInfos = place(infos, DisplayContainerInfo.BAND);
    }

    public Vector getFooterInfos() {
        return footerInfos;
    }

    public void setFooterInfos(Vector infos) {
        footerInfos = place(infos, DisplayContainerInfo.BAND);
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo info) {
        pageInfo = info;
    }

    public Vector getPageHeaderInfos() {
        return pageHeaderInfos;
    }

    public void setPageHeaderInfos(Vector infos) {
        // Page bands are placed with PAGE rather than BAND, which is what tells them apart from
        // the section's own headers.
        pageHeaderInfos = place(infos, DisplayContainerInfo.PAGE);
    }

    public Vector getPageFooterInfos() {
        return pageFooterInfos;
    }

    public void setPageFooterInfos(Vector infos) {
        pageFooterInfos = place(infos, DisplayContainerInfo.PAGE);
    }

    /** The groups and details of the page. */
    public Vector getChildren() {
        return children;
    }

    public void setChildren(Vector infos) {
        // Null becomes an empty vector, and a given vector is kept rather than copied, so later
        // changes by the caller show here. Each GroupInfo or DisplayContainerInfo child gets this
        // section as its parent; other entries get no parent link.
        children = infos == null ? new Vector() : infos;
        for (int i = 0; i < children.size(); i++)
            if (children.get(i) instanceof GroupInfo)
                ((GroupInfo) children.get(i)).setParent(this);
            else if (children.get(i) instanceof DisplayContainerInfo)
                ((DisplayContainerInfo) children.get(i)).setParent(this);
    }

    /**
     * This helper serves all four band setters, and footerType is passed for headers too. It
     * returns the given vector, or a new empty one for null, so the band getters never return
     * null.
     */
    private Vector place(Vector infos, int footerType) {
        Vector v = infos == null ? new Vector() : infos;
        for (int i = 0; i < v.size(); i++)
            if (v.get(i) instanceof DisplayContainerInfo)
                ((DisplayContainerInfo) v.get(i)).place(this, footerType);
        return v;
    }

    /** The style sheet of the bands ("None*.css": none). */
    public String getStyle() {
        // This is null until setStyle is called.
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isStyleInherit() {
        return styleInherit;
    }

    public void setStyleInherit(boolean b) {
        styleInherit = b;
    }
}

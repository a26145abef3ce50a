package jet.reportLogic.objectInfo;

import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.reportset.JetRptDataSet;

/**
 * A table: its data set, filter, direction, size, selection and sort, its header and footer rows
 * and its children (groups and detail rows), and its style sheet.
 */
public class TableInfo {
    private final JetRptDataSet dataSet;
    private final IExpression filter;
    private final Vector sqlInfo;
    private final boolean horizontal;
    private boolean inheritDataSet;
    private int width, height;
    private boolean alignSummaryVertically;
    private AdvanceOption advOption;
    private Vector sortInfos;
    private HeaderInfo headerInfo;
    private FooterInfo footerInfo;
    private final Vector children = new Vector();
    private String style;
    private boolean styleInherit = true;

    /** sqlInfo: the statements of the table's own query, when it has one (else empty). */
    public TableInfo(JetRptDataSet dataSet, IExpression filter, Vector sqlInfo, boolean horizontal) {
        this.dataSet = dataSet;
        this.filter = filter;
        this.sqlInfo = sqlInfo == null ? new Vector() : sqlInfo;
        this.horizontal = horizontal;
    }

    public JetRptDataSet getDataSet() {
        return dataSet;
    }

    public IExpression getFilter() {
        return filter;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public boolean isInheritDataSet() {
        return inheritDataSet;
    }

    public void setInheritDataSet(boolean b) {
        inheritDataSet = b;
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

    /** Whether summaries are laid out one under another, each with its title. */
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

    /** The sort of the records; null keeps a table's sort when it is applied. */
    public Vector getSortInfos() {
        return sortInfos;
    }

    public void setSortInfos(Vector infos) {
        sortInfos = infos;
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public void addHeaderInfo(HeaderInfo info) {
        headerInfo = info;
        info.place(this, DisplayContainerInfo.BAND);
    }

    public FooterInfo getFooterInfo() {
        return footerInfo;
    }

    public void addFooterInfo(FooterInfo info) {
        footerInfo = info;
        info.place(this, DisplayContainerInfo.BAND);
    }

    /** The groups and detail rows. */
    public Vector getChildren() {
        return children;
    }

    public void addChild(Object info) {
        children.add(info);
        if (info instanceof GroupInfo)
            ((GroupInfo) info).setParent(this);
        else if (info instanceof DisplayContainerInfo)
            ((DisplayContainerInfo) info).setParent(this);
    }

    /** The infos of the rows in table order: header, then groups and details, then footer. */
    public Vector getRowInfo() {
        Vector rows = new Vector();
        if (headerInfo != null)
            rows.add(headerInfo);
        addRows(children, rows);
        if (footerInfo != null)
            rows.add(footerInfo);
        return rows;
    }

    private static void addRows(Vector infos, Vector rows) {
        for (int i = 0; i < infos.size(); i++) {
            Object o = infos.get(i);
            if (o instanceof GroupInfo) {
                GroupInfo g = (GroupInfo) o;
                rows.addAll(g.getHeaderInfos());
                addRows(g.getChildren(), rows);
                rows.addAll(g.getFooterInfos());
            } else
                rows.add(o);
        }
    }

    public String getStyle() {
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

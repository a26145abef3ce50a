package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.crosstab.CTAggDef;
import jet.crosstab.CTCrossTab;
import jet.crosstab.CTCrossTabDef;
import jet.crosstab.CTHdrDef;
import jet.crosstab.CTNode;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.exception.UserException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;

/**
 * Collects the records of a crosstab into its {@link CTCrossTab} and makes the crosstab's
 * result ({@link JDSCrossTab}) from it. The definitions come from the template's children: the
 * header fields by axis and depth, and one aggregate per index (the field at the deepest layers).
 */
public class JCrossTabCreater implements CTCrossTabDef {
    private final JetRptCTCrossTab template;
    private final CTHdrDef[] colDefs;
    private final CTHdrDef[] rowDefs;
    private final CTAggDef[] aggDefs;
    /** Aggregate templates by [column layer][row layer][index]. */
    private final JetRptCTAggField[][][] aggFields;
    private CTCrossTab crossTab;
    private boolean emptyCrosstab;
    private boolean fetchFailed;
    private JReportEngine engine;

    public JCrossTabCreater(JetRptCTCrossTab template) {
        this.template = template;
        Vector cols = new Vector(), rows = new Vector(), aggs = new Vector();
        Vector children = template.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (child instanceof JetRptCTDBField) {
                JetRptCTDBField f = (JetRptCTDBField) child;
                // the engine may give a column a run-time name; without one the column name is read
                if (f.runtimeColumnName.get() == null || f.runtimeColumnName.get().length() == 0)
                    f.runtimeColumnName.set(f.columnName.get());
            }
            if (child instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField f = (JetRptCTHdDBField) child;
                put(f.isXheader.get() ? cols : rows, f.depth.get(), f);
            } else if (child instanceof JetRptCTAggField) {
                aggs.addElement(child);
            }
        }
        colDefs = levels(cols, template);
        rowDefs = levels(rows, template);
        int count = 0;
        for (int i = 0; i < aggs.size(); i++)
            count = Math.max(count, ((JetRptCTAggField) aggs.elementAt(i)).index.get() + 1);
        aggFields = new JetRptCTAggField[colDefs.length + 1][rowDefs.length + 1][count];
        aggDefs = new CTAggDef[count];
        for (int i = 0; i < aggs.size(); i++) {
            JetRptCTAggField f = (JetRptCTAggField) aggs.elementAt(i);
            if (f.xdepth.get() < 0 || f.xdepth.get() > colDefs.length || f.ydepth.get() < 0
                    || f.ydepth.get() > rowDefs.length || f.index.get() < 0)
                throw new IllegalArgumentException(template.getInstName() + ": " + f.getInstName()
                        + " lies outside the headers");
            aggFields[f.xdepth.get()][f.ydepth.get()][f.index.get()] = f;
            CTAggDef def = aggDefs[f.index.get()];
            // the field of the value cells (deepest layers) defines the aggregate
            if (def == null || f.xdepth.get() + f.ydepth.get() > ((JetRptCTAggField) def).xdepth.get()
                    + ((JetRptCTAggField) def).ydepth.get())
                aggDefs[f.index.get()] = f;
        }
        for (int i = 0; i < count; i++) {
            if (aggDefs[i] == null)
                throw new IllegalArgumentException(template.getInstName() + ": no aggregate " + i);
        }
    }

    /** Puts the field at its depth. */
    private static void put(Vector v, int depth, JetRptCTHdDBField f) {
        if (v.size() <= depth)
            v.setSize(depth + 1);
        v.setElementAt(f, depth);
    }

    /** Header depths must run from 0 without gaps. */
    private static CTHdrDef[] levels(Vector v, JetRptCTCrossTab template) {
        if (v.contains(null))
            throw new IllegalArgumentException(template.getInstName() + ": a header depth has no field");
        return (CTHdrDef[]) v.toArray(new CTHdrDef[v.size()]);
    }

    public CTHdrDef[] getColDefs() {
        return colDefs;
    }

    public CTHdrDef[] getRowDefs() {
        return rowDefs;
    }

    public CTAggDef[] getAggDefs() {
        return aggDefs;
    }

    /** An empty crosstab takes no records: it shows its structure only. */
    public void setEmptyCrosstab(boolean empty) {
        emptyCrosstab = empty;
    }

    /** The engine whose cube the crosstab read; its result is made on that engine. */
    public void setEngine(JReportEngine engine) {
        this.engine = engine;
    }

    /** Starts a new collection of records. */
    public void prepareFetchRecords() {
        crossTab = new CTCrossTab(this);
        fetchFailed = false;
    }

    /** Starts a new collection; record is the first record to come, added by fetchNewRecord. */
    public void prepareFetchRecords(JRecord record) {
        crossTab = new CTCrossTab(this);
    }

    /**
     * Checks the columns the crosstab reads against the records' model. A missing column is
     * logged and the crosstab is left without records.
     */
    public void setRecordModel(JRecordModel model) {
        DbColDesc[] descs = model.getColDescs();
        Vector names = new Vector();
        for (int i = 0; i < colDefs.length + rowDefs.length; i++) {
            CTHdrDef d = i < colDefs.length ? colDefs[i] : rowDefs[i - colDefs.length];
            names.addElement(d.getFldName());
            if (d.getSortFldName() != null && d.getSortFldName().length() > 0)
                names.addElement(d.getSortFldName());
        }
        for (int i = 0; i < aggDefs.length; i++) {
            if (aggDefs[i].getFldName() != null && aggDefs[i].getFldName().length() > 0)
                names.addElement(aggDefs[i].getFldName());
        }
        for (int i = 0; i < names.size(); i++) {
            String name = String.valueOf(names.elementAt(i));
            boolean found = false;
            for (int j = 0; j < descs.length && !found; j++)
                found = name.equalsIgnoreCase(descs[j].getColName());
            if (!found) {
                fail(new IllegalArgumentException("no column " + name));
                return;
            }
        }
    }

    /** The crosstab reads the whole group tree made for it, so it belongs to no parallel branch. */
    public int getSectionBranch() {
        return -1;
    }

    /** Adds a record to the crosstab. */
    public void fetchNewRecord(JRecord record) {
        if (crossTab == null)
            crossTab = new CTCrossTab(this);
        if (emptyCrosstab || fetchFailed)
            return;
        try {
            crossTab.addRecord(record);
        } catch (IllegalArgumentException e) {
            fail(e);
        }
    }

    private void fail(IllegalArgumentException e) {
        if (JRLog.isError(2))
            JRLog.error(2, template.getInstName() + ": " + e.getMessage());
        fetchFailed = true;
        if (crossTab != null)
            crossTab = new CTCrossTab(this);
    }

    /** Adds every cell record of a cube view. */
    public void fetchDataFromCube(CubeCursor cursor) throws UserException, DSException {
        while (cursor.next())
            fetchNewRecord(cursor.getRecord());
    }

    /**
     * Ends the collection: builds the crosstab (totals where the template puts them) and binds
     * to each column the widths of its aggregate cells.
     */
    public void finishFetchRecords() {
        if (crossTab == null || fetchFailed)
            prepareFetchRecords();
        boolean colTotalFirst = template.columnTotalOnLeft.get();
        crossTab.build(colTotalFirst, template.rowTotalOnTop.get(), template.repeatAgg.get(),
                template.verticalLayout.get());
        int[] positions = firstLine();
        Vector cols = crossTab.getxRoot().getNodeList(colTotalFirst);
        for (int c = 0; c < cols.size(); c++) {
            CTNode node = (CTNode) cols.elementAt(c);
            int[] widths = new int[positions.length];
            for (int p = 0; p < positions.length; p++) {
                for (int y = 0; y <= rowDefs.length && positions[p] < aggDefs.length; y++) {
                    JetRptCTAggField f = aggFields[node.getLayer()][y][positions[p]];
                    if (f != null)
                        widths[p] = Math.max(widths[p], f.width.getUnit());
                }
            }
            node.setColBindValues(new Object[] { widths });
        }
    }

    /**
     * The aggregates side by side in the first line of a cell: all of them, or at most
     * BoundaryValue of them; in vertical layout each line holds one, or every line-count-th one.
     */
    private int[] firstLine() {
        int n = Math.max(aggDefs.length, 1);
        int limit = template.boundaryValue.get();
        boolean vertical = template.verticalLayout.get();
        int count;
        int step = 1;
        if (n == 1 || template.repeatAgg.get())
            count = 1;
        else if (limit <= 0)
            count = vertical ? 1 : n;
        else if (vertical) {
            step = Math.min(n, limit);
            count = (n + step - 1) / step;
        } else
            count = Math.min(n, limit);
        int[] positions = new int[count];
        for (int i = 0; i < count; i++)
            positions[i] = i * step;
        return positions;
    }

    /**
     * Makes the crosstab's result and lays out its first block of columns within the useable
     * width (units), reading properties against record. Returns null for a crosstab that has no
     * aggregate, which has no cells to lay out.
     */
    public JDSCrossTab createDSCrossTab(JReportEngine engine, JRecord record, int useableWidth, int useableHeight)
            throws UserException {
        if (aggDefs.length == 0)
            return null;
        JDSCrossTab ds = new JDSCrossTab();
        if (this.engine != null)
            engine = this.engine;
        ds.init(engine, crossTab, this);
        ds.init(useableWidth);
        ds.init(template);
        ds.setUseableHeight(useableHeight);
        ds.layout(record);
        return ds;
    }
}

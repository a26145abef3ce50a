package jet.datastream;

import java.util.Vector;

import jet.connect.DbValue;

/**
 * What a chart asks of a run's groups, and what it gets back: the chart's place (its group list,
 * leaf group, record, group level, whether it sits in a footer) in, and the record ranges and
 * values of its categories (x) and series (z) out.
 */
public class DSChartDataset {
    /** The leaf group list of the records (a LeafGroupList). */
    public Object groupList;
    public int leafIndex;
    public int recordIndex;
    public int groupLevel;
    /** The category column; null or "" for none. */
    public String x;
    public boolean xGroup;
    public boolean zGroup;
    public boolean b3D;
    public int xGroupIndex = -1;
    public int zGroupIndex = -1;
    private boolean footer;
    private boolean sLevel;
    private boolean dhtml;
    private final Vector xRecords = new Vector();
    private final Vector xValues = new Vector();
    private final Vector xGroupValues = new Vector();
    private final Vector zRecords = new Vector();
    private final Vector zValues = new Vector();

    /** Whether the chart sits in a footer section (its record is the last of its group). */
    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    /** Whether the chart shows one level only (no record ranges are gathered). */
    public boolean getSLevel() {
        return sLevel;
    }

    public boolean isDhtml() {
        return dhtml;
    }

    public void setDhtml(boolean dhtml) {
        this.dhtml = dhtml;
    }

    /** The first record, then the record count of each category but the last (or every record in DHTML). */
    public void addXRecord(int record) {
        xRecords.add(Integer.valueOf(record));
    }

    public Vector getXRecords() {
        return xRecords;
    }

    public void addXValue(String value) {
        xValues.add(value);
    }

    public Vector getXValues() {
        return xValues;
    }

    public void addXGroupValue(DbValue value) {
        xGroupValues.add(value);
    }

    private Vector slot(Vector v, int i) {
        while (v.size() <= i)
            v.add(new Vector());
        return (Vector) v.elementAt(i);
    }

    /** Record ranges of the series of category i. */
    public void addZRecord(int i, int record) {
        slot(zRecords, i).add(Integer.valueOf(record));
    }

    public Vector getZRecords(int i) {
        return slot(zRecords, i);
    }

    /** Name and value of a series of category i. */
    public void addZValue(int i, String name, DbValue value) {
        slot(zValues, i).add(new Object[] { name, value });
    }

    public Vector getZValues(int i) {
        return slot(zValues, i);
    }
}

package jet.datastream;

/** A level of a result's group tree as the result keeps it: the column its groups break on. */
public class DSGroupModel {
    private final int[] fields;
    private final int colIndex;
    private String groupBy;

    /** fields: indexes of the columns shown for the level; colIndex: the column it breaks on, -1 for none. */
    public DSGroupModel(int[] fields, int colIndex) {
        this.fields = fields;
        this.colIndex = colIndex;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }
}

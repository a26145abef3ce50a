package jet.dataengine.api.group.pls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The record-level security of a group tree: the records (the values of their columns, in record
 * order) and the grants (PLSConfig) that give them to users, groups and roles. A grant controlled
 * by a formula takes the name from each record: its formula is a column's name.
 */
public class JGroupTreePLS {

    private final List columns;
    private final List records = new ArrayList();
    private final List configs = new ArrayList();

    public JGroupTreePLS(String[] columns) {
        this.columns = Arrays.asList(columns);
    }

    public void addRecord(Object[] values) {
        records.add(values);
    }

    public void addConfig(PLSConfig config) {
        configs.add(config);
    }

    public int getRecordCount() {
        return records.size();
    }

    public List getConfigs() {
        return configs;
    }

    /** The value of the column in the record at index; an unknown column is an error. */
    public Object getValue(int index, String column) {
        int i = columns.indexOf(column.trim());
        if (i < 0)
            throw new IllegalArgumentException(column);
        return ((Object[]) records.get(index))[i];
    }
}

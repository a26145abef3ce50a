package jet.rptengine;

import java.text.ParseException;

import com.mirevo.util.JRLog;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;

/**
 * A copy of a main report's record a sub part is laid out with: it keeps the values the record
 * had when the part started, while the main report's record moves on. Values changed in it are
 * written back to the record with update.
 */
public class SynRecord extends JRecord {
    private final JReportEngine engine;
    private final JRecord source;

    public SynRecord(JReportEngine engine, JRecord source) {
        super(copy(source.getValueArray()));
        this.engine = engine;
        this.source = source;
        setPosition(source.getPosition());
    }

    private static DbValue[] copy(DbValue[] cells) {
        DbValue[] c = new DbValue[cells.length];
        for (int i = 0; i < cells.length; i++)
            c[i] = (DbValue) cells[i].clone();
        return c;
    }

    public JRecordModel getRecordModel() {
        return source.getRecordModel();
    }

    /** Takes the values the source record has now. */
    public void refresh(boolean bWait) {
        DbValue[] now = source.getValueArray();
        for (int i = 0; i < now.length && i < cells.length; i++)
            try {
                cells[i].setObject(now[i].isNull() ? null : now[i].getValue());
            } catch (ParseException e) {
                JRLog.error(3, e);
            }
    }

    /** Writes the value of a column back to the source record. */
    public void update(String name) {
        DbValue from = getCell(name), to = source.getCell(name);
        if (from == null || to == null)
            return;
        try {
            to.setObject(from.isNull() ? null : from.getValue());
        } catch (ParseException e) {
            JRLog.error(3, e);
        }
    }
}

package jet.dataengine.api.dbbuffer;

import java.text.ParseException;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

/** Copies records of one model into records of another, column by column of the same name. */
public class RecordConvertor {
    private final int[] map;

    public RecordConvertor(JRecordModel from, JRecordModel to) {
        DbColDesc[] src = from.getColDescs(), dst = to.getColDescs();
        map = new int[dst.length];
        for (int i = 0; i < dst.length; i++) {
            map[i] = -1;
            for (int j = 0; dst[i].getColName() != null && j < src.length; j++)
                if (dst[i].getColName().equalsIgnoreCase(src[j].getColName())) {
                    map[i] = j;
                    break;
                }
        }
    }

    /** Sets the cells of to from the cells of from; a column from does not have is left as it is. */
    public void Refresh(JRecord from, JRecord to) {
        DbValue[] s = from.getValueArray(), d = to.getValueArray();
        try {
            for (int i = 0; i < d.length && i < map.length; i++)
                if (map[i] >= 0)
                    d[i].setObject(DbBufferData.raw(s[map[i]]));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}

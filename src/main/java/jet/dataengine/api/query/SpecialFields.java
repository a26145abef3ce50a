package jet.dataengine.api.query;

import java.util.Hashtable;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbValue;

/** The special fields of a run formulas may use: UserName, PrintDate, PrintTime, ModifiedDate, ModifiedTime. */
public class SpecialFields {
    private final Hashtable fields = new Hashtable();

    public void setUserName(DbChar v) {
        fields.put("USERNAME", v);
    }

    public void setPrintDate(DbDate v) {
        fields.put("PRINTDATE", v);
    }

    public void setPrintTime(DbTime v) {
        fields.put("PRINTTIME", v);
    }

    public void setModifiedDate(DbDate v) {
        fields.put("MODIFIEDDATE", v);
    }

    public void setModifiedTime(DbTime v) {
        fields.put("MODIFIEDTIME", v);
    }

    /** The field of a name (case ignored), or null. */
    public DbValue get(String name) {
        return (DbValue) fields.get(name.toUpperCase());
    }
}

package jet.universe;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetString;

/** A column of a data source: its column name, SQL type, precision, scale and nullability. */
public class JetUDBField extends JetUResourceEntity {
    public JetString fldName;
    public JetNumber sqlType;
    public JetNumber precision;
    public JetNumber scale;
    public JetNumber nullable;

    public JetUDBField() {
        fldName = new JetString(this, "FieldName");
        sqlType = new JetNumber(this, "SqlType", java.sql.Types.VARCHAR);
        precision = new JetNumber(this, "Precision", 0);
        scale = new JetNumber(this, "Scale", 0);
        nullable = new JetNumber(this, "Nullable", 1);
    }

    public String getFldName() {
        return fldName.get();
    }

    /** The column as records describe it, named by the resource name. */
    public DbColDesc getColDesc() {
        return new DbColDesc(getResourceName(), sqlType.get(), precision.get(), scale.get(), nullable.get());
    }
}

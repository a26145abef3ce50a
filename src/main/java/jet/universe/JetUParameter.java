package jet.universe;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.formula.ParamDesc;

/** A parameter of a catalog: the value a user gives a run, with its prompt, type and default. */
public class JetUParameter extends JetUResourceEntity {
    public JetString promptText;
    public JetNumber type;
    public JetString value;
    /** A field of the data source whose values are the parameter's valid values. */
    public JetString valueColumn;
    /** An SQL statement whose rows give the valid values (and the texts shown); @Name there is another parameter. */
    public JetString importSql;
    /** The security entry (of the data source) that limits the valid values a user gets. */
    public JetString securityEntry;

    public JetUParameter() {
        promptText = new JetString(this, "PromptText");
        type = new JetNumber(this, "Type", java.sql.Types.VARCHAR);
        value = new JetString(this, "DefaultValue");
        valueColumn = new JetString(this, "ValueColumn");
        importSql = new JetString(this, "ImportSQL");
        securityEntry = new JetString(this, "SecurityEntry");
    }

    public jet.connect.DbColDesc getColDesc() {
        return new jet.connect.DbColDesc(getResourceName(), type.get(), 0, 0, 1);
    }

    /** A fresh description of the parameter as reports ask for it. */
    public ParamDesc getParamDesc() {
        ParamDesc d = new ParamDesc(getResourceName(), type.get());
        d.promptText = promptText.get();
        try {
            d.setValue(value.get(), null);
        } catch (java.text.ParseException e) {
            // a default the type cannot read leaves the value empty
        }
        if (getParent() instanceof JetUDatabase)
            d.setDataSource(((JetUDatabase) getParent()).getResourceName());
        if (valueColumn.get() != null && valueColumn.get().length() > 0)
            d.setColumn(valueColumn.get());
        if (securityEntry.get().length() > 0)
            d.setSecurityEntry(securityEntry.get());
        if (importSql.get() != null && importSql.get().trim().length() > 0) {
            d.setImportSql(importSql.get());
            java.util.Vector refs = new java.util.Vector();
            jet.universe.engine.UQueryEngine.bindParameters(importSql.get(), refs);
            d.setImportParams(refs);
            d.setReferOther(!refs.isEmpty());
        }
        return d;
    }
}

package jet.universe;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.formula.ParamDesc;

/** A parameter of a catalog: the value a user gives a run, with its prompt, type and default. */
public class JetUParameter extends JetUResourceEntity {
    public JetString promptText;
    public JetNumber type;
    public JetString value;

    public JetUParameter() {
        promptText = new JetString(this, "PromptText");
        type = new JetNumber(this, "Type", java.sql.Types.VARCHAR);
        value = new JetString(this, "DefaultValue");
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
        return d;
    }
}

package jet.report;

import jet.controls.JetString;

/** A property value given to a view component as a child object (older files). */
public class JetRptPropertyComponent extends JetRptObject {
    public JetString propertyName;
    public JetString propertyValue;

    public JetRptPropertyComponent() {
        propertyName = new JetString(this, "PropertyName");
        propertyValue = new JetString(this, "PropertyValue");
    }
}

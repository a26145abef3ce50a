package jet.report;

import jet.controls.JetBoolean;

/**
 * A box of fields showing the values of one thing together, in a mode (a check list or choice
 * list) given by its RefMode; it can be left out of PDF output (object type 262183).
 */
public class JetRptMultiValueContainer extends JetRptDataContainer {
    public JetBoolean exportToPDF;

    public JetRptMultiValueContainer() {
        exportToPDF = new JetBoolean(this, "ExportToPDF", true);
        setObjectType(262183);
    }

    public String getInstancePrefix() {
        return "MultiValueContainer";
    }
}

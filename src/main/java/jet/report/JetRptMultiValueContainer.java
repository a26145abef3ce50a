package jet.report;

import jet.controls.JetBoolean;

/**
 * A box of fields showing the values of one thing together, in a mode (a check list or choice
 * list) given by its RefMode; it can be left out of PDF output.
 */
public class JetRptMultiValueContainer extends JetRptDataContainer {
    public JetBoolean exportToPDF;

    public JetRptMultiValueContainer() {
        exportToPDF = new JetBoolean(this, "ExportToPDF", true);
    }

    public String getInstancePrefix() {
        return "MultiValueContainer";
    }
}

package jet.report;

/**
 * The title of a crosstab header level: a text in the corner above the row headers, beside the
 * column header row of its depth (IsXHeader) or over the row header column of its depth.
 */
public class JetRptCTHdDBTitleField extends JetRptCTHdTextField {
    public JetRptCTHdDBTitleField() {
        text.set("");
    }

    public String getInstancePrefix() {
        return "CTTitleField";
    }
}

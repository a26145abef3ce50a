package jet.report;

/** A map: areas with their texts, plus the default map field and map text they copy. */
public class JetRptMap extends JetRptDataContainer {
    public String getInstancePrefix() {
        return "Map";
    }
}

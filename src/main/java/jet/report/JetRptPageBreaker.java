package jet.report;

/** A page marker that starts a new page where it stands among the sections. */
public class JetRptPageBreaker extends JetRptObject {
    public String getInstancePrefix() {
        return "PageBreaker";
    }
}

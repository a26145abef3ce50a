package jet.report;

/** A page marker that ends the page panel the last page start began. */
public class JetRptPageEnd extends JetRptObject {
    public String getInstancePrefix() {
        return "PageEnd";
    }
}

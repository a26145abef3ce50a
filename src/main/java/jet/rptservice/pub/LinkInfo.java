package jet.rptservice.pub;

/** A report a link of another report opens: its name and view, and whether it takes the linking report's style group. */
public class LinkInfo {
    private final String rptName, viewName;
    private final boolean transferStyle;

    public LinkInfo(String rptName, String viewName, boolean transferStyle) {
        this.rptName = rptName;
        this.viewName = viewName;
        this.transferStyle = transferStyle;
    }

    public String getRptName() { return rptName; }
    public String getViewName() { return viewName; }
    public boolean isTransferStyle() { return transferStyle; }
}

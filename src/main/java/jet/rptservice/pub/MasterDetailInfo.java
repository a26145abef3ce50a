package jet.rptservice.pub;

/** The detail report (and view) a master report runs for its current record. */
public class MasterDetailInfo {
    private final String detailRptName, detailViewName;

    public MasterDetailInfo(String detailRptName, String detailViewName) {
        this.detailRptName = detailRptName;
        this.detailViewName = detailViewName;
    }

    public String getDetailRptName() { return detailRptName; }
    public String getDetailViewName() { return detailViewName; }
}

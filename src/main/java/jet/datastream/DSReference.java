package jet.datastream;

/** Stands on a page for a result that is kept once and shown in several places. */
public class DSReference extends JRVisiableResult {

    public static final int TYPE = 8192;

    protected JRObjectResult refData;

    public int getObjectType() {
        return TYPE;
    }

    public JRObjectResult getRefData() {
        return refData;
    }

    public void setRefData(JRObjectResult refData) {
        this.refData = refData;
    }
}

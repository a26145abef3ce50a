package jet.datastream;

/** Marks where a group opens (flag -1) or closes (flag 1) among a page's results. */
public class DSGroup extends JRObjectResult {

    protected int flag;

    public DSGroup(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    protected DSDataStreamable dataStream;

    public void setDataStream(DSDataStreamable dataStream) {
        this.dataStream = dataStream;
    }
}

package jet.datastream;

/**
 * A sub-report or banded object placed in a report (types 33, 37, 45): the part of it on one page.
 * Its parts are numbered from 1; the total is known once its last part is made (until then it is
 * the negative of a slot the communicator fills in).
 */
public class DSSubReport extends DSContainer implements Cloneable {

    protected boolean error;
    protected int subIdx = -1;
    protected int pageNum = 1;
    protected int totalPageNum = 1;
    protected int parameterKey = -1;
    protected int begRecord;
    protected int gRootIdx = -1;

    /** True when the sub-report could not be run; it is then left out of exports. */
    public boolean isError() {
        return error;
    }

    /** Index of the stream (and records) of the sub-report in its communicator; -1 for none. */
    public int getSubIdx() {
        return subIdx;
    }

    public void setSubIdx(int subIdx) {
        this.subIdx = subIdx;
    }

    /** Number of this part, from 1. */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNumber(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    /** Key of the parameter values the sub-report ran with (the communicator keeps them); -1 for none. */
    public int getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(int parameterKey) {
        this.parameterKey = parameterKey;
    }

    /** Position of the first record this placement wrote to its stream's records. */
    public int getBegRecord() {
        return begRecord;
    }

    public void setBegRecord(int begRecord) {
        this.begRecord = begRecord;
    }

    public void setGRootIdx(int gRootIdx) {
        this.gRootIdx = gRootIdx;
    }

    /** A copy of the part with a copy of its list of children (the children themselves are shared). */
    public Object clone() {
        DSSubReport c = (DSSubReport) super.clone();
        c.children = new java.util.Vector(children);
        return c;
    }
}

package jet.rptengine;

/** A wrapped field that can be cut between its lines where a page ends. */
public interface SplittableDSField {
    void setSplitter(JDSFieldSplitter splitter);
}

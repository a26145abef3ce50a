package jet.datastream;

/** Where a search of a result found its text: the page, the result showing it and the position in its text. */
public class FindResult {
    private final int pageNum;
    private final JRObjectResult result;
    private final int offset;

    public FindResult(int pageNum, JRObjectResult result, int offset) {
        this.pageNum = pageNum;
        this.result = result;
        this.offset = offset;
    }
}

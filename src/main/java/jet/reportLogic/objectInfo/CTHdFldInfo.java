package jet.reportLogic.objectInfo;

/** A header field of a crosstab: the field whose values head its rows or columns. */
public class CTHdFldInfo {
    private final String _fldname;

    public CTHdFldInfo(String name) {
        _fldname = name;
    }

    public String get_fldname() {
        return _fldname;
    }
}

package jet.reportLogic.objectInfo;

/** A summary cell of a crosstab: the field it aggregates. */
public class CTSumFldInfo {
    private final String _relativeField;

    public CTSumFldInfo(String name) {
        _relativeField = name;
    }

    public String get_relativeField() {
        return _relativeField;
    }
}

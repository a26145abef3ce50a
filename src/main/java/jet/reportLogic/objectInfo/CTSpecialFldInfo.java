package jet.reportLogic.objectInfo;

/** A special field of a crosstab (a total or percentage): the field it relates to. */
public class CTSpecialFldInfo {
    private final String _relativeField;

    public CTSpecialFldInfo(String name) {
        _relativeField = name;
    }

    public String get_relativeField() {
        return _relativeField;
    }
}

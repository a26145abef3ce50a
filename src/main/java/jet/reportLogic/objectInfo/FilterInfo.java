/*
 * Holds the parts of one group filter as a fixed value: the constructor sets every field once, and
 * each getter returns its field unchanged, so a filter cannot change after it is built.
 */
package jet.reportLogic.objectInfo;

/**
 * A group filter: [not] function(field1) operator value [more], with field2 the field compared
 * against.
 */
public class FilterInfo {
    private final boolean not;
    private final String function;
    private final String fieldName1;
    private final String fieldName2;
    private final String operator;
    private final String value;
    private final String more;

    /**
     * Arguments are stored as given, with no null checks; five of them are strings, so swapping
     * fieldName1 and fieldName2 or operator and value still compiles.
     */
    public FilterInfo(boolean not, String function, String fieldName1, String fieldName2, String operator,
            String value, String more) {
        this.not = not;
        this.function = function;
        this.fieldName1 = fieldName1;
        this.fieldName2 = fieldName2;
        this.operator = operator;
        this.value = value;
        this.more = more;
    }

    public boolean isNot() {
        return not;
    }

    public String getFunction() {
        return function;
    }

    public String getFieldName1() {
        return fieldName1;
    }

    public String getFieldName2() {
        return fieldName2;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public String getMore() {
        return more;
    }
}

package jet.reportLogic.objectInfo;

/** One sort key: a field, its order (a group order code) and the branch it applies to. */
public class SortInfo {
    private final String fieldName;
    private final int sortType;
    private String branch;

    public SortInfo(String fieldName, int sortType) {
        this.fieldName = fieldName;
        this.sortType = sortType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getSortType() {
        return sortType;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}

package jet.reportLogic.objectInfo;

/**
 * Which groups or records are kept (select type: all, top n, bottom n, select from a start
 * position), n itself or the parameter giving it, and whether the rest is kept under another name.
 */
public class AdvanceOption {
    private String otherName;
    private boolean keepOthers;
    private String selectType;
    private int selectStartPosition = 1;
    private int selectN = -1;
    private String parameterNameForSelectN;

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String name) {
        otherName = name;
    }

    public boolean isKeepOthers() {
        return keepOthers;
    }

    public void setKeepOthers(boolean b) {
        keepOthers = b;
    }

    /** The key of the select type, as the SelectType property holds it. */
    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String type) {
        selectType = type;
    }

    public int getSelectStartPosition() {
        return selectStartPosition;
    }

    public void setSelectStartPosition(int pos) {
        selectStartPosition = pos;
    }

    public int getSelectN() {
        return selectN;
    }

    public void setSelectN(int n) {
        selectN = n;
    }

    /** The parameter that gives n at run time, or null when n is fixed. */
    public String getParameterNameForSelectN() {
        return parameterNameForSelectN;
    }

    public void setParameterNameForSelectN(String name) {
        parameterNameForSelectN = name;
    }
}

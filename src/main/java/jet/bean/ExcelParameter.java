package jet.bean;

/** Settings of an Excel export. */
public class ExcelParameter {

    /** Mode of a single sheet that the pages follow one another on. */
    public static final int ONE_SHEET = 0;
    /** Mode of one sheet per page. */
    public static final int SHEET_PER_PAGE = 1;

    private boolean biff8;
    private boolean newExcelLayout;
    private int param = ONE_SHEET;
    private boolean shareLable;
    private int wordWrapType;

    /**
     * Whether the file is meant as BIFF8 (Excel 97 and later). The file is BIFF8 either way; with
     * it every label goes to the shared string table, as BIFF8 writers do.
     */
    public boolean isBiff8() {
        return biff8;
    }

    public void setBiff8(boolean biff8) {
        this.biff8 = biff8;
    }

    /**
     * Asks for another layout than the one by positions. Only that one (type 1) exists, so the
     * flag is kept for callers and changes nothing.
     */
    public void setNewExcelLayout(boolean newExcelLayout) {
        this.newExcelLayout = newExcelLayout;
    }

    /** ONE_SHEET or SHEET_PER_PAGE. */
    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    /** Whether every label goes to the workbook's shared string table (else only repeated ones). */
    public boolean isShareLable() {
        return shareLable;
    }

    public void setShareLable(boolean shareLable) {
        this.shareLable = shareLable;
    }

    /** 0: the text of a cell wraps when its object wraps (WordWrap); otherwise every cell's text wraps. */
    public int getWordWrapType() {
        return wordWrapType;
    }

    public void setWordWrapType(int wordWrapType) {
        this.wordWrapType = wordWrapType;
    }
}

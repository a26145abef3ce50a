package jet.bean;

/**
 * Settings of a text export. Normal text lays the pages out on a character grid; delimited text
 * (normalTextFile false) writes records with a delimiter.
 */
public class TextParameter {

    private boolean normalTextFile = true;
    private boolean hasHeadFoot = true;
    private boolean forWinExport;
    private boolean compress;
    private boolean repeat;
    private boolean useQuoteMark;
    private boolean forMail;
    private char delimiter = ',';
    private int resolution = -1;
    private int udchWidth = -1;
    private int udchHeight = -1;

    public boolean isNormalTextFile() {
        return normalTextFile;
    }

    public void setNormalTextFile(boolean normalTextFile) {
        this.normalTextFile = normalTextFile;
    }

    /** Whether page headers and footers are written. */
    public boolean isHasHeadFoot() {
        return hasHeadFoot;
    }

    public void setHasHeadFoot(boolean hasHeadFoot) {
        this.hasHeadFoot = hasHeadFoot;
    }

    /** Whether lines end with CR LF (else LF). */
    public boolean isForWinExport() {
        return forWinExport;
    }

    public void setForWinExport(boolean forWinExport) {
        this.forWinExport = forWinExport;
    }

    /** Whether empty lines are left out. */
    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /** Whether a delimited record repeats the values of the objects beside it that started above it. */
    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /** Whether delimited values are put in double quotes. */
    public boolean isUseQuoteMark() {
        return useQuoteMark;
    }

    public void setUseQuoteMark(boolean useQuoteMark) {
        this.useQuoteMark = useQuoteMark;
    }

    public char getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    /** Dots per inch the layout is measured at; 0 or less takes the result's. */
    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /** Width of a character cell in pixels; negative when not forced. */
    public int getUDCHWidth() {
        return udchWidth;
    }

    public void setUDCHWidth(int udchWidth) {
        this.udchWidth = udchWidth;
    }

    public int getUDCHHeight() {
        return udchHeight;
    }

    public void setUDCHHeight(int udchHeight) {
        this.udchHeight = udchHeight;
    }

    /** Text for a mail body, always written in UTF-8. */
    public boolean IsForMail() {
        return forMail;
    }

    public void setForMail(boolean forMail) {
        this.forMail = forMail;
    }
}

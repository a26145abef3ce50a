package jet.bean;

import java.util.Vector;

/**
 * What a mail of a report holds: its addresses, subject and text, the formats the report is
 * attached in and how each is written. Formats (index of setMailFormat): 0 HTML, 1 text, 2 DHTML,
 * 3 PDF, 4 result file for the applet viewer, 5 delimited text, 6 PostScript, 7 Excel, 8 RTF,
 * 9 XML, 10 HTML as the mail's body, 11 reserved. A new one mails HTML. Addresses are lists
 * separated by commas. The precision of a format (0 as laid out, 1 normal, 2 high) tells the
 * engine to lay the report out again for it.
 */
public class MailInformation implements Cloneable {

    /** Number of formats. */
    public static final int FORMATS = 12;

    private String mailFrom;
    private String mailTo;
    private String carbonCopy;
    private String blindCarbonCopy;
    private String subject;
    private String comments;
    private boolean archiveCompress;
    private boolean[] formats = new boolean[FORMATS];
    private int[] precise = new int[FORMATS];
    private boolean noMarginHtml, noMarginPDF, noMarginPS, noMarginRTF;
    private int charWidth = -1, charHeight = -1;
    private boolean printModePDF;
    private int compressImage;
    private boolean onlyDataXML;
    private boolean keepHeadFoot = true;
    private String xsdFile;
    private boolean transparentImage;
    private boolean compressText;
    private int wordWrap;
    private boolean isBiff8 = true;
    private int excelParam;
    private boolean toc;
    private boolean drill;
    private String encoding;
    private String user, password, smtpServer;
    private boolean rstFile;
    private String rstFileName;
    private boolean compressedRST;
    private Vector otherAttachedFile;

    public MailInformation() {
        formats[0] = true;
    }

    public String getMailFrom() { return mailFrom; }
    public void setMailFrom(String s) { mailFrom = s; }
    public String getMailTo() { return mailTo; }
    public void setMailTo(String s) { mailTo = s; }
    public String getCarbonCopy() { return carbonCopy; }
    public void setCarbonCopy(String s) { carbonCopy = s; }
    public String getBlindCarbonCopy() { return blindCarbonCopy; }
    public void setBlindCarbonCopy(String s) { blindCarbonCopy = s; }
    public String getSubject() { return subject; }
    public void setSubject(String s) { subject = s; }
    /** The mail's text. */
    public String getComments() { return comments; }
    public void setComments(String s) { comments = s; }
    /** Whether the attached files go in one zip archive. */
    public boolean isArchiveCompress() { return archiveCompress; }
    public void setArchiveCompress(boolean b) { archiveCompress = b; }

    public boolean getMailFormat(int format) {
        return format >= 0 && format < FORMATS && formats[format];
    }

    public void setMailFormat(int format, boolean on) {
        if (format >= 0 && format < FORMATS) {
            formats[format] = on;
        }
    }

    public int getPrecise(int format) {
        return format >= 0 && format < FORMATS ? precise[format] : 0;
    }

    public void setPrecise(int format, int value) {
        if (format >= 0 && format < FORMATS) {
            precise[format] = value;
        }
    }

    public boolean isNoMarginHtml() { return noMarginHtml; }
    public void setNoMarginHtml(boolean b) { noMarginHtml = b; }
    public boolean isNoMarginPDF() { return noMarginPDF; }
    public void setNoMarginPDF(boolean b) { noMarginPDF = b; }
    public boolean isNoMarginPS() { return noMarginPS; }
    public void setNoMarginPS(boolean b) { noMarginPS = b; }
    public boolean isNoMarginRTF() { return noMarginRTF; }
    public void setNoMarginRTF(boolean b) { noMarginRTF = b; }
    /** Size of a character cell of the text format, -1 for the default. */
    public int getCharWidth() { return charWidth; }
    public void setCharWidth(int i) { charWidth = i; }
    public int getCharHeight() { return charHeight; }
    public void setCharHeight(int i) { charHeight = i; }
    /** The PDF format's print mode (PDFParameter.setIsSimPrintMode). */
    public boolean isPrintModePDF() { return printModePDF; }
    public void setPrintModePDF(boolean b) { printModePDF = b; }
    /** The PDF's image compress ratio. */
    public int getCompressImage() { return compressImage; }
    public void setCompressImage(int i) { compressImage = i; }
    public boolean isOnlyDataXML() { return onlyDataXML; }
    public void setOnlyDataXML(boolean b) { onlyDataXML = b; }
    /** Whether the text format keeps page headers and footers. */
    public boolean isKeepHeadFoot() { return keepHeadFoot; }
    public void setKeepHeadFoot(boolean b) { keepHeadFoot = b; }
    public String getXSDFile() { return xsdFile; }
    public void setXSDFile(String s) { xsdFile = s; }
    public void setTransparentImage(boolean b) { transparentImage = b; }
    public boolean isCompressText() { return compressText; }
    public void setCompressText(boolean b) { compressText = b; }
    /** The Excel format's word wrap type, BIFF8 flag and mode (ExcelParameter's). */
    public int getWordWrap() { return wordWrap; }
    public void setWordWrap(int i) { wordWrap = i; }
    public boolean isBiff8() { return isBiff8; }
    public void setIsBiff8(boolean b) { isBiff8 = b; }
    public int getExcelParam() { return excelParam; }
    public void setExcelParam(int i) { excelParam = i; }
    public boolean isToc() { return toc; }
    public void setToc(boolean b) { toc = b; }
    public boolean isDrill() { return drill; }
    public void setDrill(boolean b) { drill = b; }
    public String getEncoding() { return encoding; }
    public void setEncoding(String s) { encoding = s; }

    /** Log-in at the SMTP server; the server named here takes the place of the configured one. */
    public void setAuthencatorMessage(String user, String password, String smtpServer) {
        this.user = user;
        this.password = password;
        this.smtpServer = smtpServer;
    }

    public String getUser() { return user; }
    public String getPassword() { return password; }
    public String getSmtpServer() { return smtpServer; }

    /** Whether the run's result file is attached too. */
    public boolean isRSTFile() { return rstFile; }
    public void setRSTFile(boolean b) { rstFile = b; }
    public String getRSTFileName() { return rstFileName; }
    public void setRSTFileName(String s) { rstFileName = s; }
    public boolean isCompressedRST() { return compressedRST; }
    public void setCompressedRST(boolean b) { compressedRST = b; }
    /** Paths of files attached as they are. */
    public Vector getOtherAttachedFile() { return otherAttachedFile; }
    public void setOtherAttachedFile(Vector files) { otherAttachedFile = files; }

    /** An independent copy: changing its formats leaves these alone. */
    public MailInformation copy() {
        try {
            MailInformation c = (MailInformation) clone();
            c.formats = (boolean[]) formats.clone();
            c.precise = (int[]) precise.clone();
            c.otherAttachedFile = otherAttachedFile == null ? null : new Vector(otherAttachedFile);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    /** Forgets the files of the last mail, so the information can be used for the next one. */
    public void clear() {
        otherAttachedFile = null;
    }
}

package jet.bean;

import java.util.Properties;

/** Settings of an HTML export. */
public class HtmlParameter {

    private boolean dhtml;
    private boolean exportToMultiFiles;
    private boolean includeDrillDownFile;
    private boolean exportAppletChart;
    private boolean noMargin;
    private boolean hasHyperlink = true;
    private boolean hasPageNumber = true;
    private boolean absoluteFontSize;
    private boolean embededCSS = true;
    private boolean useExtenalCSSValue;
    private boolean writeCSSInline;
    private boolean forHtmlMail;
    private boolean onlyExportHtmlBody;
    private boolean sect508Html;
    private boolean useHtmlTable;
    private boolean useScope;
    private boolean plsExporter;
    private int exportImageType = 3;
    private int browserType;
    private int resolution = 96;
    private int overflowType;
    private String title;
    private String uri;
    private String url;
    private String lastPageURL;
    private Properties nlsProperties;
    private int[] exportPageNumberList;
    private int[][] exportPageNumberRange;

    /** Whether a TOC frame set is written (the report in a frame next to its table of contents). */
    public boolean isDhtml() {
        return dhtml;
    }

    public void setDhtml(boolean dhtml) {
        this.dhtml = dhtml;
    }

    /** One file per page (else one file for all pages). */
    public boolean IsExportToMultiFiles() {
        return exportToMultiFiles;
    }

    public void setIsExportToMultiFiles(boolean b) {
        this.exportToMultiFiles = b;
    }

    /** Whether the detail pages that drill-down links lead to are written too. */
    public boolean isIncludeDrillDownFile() {
        return includeDrillDownFile;
    }

    public void setIsIncludeDrillDownFile(boolean b) {
        this.includeDrillDownFile = b;
    }

    /** Charts as applets (else as images). */
    public boolean isExportAppletChart() {
        return exportAppletChart;
    }

    public void setIsExportAppletChart(boolean b) {
        this.exportAppletChart = b;
    }

    /** Whole pages (else the printable area only). */
    public boolean isNoMargin() {
        return noMargin;
    }

    public void setIsNoMargin(boolean b) {
        this.noMargin = b;
    }

    /** Whether each page gets first/previous/next/last links. */
    public boolean hasHyperlink() {
        return hasHyperlink;
    }

    public void setHasHyperlink(boolean b) {
        this.hasHyperlink = b;
    }

    public boolean hasPageNumber() {
        return hasPageNumber;
    }

    public void setHasPageNumber(boolean b) {
        this.hasPageNumber = b;
    }

    /** Font sizes in pixels (else relative to the browser's font). */
    public boolean isAbsoluteFontSize() {
        return absoluteFontSize;
    }

    public void setIsAbsoluteFontSize(boolean b) {
        this.absoluteFontSize = b;
    }

    /** Styles in each HTML file (else, with several files, in one CSS file). */
    public boolean isEmbededCSS() {
        return embededCSS;
    }

    public void setEmbededCSS(boolean b) {
        this.embededCSS = b;
    }

    /** Whether objects are written in reading order for an external style sheet. */
    public boolean isUseExtenalCSSValue() {
        return useExtenalCSSValue;
    }

    public void setUseExtenalCSSValue(boolean b) {
        this.useExtenalCSSValue = b;
    }

    /** Whether each element repeats its style class inline. */
    public boolean isWriteCSSInline() {
        return writeCSSInline;
    }

    public void setWriteCSSInline(boolean b) {
        this.writeCSSInline = b;
    }

    /** Images referred to as mail parts (cid:). */
    public boolean isForHtmlMail() {
        return forHtmlMail;
    }

    public void setForHtmlMail(boolean b) {
        this.forHtmlMail = b;
    }

    /** Only the body (no html/head). */
    public boolean isOnlyExportHtmlBody() {
        return onlyExportHtmlBody;
    }

    public void setOnlyExportHtmlBody(boolean b) {
        this.onlyExportHtmlBody = b;
    }

    /** Accessible (Section 508) output. */
    public boolean isSect508Html() {
        return sect508Html;
    }

    public void setSect508Html(boolean b) {
        this.sect508Html = b;
    }

    /** Tables and crosstabs as HTML tables. */
    public boolean isUseHtmlTable() {
        return useHtmlTable;
    }

    public void setUseHtmlTable(boolean b) {
        this.useHtmlTable = b;
    }

    /** Header cells of HTML tables as th with scope. */
    public boolean isUseScope() {
        return useScope;
    }

    public void setUseScope(boolean b) {
        this.useScope = b;
    }

    /** An interim result for page-level security (else finished HTML). */
    public boolean getisPlsExporter() {
        return plsExporter;
    }

    public void setisPlsExporter(boolean b) {
        this.plsExporter = b;
    }

    /** File format of chart images: 0 JPEG, 3 PNG, 4 GIF. */
    public int getExportImageType() {
        return exportImageType;
    }

    public void setExportImageType(int type) {
        this.exportImageType = type;
    }

    /** 0 and 2 size fonts in em, 1 in points. */
    public int getBrowserType() {
        return browserType;
    }

    public void setBrowserType(int type) {
        this.browserType = type;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /** 0 clips pictures to their box and lets text run over it; other values clip text. */
    public int getOverflowType() {
        return overflowType;
    }

    public void setOverflowType(int type) {
        this.overflowType = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Prefix of image and page links (a server path); null for relative links. */
    public String getURI() {
        return uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLastPageURL() {
        return lastPageURL;
    }

    public void setLastPageURL(String url) {
        this.lastPageURL = url;
    }

    /** Translated navigation labels, by message number. */
    public Properties getNLSProperties() {
        return nlsProperties;
    }

    public void setNLSProperties(Properties p) {
        this.nlsProperties = p;
    }

    /** Pages to export; with the ranges, null for all pages. */
    public int[] getExportPageNumberList() {
        return exportPageNumberList;
    }

    public void setExportPageNumberList(int[] pages) {
        this.exportPageNumberList = pages;
    }

    /** Ranges {first, last} of pages to export. */
    public int[][] getExportPageNumberRange() {
        return exportPageNumberRange;
    }

    public void setExportPageNumberRange(int[][] ranges) {
        this.exportPageNumberRange = ranges;
    }
}

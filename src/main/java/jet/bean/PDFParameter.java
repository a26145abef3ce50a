package jet.bean;

/**
 * Settings of a PDF export. Without margins (noMargin) each PDF page is the printable area of the
 * report page; with them it is the whole paper. A password encrypts the file (it opens with that
 * password). The image compress ratio 0 keeps pictures lossless; 1 to 100 writes them as JPEG of
 * quality 100 less the ratio. Export pages and page ranges ({first, last}, counting from 1) pick
 * the pages to write; without either every page is written.
 */
public class PDFParameter {

    private boolean noMargin;
    private boolean simPrintMode;
    private int imageCompressRatio;
    private boolean toc;
    private boolean drill;
    private String password;
    private int[] exportPages;
    private int[][] exportPageRange;

    public boolean isNoMargin() {
        return noMargin;
    }

    public void setNoMargin(boolean noMargin) {
        this.noMargin = noMargin;
    }

    public void setIsSimPrintMode(boolean simPrintMode) {
        this.simPrintMode = simPrintMode;
    }

    public int getImageCompressRatio() {
        return imageCompressRatio;
    }

    public void setImageCompressRatio(int ratio) {
        this.imageCompressRatio = ratio;
    }

    /** Whether the report's TOC becomes the PDF's bookmarks. */
    public boolean isToc() {
        return toc;
    }

    public void setToc(boolean toc) {
        this.toc = toc;
    }

    public void setDrill(boolean drill) {
        this.drill = drill;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setExportPages(int[] pages) {
        this.exportPages = pages;
    }

    public void setExportPageRange(int[][] ranges) {
        this.exportPageRange = ranges;
    }

    /** Whether the page of that number (from 1) is written. */
    public boolean isExportPage(int page) {
        if (exportPages == null && exportPageRange == null) {
            return true;
        }
        for (int i = 0; exportPages != null && i < exportPages.length; i++) {
            if (exportPages[i] == page) {
                return true;
            }
        }
        for (int i = 0; exportPageRange != null && i < exportPageRange.length; i++) {
            if (page >= exportPageRange[i][0] && page <= exportPageRange[i][1]) {
                return true;
            }
        }
        return false;
    }
}

package jet.report.xls;

import java.io.IOException;

/**
 * The SETUP record (0x00A1): paper size, scale, first page number, fit-to width and height,
 * option flags, resolutions, header and footer margins in inches and number of copies.
 */
public class Setup extends Biff {
    private short paper, scale, pageStart, fitWidth, fitHeight, flags, res, vres, copies;
    private double headerMargin, footerMargin;

    public Setup() {
        super(0x00A1);
        length = 34;
    }

    public Setup(short paper, short scale, short pageStart, short fitWidth, short fitHeight,
                 short flags, short res, short vres, double headerMargin, double footerMargin,
                 short copies) {
        this();
        this.paper = paper;
        this.scale = scale;
        this.pageStart = pageStart;
        this.fitWidth = fitWidth;
        this.fitHeight = fitHeight;
        this.flags = flags;
        this.res = res;
        this.vres = vres;
        this.headerMargin = headerMargin;
        this.footerMargin = footerMargin;
        this.copies = copies;
    }

    /**
     * Writes b into the option bit that BIFF8 names fPortrait (bit 1): true prints portrait.
     * Worksheet.setPrintLandscape passes the negation of its own argument.
     */
    public void setLandscape(boolean b) {
        flags = (short) (b ? flags | 0x0002 : flags & ~0x0002);
    }

    protected void fields() throws IOException {
        paper = s(paper);
        scale = s(scale);
        pageStart = s(pageStart);
        fitWidth = s(fitWidth);
        fitHeight = s(fitHeight);
        flags = s(flags);
        res = s(res);
        vres = s(vres);
        headerMargin = d(headerMargin);
        footerMargin = d(footerMargin);
        copies = s(copies);
    }
}

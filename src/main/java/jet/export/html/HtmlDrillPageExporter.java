package jet.export.html;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.util.TempFile;

/**
 * Writes the detail pages that drill-down links of an HTML export lead to, each in its own file
 * next to the export, with a link back to the place it was drilled from. The exporter that owns
 * it shares its file list, images and styles with it.
 */
class HtmlDrillPageExporter extends HtmlExporter {

    HtmlDrillPageExporter(Communicator comm, HtmlParameter params, String fileName) throws ExpException {
        super(comm, params);
        _filename = fileName;
        init(false);
    }

    /** Writes the drill page into its file; parentPage is the page that links to it. */
    void exportDrillPage(DrillDownPage page, int parentPage) throws ExpException, IOException, JRStopEngineException {
        if (page.page == null) {
            return;
        }
        String encoding = _commu.getEncoding();
        if (encoding.equalsIgnoreCase("utf8")) {
            encoding = "UTF-8";
        }
        tempBodyFile = new TempFile(ReportEnv.temporaryPath, _exportFileNameHeader + "_drill").createTempFile();
        bodyWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempBodyFile), encoding));
        try {
            _pageNum = page.page.getPageNum();
            String back = getPageFileName(parentPage) + "#" + page.anchorName;
            writeHtml("<div class=\"" + HtmlConstant.hyperlinkID + "\" style=\"position:absolute;top:0;height:" + this.navigatorBarHeight
                    + "px;\"><a href=\"" + HtmlUtil.HTMLEncode(back) + "\" title=\"" + backLabel + "\">" + backLabel + "</a></div>");
            writeHtml("<div style=\"position:absolute;top:" + this.navigatorBarHeight + "px;\">");
            _pageNum(page.page);
            writeHtml("</div>");
            int height = convertUnitToPixel(page.page.getPageArea().height) + this.navigatorBarHeight;
            writeHtmlFile(_exportPath + File.separator + page.pageName, null, _cssBuffer, page.pageName, height);
        } finally {
            bodyWriter.close();
            tempBodyFile.delete();
        }
    }
}

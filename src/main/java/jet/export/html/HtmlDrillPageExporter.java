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
        if (page.I == null) {
            return;
        }
        String encoding = _commu.getEncoding();
        if (encoding.equalsIgnoreCase("utf8")) {
            encoding = "UTF-8";
        }
        B = new TempFile(ReportEnv.temporaryPath, _exportFileNameHeader + "_drill").createTempFile();
        D = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(B), encoding));
        try {
            _pageNum = page.I.getPageNum();
            String back = I(parentPage) + "#" + page.B;
            I("<div class=\"" + HtmlConstant.hyperlinkID + "\" style=\"position:absolute;top:0;height:" + this.I
                    + "px;\"><a href=\"" + HtmlUtil.HTMLEncode(back) + "\" title=\"" + backLabel + "\">" + backLabel + "</a></div>");
            I("<div style=\"position:absolute;top:" + this.I + "px;\">");
            _pageNum(page.I);
            I("</div>");
            int height = convertUnitToPixel(page.I.getPageArea().height) + this.I;
            writeHtmlFile(_exportPath + File.separator + page.Z, null, _cssBuffer, page.Z, height);
        } finally {
            D.close();
            B.delete();
        }
    }
}

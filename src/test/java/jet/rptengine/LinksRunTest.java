package jet.rptengine;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import jet.bean.HtmlParameter;
import jet.datastream.JRObjectResult;
import jet.export.ExportEngine;

public class LinksRunTest {
    @Test
    public void explore() throws Exception {
        org.apache.log4j.BasicConfigurator.configure(); org.apache.log4j.Logger.getRootLogger().setLevel(org.apache.log4j.Level.ERROR);
        jet.rptservice.engine.JRptSetEngine se = new jet.rptservice.engine.JRptSetEngine("reports/RegionLinks.cls", Runs.load("reports/RegionLinks.cls"), null, null, false);
        se.setSingleThread(false);
        se.runReport(se.getReportNames(), null, 2, null);
        JReportEngine e = se.getReportViewEngine("RegionLinks", null);
        e.waitFinished();
        JCommunicator c = e.getCommunicator();
        System.out.println("success " + c.isSuccess() + " pages " + c.getPageNum() + " links " + c.getLinkComms());
        for (Object o : Runs.results(c, 0)) {
            JRObjectResult r = (JRObjectResult) o;
            System.out.println(r.getClass().getSimpleName() + " " + (r.getTemplate() == null ? "" : r.getTemplate().getInstName()) + " = " + o
                    + (o instanceof jet.datastream.JRVisiableResult ? " link " + ((jet.datastream.JRVisiableResult) o).getLinkComm() + "/" + ((jet.datastream.JRVisiableResult) o).getLinkCondition() : ""));
        }
        for (Object lc : c.getLinkComms()) {
            System.out.print("LINKED pages " + ((JCommunicator) lc).getPageNum() + ":");
            for (Object o : Runs.results((JCommunicator) lc, 0)) if (o instanceof jet.datastream.DSField) System.out.print(" " + o);
            System.out.println();
        }
        File dir = new File("target/linkstest");
        dir.mkdirs();
        HtmlParameter p = new HtmlParameter();
        p.setIsIncludeDrillDownFile(true);
        List files = ExportEngine.exportToHtmlFile(c, new File(dir, "links.html").getPath(), p, new jet.util.EngineErrorListener[] { new jet.util.EngineErrorListener() { public void noteError(Thread t, Throwable x, int l, String m) { x.printStackTrace(); } } });
        System.out.println(files);
    }
}

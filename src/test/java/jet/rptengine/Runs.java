package jet.rptengine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetObject;
import jet.datastream.DSContainer;
import jet.datastream.JRObjectResult;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.util.ReportTools;
import jet.util.EngineErrorListener;

/** Runs of the shipped report files through the set engine, and the results they lay out. */
public class Runs {
    public static JetRptReportSet load(String file) throws Exception {
        return ReportTools.loadReportSet(file, null, true, null);
    }

    /** Runs the reports of the file's set (loaded when set is null); the named report's communicator. */
    public static JCommunicator run(String file, JetRptReportSet set, String report, Map params,
            EngineErrorListener listener) throws Exception {
        JRptSetEngine se = new JRptSetEngine(file, set != null ? set : load(file), null, null, false);
        se.setRptListener(listener);
        se.runReport(se.getReportNames(), se.getViewNames(se.getReportNames()), 2, params);
        return se.getReportViewEngine(report, null).getCommunicator();
    }

    /** The shipped RegionSales run with pages of that height (0: as designed; 6000 gives two pages, 5000 three). */
    public static JCommunicator runRegionSales(int pageHeight) throws Exception {
        JetRptReportSet set = load("reports/RegionSales.cls");
        if (pageHeight > 0)
            ((JetRptPagePanel) JetObject.findByInstName(set, "Page")).height.setUnitValue(pageHeight);
        return run("reports/RegionSales.cls", set, "OrdersByRegion", null, null);
    }

    /** That run saved as the bean saves a run; the file's path. */
    public static String saveRegionSales(int pageHeight, File file) throws Exception {
        RSTExporter saver = RSTExporterFactory.createRSTExporter(0, file.getPath());
        saver.setCommunicators("OrdersByRegion", "OrdersByRegion", runRegionSales(pageHeight));
        Hashtable infos = new Hashtable();
        infos.put("OrdersByRegion", new Vector(Arrays.asList(new Object[] {new String[] {"OrdersByRegion", "", ""}})));
        saver.setReportInfos(infos);
        saver.saveRSTFile();
        return file.getPath();
    }

    /** The results of a page (0: of every page) in drawing order, containers before their children. */
    public static List results(jet.datastream.Communicator c, int page) throws Exception {
        List all = new ArrayList();
        for (int p = Math.max(page, 1); p <= (page == 0 ? c.getPageNum() : page); p++)
            collect(c.getPage(p).getChildren(), all);
        return all;
    }

    private static void collect(Vector v, List into) {
        for (Object o : v) {
            into.add(o);
            if (o instanceof DSContainer)
                collect(((DSContainer) o).getChildren(), into);
        }
    }

    /** The results made from the template of that name. */
    public static List named(List results, String name) {
        List l = new ArrayList();
        for (Object o : results) {
            JRObjectResult r = (JRObjectResult) o;
            if (r.getTemplate() != null && name.equals(r.getTemplate().getInstName()))
                l.add(o);
        }
        return l;
    }
}

package example;

import jet.bean.JREngine;

/**
 * What a caller does with the engine bean: creates it with a runtime uid and key (the arguments),
 * points it at the report home and the catalog and report set shipped in reports/, runs the
 * report, exports it to HTML and prints the engine's status.
 */
public class RunReport {
    public static void main(String[] args) {
        JREngine engine = new JREngine(args.length > 0 ? args[0] : "", args.length > 1 ? args[1] : "");
        engine.setReportHome(".");
        engine.setCatName("reports/Sales.cat");
        engine.setReportName("reports/RegionSales.cls");
        engine.runReport();
        boolean exported = engine.exportToHtml("target/RegionSales.html");
        System.out.println("exported to HTML: " + exported);
        System.out.println("status: " + engine.getStatus());
        engine.exit();
    }
}

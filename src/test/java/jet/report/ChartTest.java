/*
 * Loads chart report files together with the Sales catalog and checks what the RegionChart and its
 * coordinate paper answer. load reads a file without init, sets the universe, and only then runs
 * afterNewTree. The first test reads the shipped file as it is. The second rewrites the shipped
 * file's text into an older version carrying old-style paper properties, writes it to a temporary
 * file and loads it. It then checks that afterInit spread those properties onto the paper's
 * current ones and raised the report's version.
 */
package jet.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import chart.graphics.ChartColorPattern;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.controls.JetObject;
import jet.jetc.ReportLoader;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;

/** The shipped chart report (reports/SalesChart.cls): bindings and an old file's fix-up. */
public class ChartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static JetRptReportSet load(String file) throws Exception {
        // loadNoInit leaves initialisation to afterNewTree, which runs once the catalog is
        // attached.
        JetRptReportSet set = (JetRptReportSet) new ReportLoader(file).loadNoInit();
        set.setUniverse(ReportTools.loadUniverse("reports/Sales.cat"));
        JetObject.afterNewTree(set);
        return set;
    }

    @Test
    public void shippedChartAnswersItsBindings() throws Exception {
        JetRptReportSet set = load("reports/SalesChart.cls");
        // The chart is found by instance name anywhere in the set's tree.
        JetRptChartPlatform chart = (JetRptChartPlatform) JetObject.findByInstName(set, "RegionChart");
        assertEquals("Region", chart.getCategory());
        // Only a category and one shown value are bound, so there is no series.
        assertNull(chart.getSeries());
        assertArrayEquals(new String[] { "TotalAmount" }, chart.getChartDefinition().getShowValues());
        // the chart inherits the report's data set, where its value is a summary
        JetRptDataSet ds = (JetRptDataSet) ReportTools.getDataSet(chart);
        assertEquals("Orders", ds.getInstName());
        assertTrue(ds.getResourceByName("TotalAmount") instanceof JetUSummary);
        // a current file is not converted: the paper keeps no fill
        JetRptChartCoordinatepaper paper = chart.getCoordinatepaper();
        assertSame(chart, paper.getParent());
        // With no fill in a current file, the paper pattern comes back null.
        assertNull(paper.getPaperPattern(null));
        assertTrue(paper.showGridlineX.get());
    }

    @Test
    public void oldChartFileIsConvertedInAfterInit() throws Exception {
        // Two text replacements are made. The report element gains a version attribute with an
        // older number, and the ShowXGrid property is swapped for five old paper properties. If
        // the shipped file lacks either exact string, replace changes nothing and the conversion
        // checks below fail.
        String text = new String(Files.readAllBytes(new File("reports/SalesChart.cls").toPath()), StandardCharsets.UTF_8)
                .replace("name=\"SalesChart\">", "name=\"SalesChart\" version=\"65541\">")
                .replace("<property name=\"ShowXGrid\">true</property>",
                        "<property name=\"Background\">#FFFF00</property>"
                                + "<property name=\"GridXPenColor\">#0000FF</property>"
                                + "<property name=\"XYWallBackgroundColor\" by=\"WallColor\">#00FF00</property>"
                                + "<property name=\"AxisXFontFace\">Serif</property>"
                                + "<property name=\"Bold\">true</property>");
        File file = tmp.newFile("old.cls");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        JetRptReportSet set = load(file.getPath());
        // Paper is the coordinate paper's instance name inside the chart.
        JetRptChartCoordinatepaper paper = (JetRptChartCoordinatepaper) JetObject.findByInstName(set, "Paper");
        // the paper's background became its colour fill and border pen
        assertNull(paper.backColor.get());
        // The old Background #FFFF00 comes back as Color.yellow in both bgColor and penColor, and
        // backColor is left null.
        assertEquals(Color.yellow, paper.bgColor.get());
        assertEquals(Color.yellow, paper.penColor.get());
        assertTrue(paper.getPaperPattern(null) instanceof ChartColorPattern);
        // the X gridline colour, the XY wall (by its binding) and the X axis font spread on
        assertEquals(Color.blue, paper.zPenColor.get());
        assertEquals(Color.blue, paper.axisYColor.get());
        assertEquals("WallColor", paper.floorBgColor.getChangeByObject());
        assertEquals("Serif", paper.axisZFontName.get());
        assertEquals(Font.BOLD, paper.axisZFontStyle.intValue());
        // the report is current now; a second afterInit changes nothing
        assertEquals(65553, set.getCurReport().getVersion());
        // Setting the style to italic gives the second afterInit something it could overwrite. The
        // italic that remains shows that the old Bold was not applied again.
        paper.axisZFontStyle.setFontStyle(false, true);
        paper.afterInit();
        assertEquals(Font.ITALIC, paper.axisZFontStyle.intValue());
    }
}

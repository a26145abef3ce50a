/*
 * Runs the SalesChart report, in some tests after editing or moving its chart, and checks the
 * chart results, their HTML and Excel exports, and the barcode fields. Results are looked up by
 * template name; each chart result gives a ChartDataSetModel whose categories, series and values
 * are compared with the totals the same run prints in RegionTotal. exportedImages writes the run
 * to HTML in the temporary folder and reads back the images its img tags name, while excelChart
 * writes it to .xls and collects the records of its single chart substream, which records then
 * filters by sid.
 */
package jet.rptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import chart.data.ChartDataSetModel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.EOFRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.record.chart.SeriesTextRecord;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.export.ExportEngine;
import jet.report.JetRptChartPlatform;
import jet.reportset.JetRptReportSet;

/** The shipped report SalesChart.cls run on the H2 sales database: its bar chart and barcodes. */
public class ChartRunTest {
    /**
     * Gives each test a fresh folder, removed afterwards, for the exported HTML page and the image
     * files written beside it.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static JetRptReportSet load() throws Exception {
        return Runs.load("reports/SalesChart.cls");
    }

    /**
     * Fails the test at once when the run did not succeed, so no later assertion reads a failed
     * run.
     */
    private static JCommunicator run(JetRptReportSet set) throws Exception {
        JCommunicator c = Runs.run("reports/SalesChart.cls", set, "SalesChart", null, null);
        assertTrue(c.isSuccess());
        return c;
    }

    /** The results of that template name on every page. */
    private static List results(JCommunicator c, String name) throws Exception {
        return Runs.named(Runs.results(c, 0), name);
    }

    /** The images the HTML export of the run shows (with usemap, a chart's), read from their files. */
    private List exportedImages(JCommunicator c, boolean charts) throws Exception {
        // The src attributes of the page are resolved against the folder, since the images are
        // written next to the page.
        File page = new File(dir.getRoot(), "sales.html");
        ExportEngine.exportToHtmlFile(c, page.getPath(), new HtmlParameter(), null);
        // Group 1 captures the src path and group 2 the rest of the tag after it; an image counts
        // as a chart exactly when that rest contains usemap.
        Matcher m = Pattern.compile("<img [^>]*src=\"([^\"]+)\"([^>]*)>")
                .matcher(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        List images = new ArrayList();
        while (m.find())
            if (m.group(2).contains("usemap") == charts)
                images.add(ImageIO.read(new File(dir.getRoot(), m.group(1))));
        return images;
    }

    @Test
    public void barChartShowsTheSumOfEachGroupAndIsExportedAsItsImage() throws Exception {
        JCommunicator c = run(load());
        List charts = results(c, "RegionChart");
        // The chart is not inside a group, so the run yields one chart result for the whole
        // report.
        assertEquals(1, charts.size());
        ChartDataSetModel data = ((DSChartPlatform) charts.get(0)).createChartDataSetModel();
        assertEquals(Arrays.asList("East", "North", "West"), data.getCategoryNames());
        assertTrue(data.isOneGroup());
        // one bar a region, as high as the region's total in its group footer
        List totals = results(c, "RegionTotal");
        assertEquals(3, totals.size());
        for (int i = 0; i < 3; i++)
            assertEquals(Double.parseDouble(totals.get(i).toString()), data.getValue(i, -1).doubleValue(), 1e-9);
        // Index 2 is West, whose total is 363.09.
        assertEquals(363.09, data.getValue(2, -1).doubleValue(), 1e-9);
        List images = exportedImages(c, true);
        assertEquals(1, images.size());
        BufferedImage image = (BufferedImage) images.get(0);
        assertEquals(360, image.getWidth());
        // the tallest bar (East) reaches the top, the others do not
        assertTrue(image.getRGB(60, 1) != 0xffffffff);
        assertEquals(0xffffffff, image.getRGB(180, 1));
    }

    /** The run exported to .xls: the records of the one chart substream in it (BOF and EOF left out). */
    private static List<Record> excelChart(JCommunicator c) throws Exception {
        // The export goes to memory so it can be read twice: once as a workbook to count the
        // sheet's charts, and once as raw records from the Workbook stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToExcelStream(c, out, new ExcelParameter(), null);
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
            assertEquals(1, HSSFChart.getSheetCharts(book.getSheetAt(0)).length);
        }
        List<List<Record>> charts = new ArrayList<>();
        List<Record> chart = null;
        // A chart-type BOF opens a new list and the next EOF closes it; records arriving while no
        // list is open are dropped.
        for (Record r : RecordFactory.createRecords(new POIFSFileSystem(new ByteArrayInputStream(out.toByteArray()))
                .createDocumentInputStream("Workbook"))) {
            if (r instanceof BOFRecord && ((BOFRecord) r).getType() == BOFRecord.TYPE_CHART)
                charts.add(chart = new ArrayList<>());
            else if (r instanceof EOFRecord)
                chart = null;
            else if (chart != null)
                chart.add(r);
        }
        // Exactly one chart substream must be found.
        assertEquals(1, charts.size());
        return charts.get(0);
    }

    /** The records of a chart with that record id (sid). */
    private static List<Record> records(List<Record> chart, int sid) {
        // Matches on the record's sid and keeps the records in stream order.
        List<Record> found = new ArrayList<>();
        for (Record r : chart)
            if (r.getSid() == sid)
                found.add(r);
        return found;
    }

    @Test
    public void barChartIsExportedToExcelAsANativeChartOfTheRegionTotals() throws Exception {
        JCommunicator c = run(load());
        List<Record> chart = excelChart(c);
        // one series of bars, no legend; its categories and values kept in the chart
        assertEquals(1, records(chart, 0x1003).size());
        assertEquals(1, records(chart, 0x1017).size());
        assertEquals(0, records(chart, 0x1015).size());
        // Categories and values appear as label and number records; number record i must sit in
        // row i and hold the i-th region total.
        List<Record> labels = records(chart, LabelRecord.sid), values = records(chart, NumberRecord.sid);
        List totals = results(c, "RegionTotal");
        assertEquals(3, values.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList("East", "North", "West").get(i), ((LabelRecord) labels.get(i)).getValue());
            assertEquals(i, ((NumberRecord) values.get(i)).getRow());
            assertEquals(Double.parseDouble(totals.get(i).toString()), ((NumberRecord) values.get(i)).getValue(), 1e-9);
        }
    }

    @Test
    public void aSeriesSplitsEachCategoryAndAColumnIsSummed() throws Exception {
        // The report is loaded and edited in memory before the run, so the file it is read from
        // stays as shipped.
        JetRptReportSet set = load();
        JetRptChartPlatform chart = (JetRptChartPlatform) JetObject.findByInstName(set, "RegionChart");
        // A Product series splits each region's bar by product, and showValues names Amount as the
        // value shown.
        chart.series.set("Product");
        chart.showValues.set(new Vector(Arrays.asList("Amount")));
        ChartDataSetModel data = ((DSChartPlatform) results(run(set), "RegionChart").get(0)).createChartDataSetModel();
        assertEquals(Arrays.asList("East", "North", "West"), data.getCategoryNames());
        assertEquals(Arrays.asList("Ink", "Paper", "Toner"), data.getSeriesNames());
        // (0,0) is East's Ink, 18.75, and (1,1) North's Paper, 302.25; North has no Ink, so (1,0)
        // is null rather than zero.
        assertEquals(18.75, data.getValue(0, 0).doubleValue(), 1e-9);
        assertEquals(302.25, data.getValue(1, 1).doubleValue(), 1e-9);
        assertNull(data.getValue(1, 0));
    }

    @Test
    public void aChartWithSeriesIsExportedToExcelWithNamedSeriesAndALegend() throws Exception {
        JetRptReportSet set = load();
        JetRptChartPlatform chart = (JetRptChartPlatform) JetObject.findByInstName(set, "RegionChart");
        chart.series.set("Product");
        JCommunicator c = run(set);
        ChartDataSetModel data = ((DSChartPlatform) results(c, "RegionChart").get(0)).createChartDataSetModel();
        List<Record> records = excelChart(c);
        // With the series set, the chart has three records of sid 0x1003 and one of 0x1015, where
        // the chart without series had one and none.
        assertEquals(3, records(records, 0x1003).size());
        assertEquals(1, records(records, 0x1015).size());
        List names = new ArrayList();
        // The names of the series must come out in product order.
        for (Record r : records(records, SeriesTextRecord.sid))
            names.add(((SeriesTextRecord) r).getText());
        assertEquals(Arrays.asList("Ink", "Paper", "Toner"), names);
        // the values series by series, a column each; North has no ink: 0, as drawn
        List<Record> values = records(records, NumberRecord.sid);
        assertEquals(9, values.size());
        // Values are stored series after series, so record k lies in column k / 3 (0, 0, 0, 1, 1,
        // 1, 2, 2, 2); each is checked against the model at its own row and column, a null model
        // value counting as 0.
        for (int k = 0; k < 9; k++) {
            NumberRecord v = (NumberRecord) values.get(k);
            Number n = data.getValue(v.getRow(), v.getColumn());
            assertEquals(k / 3, v.getColumn());
            assertEquals(n == null ? 0 : n.doubleValue(), v.getValue(), 1e-9);
        }
        assertNull(data.getValue(1, 0));
    }

    @Test
    public void aChartInAGroupFooterGroupsTheRecordsOfItsGroupOnceTheRunHasEnded() throws Exception {
        JetRptReportSet set = load();
        JetRptChartPlatform chart = (JetRptChartPlatform) JetObject.findByInstName(set, "RegionChart");
        // The chart is moved into RegionFooter and given Product as its category, so one chart is
        // laid out for each region.
        chart.getParent().remove(chart);
        ((JetContainable) JetObject.findByInstName(set, "RegionFooter")).add(chart);
        chart.category.set("Product");
        JCommunicator c = run(set);
        List charts = results(c, "RegionChart");
        List totals = results(c, "RegionTotal");
        // One chart result per region footer, three in all.
        assertEquals(3, charts.size());
        // one bar a product of the region, together as high as the region's total
        for (int i = 0; i < 3; i++) {
            ChartDataSetModel data = ((DSChartPlatform) charts.get(i)).createChartDataSetModel();
            double sum = 0;
            // The bars of one region's chart add up to its footer total, for East 18.75 + 120.50 +
            // 310.00 = 449.25.
            for (int k = 0; k < data.getCategoryNames().size(); k++)
                sum += data.getValue(k, -1).doubleValue();
            assertEquals(Double.parseDouble(totals.get(i).toString()), sum, 1e-9);
        }
        ChartDataSetModel north = ((DSChartPlatform) charts.get(1)).createChartDataSetModel();
        // North has only Paper orders, so its chart has a single category.
        assertEquals(Arrays.asList("Paper"), north.getCategoryNames());
        // Three summaries are kept under the chart's template index, and the HTML export holds
        // three chart images.
        assertEquals(3, c.getChartSummaryInfo(0, chart.getTemplateIndex()).size());
        assertEquals(3, exportedImages(c, true).size());
    }

    @Test
    public void barcodeFieldsAreExportedAsTheirBars() throws Exception {
        JCommunicator c = run(load());
        List codes = results(c, "RegionCode");
        // The barcode results print as their region values.
        assertEquals("[East, North, West]", codes.toString());
        assertEquals("North", ((DSBarcode) codes.get(1)).getConstraints().getBarMessage());
        List images = exportedImages(c, false);
        assertEquals(3, images.size());
        // black bars and white gaps along a row through the bars
        BufferedImage image = (BufferedImage) images.get(0);
        // Counts colour changes along row 5; alternating bars and gaps give many changes, and more
        // than 20 are required.
        int changes = 0;
        for (int x = 1; x < image.getWidth(); x++)
            if (image.getRGB(x, 5) != image.getRGB(x - 1, 5))
                changes++;
        assertTrue(changes > 20);
    }
}

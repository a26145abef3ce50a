/*
 * Tests Excel export by writing fixture results and a saved run to .xls through ExportEngine or
 * JREngine and reading the workbook back with POI. It checks pages laid out one after another on
 * one sheet or on a sheet each. It also checks column widths, row heights, merged cells and where
 * pictures and shapes are drawn. Sub-reports on their own sheet, charts with no categories and
 * numeric fields from a result file are covered as well.
 */
package jet.export;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.bean.ExcelParameter;
import jet.bean.JREngine;
import jet.connect.DbDouble;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.rptengine.Runs;

import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A result with two pages and an empty one written to .xls through ExportEngine, read back with POI. */
public class ExcelExportTest {

    private static final int INCH = ResultFixture.INCH;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Alpha, an empty page, Beta; each full page gets an amount two columns wide below its shapes. */
    private static ResultFixture result() {
        ResultFixture r = new ResultFixture("Alpha", null, "Beta");
        ResultFixture.Template amount = new ResultFixture.Template(258, "FontSize", Integer.valueOf(200), "HorizontalAlignment",
            Integer.valueOf(1));
        // The null middle name makes page 2 empty; pages 1 and 3 get the amount 1234.5 times the
        // page number, so 1234.5 and 3703.5, four inches wide at two inches down.
        for (int page = 1; page <= 3; page += 2) {
            DSDBField f = ResultFixture.place(new DSDBField(), amount, 0, 2 * INCH, 4 * INCH, INCH / 3);
            f.setValue(new DbDouble(1234.5 * page));
            ((DSSection) r.getPage(page).getObject(0)).add(f);
        }
        return r;
    }

    /**
     * POI returns null for a missing row or cell, so a wrong layout fails here with an exception
     * rather than a mismatch.
     */
    private static String text(HSSFSheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    @Test
    public void pagesFollowOneAnotherWithValuesMergedAmountsAndPictures() throws Exception {
        String base = new File(dir.getRoot(), "report").getPath();
        // The returned list names the files written; the base name gets the .xls suffix.
        List files = ExportEngine.exportToExcelFile(result(), base, new ExcelParameter(), null);
        assertEquals(base + ".xls", files.get(0));
        HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(base + ".xls"));
        assertEquals(1, book.getNumberOfSheets());
        HSSFSheet sheet = book.getSheetAt(0);
        // rows of a page: label and value, the special field, the shapes' gap, the amount
        for (int page = 0; page < 2; page++) {
            // Each full page takes four rows and the empty page none, so Beta, page 3, starts at
            // row 4.
            int row = 4 * page;
            assertEquals("Name:", text(sheet, row, 0));
            assertEquals(page == 0 ? "Alpha" : "Beta", text(sheet, row, 1));
            assertEquals(page == 0 ? "Page 1" : "Page 3", text(sheet, row + 1, 0));
            assertEquals(CellType.NUMERIC, sheet.getRow(row + 3).getCell(0).getCellType());
            assertEquals(1234.5 * (2 * page + 1), sheet.getRow(row + 3).getCell(0).getNumericCellValue(), 0);
            // Merged regions are indexed in page order and printed with 1-based rows: row 3 gives
            // A4:B4 and row 7 gives A8:B8.
            assertEquals("A" + (row + 4) + ":B" + (row + 4), sheet.getMergedRegion(page).formatAsString());
        }
        // columns at the cells' edges: 2 inches each, then to the line's end
        assertEquals(2 * INCH, sheet.getColumnWidth(0) * 105 / 256, 2);
        assertEquals(3 * INCH, sheet.getColumnWidth(2) * 105 / 256, 2);
        assertEquals(2, sheet.getNumMergedRegions());
        // Rows 0 to 7: two pages of four rows each.
        assertEquals(7, sheet.getLastRowNum());
        // POI gives row heights in twips, so 480 is 24 points.
        assertEquals(480, sheet.getRow(0).getHeight());

        // one stored picture shown on both pages, in the third column a third in; line and box shapes
        assertEquals(1, book.getAllPictures().size());
        // Each picture's anchor starts in column 2 with dx1 at 1024 / 3, a third of the column in
        // POI's 1024 units, and at row 0 then 4, the first row of each page; every other drawing
        // counts as a shape, a line and a box for each of the two pages.
        int pictures = 0, shapes = 0;
        for (HSSFShape s : sheet.getDrawingPatriarch().getChildren()) {
            if (s instanceof HSSFPicture) {
                HSSFPicture p = (HSSFPicture) s;
                assertEquals(2, p.getClientAnchor().getCol1());
                assertEquals(1024 / 3, p.getClientAnchor().getDx1(), 1);
                assertEquals(4 * pictures, p.getClientAnchor().getRow1());
                pictures++;
            } else {
                shapes++;
            }
        }
        assertEquals(2, pictures);
        assertEquals(4, shapes);
    }

    @Test
    public void aSheetPerPageLeavesTheEmptyPagesSheetEmpty() throws Exception {
        ExcelParameter p = new ExcelParameter();
        // With a sheet per page the empty page still gets its sheet, with no rows, and each page's
        // rows start again at 0.
        p.setParam(ExcelParameter.SHEET_PER_PAGE);
        p.setShareLable(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToExcelStream(result(), out, p, null);
        HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(3, book.getNumberOfSheets());
        assertEquals("Alpha", text(book.getSheetAt(0), 0, 1));
        assertEquals(0, book.getSheetAt(1).getPhysicalNumberOfRows());
        assertEquals("Beta", text(book.getSheetAt(2), 0, 1));
        // Page 3's amount, 1234.5 * 3, is in row 3 of its own sheet.
        assertEquals(1234.5 * 3, book.getSheetAt(2).getRow(3).getCell(0).getNumericCellValue(), 0);
    }

    @Test
    public void aPagesRowsDoNotDependOnTheRowsOfThePageBefore() throws Exception {
        ResultFixture r = new ResultFixture("Alpha", "Beta");
        // A field a fortieth of an inch high, two inches down, on Alpha only; Beta's sheet must
        // show none of its edges.
        DSField thin = ResultFixture.place(new DSField(), new ResultFixture.Template(257), 0, 2 * INCH, 2 * INCH, INCH / 40);
        thin.setStringValue("thin");
        ((DSSection) r.getPage(1).getObject(0)).add(thin);
        ExcelParameter p = new ExcelParameter();
        p.setParam(ExcelParameter.SHEET_PER_PAGE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToExcelStream(r, out, p, null);
        HSSFSheet beta = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(1);
        // label and value, the special field, the shapes: as on a page of its own
        assertEquals("Beta", text(beta, 0, 1));
        // Rows 0 to 2, and row 1's height of 576, the values Beta's sheet has when the thin field
        // is on Alpha alone.
        assertEquals(2, beta.getLastRowNum());
        assertEquals(576, beta.getRow(1).getHeight());
    }

    @Test
    public void aSubReportOnANewSheetGoesToASheetOfItsOwn() throws Exception {
        ResultFixture r = new ResultFixture("Alpha");
        // The template's properties put the sub-report on a new sheet named Detail.
        DSSubReport sub = ResultFixture.place(new DSSubReport(), new ResultFixture.Template(33, "OnNewSheet", Boolean.TRUE,
            "SheetName", "Detail"), 0, 2 * INCH, 4 * INCH, 3 * INCH);
        DSField inner = ResultFixture.place(new DSField(), new ResultFixture.Template(257), INCH, INCH, 2 * INCH, INCH / 3);
        inner.setStringValue("Inside");
        sub.add(inner);
        ((DSSection) r.getPage(1).getObject(0)).add(sub);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The page stays on sheet 0 and the sub-report adds sheet 1.
        ExportEngine.exportToExcelStream(r, out, null, null);
        HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, book.getNumberOfSheets());
        // the sub-report's place shows the sheet's name; its field is on that sheet alone
        assertEquals("Detail", text(book.getSheetAt(0), 3, 0));
        assertEquals("Detail", book.getSheetName(1));
        assertEquals("Inside", text(book.getSheetAt(1), 0, 0));
        assertEquals(1, book.getSheetAt(1).getPhysicalNumberOfRows());
    }

    @Test
    public void aChartWithoutCategoriesStaysAPicture() throws Exception {
        ResultFixture r = new ResultFixture("Alpha");
        DSChartPlatform chart = ResultFixture.place(new DSChartPlatform(), new ResultFixture.Template(71), 0, 2 * INCH,
            3 * INCH, 2 * INCH);
        // An empty data set model gives the chart no categories, so it is written as its 288 by
        // 192 image rather than as a native chart.
        chart.setChart(new BufferedImage(288, 192, BufferedImage.TYPE_INT_RGB), new chart.data.ChartDataSetModel(),
            new ArrayList());
        ((DSSection) r.getPage(1).getObject(0)).add(chart);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToExcelStream(r, out, null, null);
        HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(0, HSSFChart.getSheetCharts(book.getSheetAt(0)).length);
        // the chart's image beside the page's picture
        assertEquals(2, book.getAllPictures().size());
    }

    /** A run's amounts and totals, which its band fields keep in their section's record, as numbers; from a result file through the bean. */
    @Test
    public void aRunsAmountsAndTotalsAreNumbersAlsoFromAResultFile() throws Exception {
        // Saves the run, then exports it by path; the base name gets the .xls suffix.
        String rst = Runs.saveRegionSales(6000, dir.newFile("r.rst")), base = new File(dir.getRoot(), "r").getPath();
        assertTrue(new JREngine("someone", "some-key").exportToXls(rst, base));
        // Numbers are gathered row by row, so page 1's number 1.0 falls between the second
        // region's amounts and its total, and the final 2.0 is page 2's; the totals match those in
        // the delimited text export.
        List numbers = new ArrayList();
        for (Row row : new HSSFWorkbook(new FileInputStream(base + ".xls")).getSheetAt(0)) {
            for (Cell cell : row) {
                if (cell.getCellType() == CellType.NUMERIC) {
                    numbers.add(cell.getNumericCellValue());
                }
            }
        }
        // the MinAmount parameter, each region's amounts, total and count, the page numbers
        assertEquals(Arrays.asList(0.0, 120.5, 310.0, 18.75, 449.25, 3.0, 42.25, 260.0, 1.0, 302.25, 2.0, 75.0, 199.99, 88.1,
            363.09, 3.0, 2.0), numbers);
    }
}

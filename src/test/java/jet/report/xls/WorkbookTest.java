/*
 * Builds .xls workbooks through GlobalWorksheet and Worksheet and reads them back with Apache POI
 * to check what was written. The workbook hands out the indexes of fonts, colours and cell formats
 * and holds the string table, so sheet calls take the workbook as an argument. addSheet hands each
 * finished sheet over before write produces the file. Other tests walk the raw SST record chain,
 * write a sheet to a file and read it back byte for byte, and grow a CompoundFile past what its
 * header alone can index.
 */
package jet.report.xls;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

import util.RandomAccessStream;

/** Sheets written into .xls workbooks by Worksheet and GlobalWorksheet, read back with POI. */
public class WorkbookTest {

    /**
     * Serialises the whole workbook into memory; the size checks and POI both work on this byte
     * array.
     */
    private static byte[] write(GlobalWorksheet workbook) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        return out.toByteArray();
    }

    private static HSSFWorkbook read(byte[] file) throws Exception {
        return new HSSFWorkbook(new ByteArrayInputStream(file));
    }

    /**
     * Reads a string cell. A row or cell that was never written makes getRow or getCell return
     * null, so the test fails with an exception instead of comparing null.
     */
    private static String text(HSSFSheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    /**
     * Fills one sheet with a bold header row, text and numbers in rows 1 and 2, a merged non-Latin
     * label in row 3 with a picture anchored there, and a hyperlink in row 5. Two tests share it.
     */
    private static Worksheet salesSheet(GlobalWorksheet workbook, byte[] png) {
        Worksheet sheet = new Worksheet("Sales");
        sheet.setSheetName("Sales");
        Xf bold = new Xf();
        // The font colour is the workbook's colour index for 0x123456, and weight 700 is the bold
        // weight, which POI reports as bold further down.
        bold.setFontIndex((short) workbook.getFontIndex(new BFont((short) 240, (short) 0,
            (short) workbook.getColorIndex(0x123456), (short) 700, (short) 0, (byte) 0, (byte) 0,
            (byte) 0, "Arial")));
        int header = workbook.getXfIndex(bold);
        sheet.addLabel(new BLabel(0, 0, header, "Region", null), workbook);
        sheet.addLabel(new BLabel(0, 1, header, "Amount", null), workbook);
        // Body cells use format index 15 directly rather than one obtained from getXfIndex.
        sheet.addLabel(new BLabel(1, 0, 15, "North", null), workbook);
        sheet.addCell(new BNumber(1, 1, 15, 1234.5));
        // the same text again: both cells end up in the shared string table
        sheet.addLabel(new BLabel(2, 0, 15, "North", null), workbook);
        sheet.addCell(new BNumber(2, 1, 15, -7));
        // Mixes Latin-1, Greek and CJK characters, so the round trip checks text that does not fit
        // in one byte per character.
        sheet.addLabel(new BLabel(3, 0, 15, "Gesamt \u00fcber \u03a3 \u5408\u8a08", null), workbook);
        // Region(3, 0, 3, 1) spans row 3, columns 0 to 1, which POI prints as A4:B4 because that
        // notation counts rows from 1.
        sheet.addMergeRegion(new Region(3, 0, 3, 1));
        sheet.setRowHeight(3, (short) 600);
        // The anchor's first column 3, second column 5 and second row 4 are the values read back
        // at the end of the test.
        sheet.addPicture(workbook, "logo.png", new ImgInfo(new ChartLocInfo(3, 0, 0, 0, 5, 512, 4, 128), png));
        sheet.addHyperLink(new HLink(5, 0, "http://example.com/report", "Details", "Open the report"),
                           workbook, "Details", null, false);
        return sheet;
    }

    @Test
    public void textNumbersMergedCellPictureAndLinkReadBack() throws Exception {
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, Color.RED.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        GlobalWorksheet workbook = new GlobalWorksheet();
        workbook.addSheet(salesSheet(workbook, png.toByteArray()));
        // Full round trip: write to bytes, then parse those bytes with POI.
        HSSFWorkbook book = read(write(workbook));

        HSSFSheet sheet = book.getSheet("Sales");
        assertEquals("Region", text(sheet, 0, 0));
        assertEquals("Amount", text(sheet, 0, 1));
        assertTrue(book.getFontAt(sheet.getRow(0).getCell(0).getCellStyle().getFontIndex()).getBold());
        assertEquals(1234.5, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
        assertEquals(-7, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
        assertEquals("North", text(sheet, 1, 0));
        assertEquals("North", text(sheet, 2, 0));
        assertEquals("Gesamt \u00fcber \u03a3 \u5408\u8a08", text(sheet, 3, 0));
        assertEquals(600, sheet.getRow(3).getHeight());
        assertEquals(1, sheet.getNumMergedRegions());
        assertEquals("A4:B4", sheet.getMergedRegion(0).formatAsString());
        assertEquals("Details", text(sheet, 5, 0));
        assertEquals("http://example.com/report", sheet.getRow(5).getCell(0).getHyperlink().getAddress());

        assertEquals(1, book.getAllPictures().size());
        // The picture bytes come back unchanged, and POI numbers pictures from 1, so the first
        // picture's index is 1.
        assertArrayEquals(png.toByteArray(), book.getAllPictures().get(0).getData());
        HSSFPicture picture = (HSSFPicture) sheet.getDrawingPatriarch().getChildren().get(0);
        assertEquals(1, picture.getPictureIndex());
        assertEquals(3, picture.getClientAnchor().getCol1());
        assertEquals(5, picture.getClientAnchor().getCol2());
        assertEquals(4, picture.getClientAnchor().getRow2());
    }

    @Test
    public void longStringTableGoesOnInContinueRecords() throws Exception {
        // With labelsToSST set, every label goes to the shared string table. A 3000-character text
        // plus 1500 short labels make the table larger than one record can hold.
        GlobalWorksheet workbook = new GlobalWorksheet();
        workbook.labelsToSST = true;
        Worksheet sheet = new Worksheet("Long");
        StringBuilder b = new StringBuilder();
        // k % 50 == 49 puts an Omega at positions 49, 99, 149 and so on; every other position gets
        // a letter cycling from a to z.
        for (int k = 0; k < 3000; k++) {
            b.append(k % 50 == 49 ? '\u03a9' : (char) ('a' + k % 26));
        }
        String longText = b.toString();
        sheet.addLabel(new BLabel(0, 0, 15, longText, null), workbook);
        for (int k = 1; k <= 1500; k++) {
            sheet.addLabel(new BLabel(k, 0, 15, "item " + k, null), workbook);
        }
        workbook.addSheet(sheet);

        RandomAccessStream s = new RandomAccessStream();
        // output writes the SST and its continuations into s and returns their byte count. The
        // loop then walks the chain record by record: each record starts with a 16-bit id and a
        // 16-bit length, read unsigned with & 0xFFFF, and p moves on by those 4 header bytes plus
        // the length.
        int total = workbook.sst.output(s);
        int continues = 0;
        for (int p = 0; p < total;) {
            s.seek(p);
            int id = s.readShort() & 0xFFFF, length = s.readShort() & 0xFFFF;
            assertTrue(length <= Biff.MAX_DATA);
            // Only the first record may be the SST itself (id 0x00FC). Every later one must be a
            // CONTINUE, and no record may carry more than Biff.MAX_DATA data bytes.
            assertEquals(p == 0 ? 0x00FC : Biff.CONTINUE, id);
            continues += p == 0 ? 0 : 1;
            p += 4 + length;
        }
        // Two or more CONTINUE records show the table was split more than once.
        assertTrue(continues >= 2);

        HSSFSheet read = read(write(workbook)).getSheetAt(0);
        // POI joins the split records again, so the long text and every short label must read back
        // whole.
        assertEquals(longText, text(read, 0, 0));
        for (int k = 1; k <= 1500; k++) {
            assertEquals("item " + k, text(read, k, 0));
        }
    }

    @Test
    public void emptySheetsMakeAPaddedStreamWithValidDistinctNames() throws Exception {
        // Four empty sheets: one with a null name, one with invalid characters, one that
        // duplicates another apart from case, and one with an over-long name.
        GlobalWorksheet workbook = new GlobalWorksheet();
        String[] given = {null, "Q1/Q2: [Sales]", "q1_q2_ _sales_", "A very long report name past thirty-one"};
        for (int k = 0; k < given.length; k++) {
            Worksheet sheet = new Worksheet("");
            sheet.setSheetName(given[k]);
            workbook.addSheet(sheet);
        }
        byte[] file = write(workbook);
        // header, 4096 bytes of Workbook stream, directory and FAT
        assertEquals(512 + 4096 + 512 + 512, file.length);
        HSSFWorkbook book = read(file);
        // Expected names: null becomes Sheet1, and the characters / : [ ] become _. The third name
        // equals the second apart from case, so it gets " (2)". The long name is cut to 31
        // characters.
        String[] names = {"Sheet1", "Q1_Q2_ _Sales_", "q1_q2_ _sales_ (2)", "A very long report name past th"};
        assertEquals(names.length, book.getNumberOfSheets());
        for (int k = 0; k < names.length; k++) {
            assertEquals(names[k], book.getSheetName(k));
            assertEquals(0, book.getSheetAt(k).getPhysicalNumberOfRows());
        }
    }

    @Test
    public void formulasCompileAndBadOnesFallBackToTheirValue() throws Exception {
        // addFormula returns text that is empty when the formula compiles and holds the parser's
        // message when it does not. A formula that fails is written as its value instead.
        GlobalWorksheet workbook = new GlobalWorksheet();
        Worksheet sheet = new Worksheet("F");
        sheet.addCell(new BNumber(0, 0, 15, 2));
        sheet.addCell(new BNumber(1, 0, 15, 3));
        Formula good = new Formula();
        good.row = 2;
        good.text = "=ROUND(SUM(A1:$A$2)*-2^2, 1) & \"x\"";
        assertEquals("", sheet.addFormula(good, workbook).toString());
        Formula bad = new Formula();
        bad.row = 3;
        bad.value = 42;
        bad.text = "=SUM(A1:A2";
        assertTrue(sheet.addFormula(bad, workbook).toString().contains("missing ')'"));
        workbook.addSheet(sheet);

        HSSFSheet read = read(write(workbook)).getSheetAt(0);
        // POI prints the compiled tokens back without the leading = and the spaces. That shows the
        // unary minus, the power, the mixed relative and absolute range and the & concatenation
        // all compiled.
        assertEquals("ROUND(SUM(A1:$A$2)*-2^2,1)&\"x\"", read.getRow(2).getCell(0).getCellFormula());
        // The cell of the unparsable formula holds its value 42 as a plain number.
        assertEquals(42, read.getRow(3).getCell(0).getNumericCellValue(), 0);
    }

    @Test
    public void sheetSpilledToAFileReadsBackToTheSameRecords() throws Exception {
        // A sheet written to memory and to a file must give the same bytes once the file is read
        // into a fresh Worksheet and written again. The picture data here is just five bytes.
        GlobalWorksheet workbook = new GlobalWorksheet();
        Worksheet sheet = salesSheet(workbook, new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        ByteArrayOutputStream before = new ByteArrayOutputStream();
        sheet.write(before, new RandomAccessStream());

        File spill = File.createTempFile("sheet", ".spill");
        try (RandomAccessFile f = new RandomAccessFile(spill, "rw")) {
            sheet.write(f, new RandomAccessStream());
            f.seek(0);
            Worksheet again = new Worksheet("again");
            // The file is rewound first so that read starts at its beginning; 8 is passed as
            // given.
            again.read(f, new RandomAccessStream(), 8);
            assertEquals("Sales", again.getSheetName());
            ByteArrayOutputStream after = new ByteArrayOutputStream();
            again.write(after, new RandomAccessStream());
            assertArrayEquals(before.toByteArray(), after.toByteArray());
            // getRecordsLength of the reread sheet equals the byte count of the first write.
            assertEquals(before.size(), again.getRecordsLength());
        } finally {
            spill.delete();
        }
    }

    @Test
    public void largeStreamNeedsDifatSectors() throws Exception {
        // 8 MiB + 3 bytes fills 16385 sectors of 512 bytes. That needs 129 FAT sectors of 128
        // entries each, more than the 109 FAT sector slots in the compound file header, so DIFAT
        // sectors must be written.
        int size = 8 * 1024 * 1024 + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size + 100000);
        // The CompoundFile is told the full stream size up front and is then fed 4096-byte blocks.
        CompoundFile file = new CompoundFile(out, size);
        byte[] block = new byte[4096];
        for (int k = 0; k < size; k += block.length) {
            // Each block's first byte is tagged with the low 8 bits of its index k >> 12, so a
            // misplaced sector shows up as a wrong tag.
            block[0] = (byte) (k >> 12);
            // The last call writes only the 3 bytes left, since size - k is 3 there.
            file.write(block, 0, Math.min(block.length, size - k));
        }
        file.close();
        POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(out.toByteArray()));
        DocumentInputStream in = fs.createDocumentInputStream("Workbook");
        byte[] data = in.readAllBytes();
        assertEquals(size, data.length);
        // Block 2047 starts at 2047 * 4096. Its tag is 2047, which as a byte is -1.
        assertEquals((byte) (2047 * 4096 >> 12), data[2047 * 4096]);
    }
}

/*
 * Tests export of report results as delimited text. A saved two-page run is exported through
 * JREngine twice, once with commas and no quote marks and once with semicolons and quote marks,
 * and the lines are compared. A small built result is then exported through ExportEngine to show
 * how inner quote marks are escaped and how the repeat option copies a tall object into the
 * records of the later lines it spans.
 */
package jet.export;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.bean.JREngine;
import jet.bean.TextParameter;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.rptengine.Runs;

/** A result written as delimited text, a record for each line of a page's objects. */
public class DelimitedTextTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** From a saved two-page run through the bean, once with commas and once with semicolons and quote marks. */
    @Test
    public void eachLineOfAPageIsARecordOfItsValues() throws Exception {
        // Saves the region sales run into a temporary file and returns its path.
        String rst = Runs.saveRegionSales(6000, dir.newFile("r.rst"));
        File plain = new File(dir.getRoot(), "r.csv"), quoted = new File(dir.getRoot(), "r.txt");
        JREngine e = new JREngine("someone", "some-key");
        // delimited (normal text off), no repeat, the delimiter, ..., no quote mark
        assertTrue(e.exportToText(rst, plain.getPath(), false, false, ',', -1, -1, false, false));
        // this form takes the quote mark
        assertTrue(e.exportToText(rst, quoted.getPath(), false, false, ';'));
        // Keeps only the lines that split into three fields; the totals match their rows, 120.50 +
        // 310.00 + 18.75 = 449.25 over 3 rows, 42.25 + 260.00 = 302.25 over 2, and 75.00 + 199.99
        // + 88.10 = 363.09 over 3.
        List records = new ArrayList();
        for (String line : Files.readAllLines(plain.toPath())) {
            if (line.split(",").length == 3) {
                records.add(line);
            }
        }
        assertEquals(Arrays.asList("Sales by region,Orders from,0", "Acme,Paper,120.50", "Initech,Toner,310.00", "Globex,Ink,18.75",
            "Total,449.25,3", "Umbrella,Paper,42.25", "Initech,Paper,260.00", "Total,302.25,2", "Globex,Ink,75.00",
            "Acme,Toner,199.99", "Umbrella,Paper,88.10", "Total,363.09,3"), records);
        List lines = Files.readAllLines(plain.toPath());
        assertEquals("Region,East", lines.get(3));
        assertEquals("Page,2", lines.get(lines.size() - 1));
        List marked = Files.readAllLines(quoted.toPath());
        // Only the delimiter and quoting differ, so both files have the same number of lines.
        assertEquals(lines.size(), marked.size());
        assertTrue(marked.contains("\"Umbrella\";\"Paper\";\"88.10\""));
    }

    @Test
    public void withRepeatAnObjectBesideLaterLinesIsInTheirRecordsToo() throws Exception {
        ResultFixture r = new ResultFixture("Alpha");
        int inch = ResultFixture.INCH;
        // One inch high and starting a tenth of an inch down, five inches to the right, the field
        // spans both the label line and the Page 1 line.
        DSField tall = ResultFixture.place(new DSField(), new ResultFixture.Template(257), 5 * inch, inch / 10, inch, inch);
        tall.setStringValue("Tall \"one\"");
        ((DSSection) r.getPage(1).getObject(0)).add(tall);
        TextParameter p = new TextParameter();
        p.setNormalTextFile(false);
        p.setUseQuoteMark(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToTextStream(r, out, p, null);
        // An inner quote mark is doubled; without repeat the tall field appears only in the record
        // of its first line.
        assertEquals("\"Name:\",\"Alpha\",\"Tall \"\"one\"\"\"\n\"Page 1\"\n", out.toString("UTF-8"));
        p.setRepeat(true);
        out.reset();
        ExportEngine.exportToTextStream(r, out, p, null);
        assertEquals("\"Name:\",\"Alpha\",\"Tall \"\"one\"\"\"\n\"Page 1\",\"Tall \"\"one\"\"\"\n", out.toString("UTF-8"));
    }
}

package jet.bean;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jet.ReportEnv;
import jet.controls.JetObject;
import jet.datastream.Communicator;
import jet.export.PdfPsXmlExportTest;
import jet.ie.RSDLoadControler;
import jet.ie.RSDSaveControler;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.VersionException;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.Runs;
import jet.rptservice.pub.RSDInfo;

/** The engine bean on the shipped report set: the licence gate and a run behind it. */
public class JREngineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static JREngine bean(JREngine e) {
        e.setReportHome(".");
        e.setCatName("reports/Sales.cat");
        e.setReportName("reports/RegionSales.cls");
        return e;
    }

    @Test
    public void aBeanWithAUidAndKeyRefusesToRunAndSaysWhy() {
        JREngine e = bean(new JREngine("someone", "some-key"));
        e.runReport();
        assertNull(e.getReportCommunicator());
        assertEquals(ReportEnv.check(e, "someone", "some-key", 5)[1], e.getStatus());
        assertFalse(e.exportToHtml(new File(dir.getRoot(), "r.html").getPath()));
        e.exit();
    }

    /** RegionSales run behind the gate: through the set engine of a bean whose check never ran. */
    private static Communicator run(JREngine e) throws Exception {
        JRSetEngine set = new JRSetEngine(e);
        set.runReport();
        Communicator c = set.getCommunicator("OrdersByRegion", null);
        c.waitFinished();
        return c;
    }

    /** A where portion the bean is given is ANDed to the report query's own condition. */
    @Test
    public void aWherePortionRestrictsTheRows() throws Exception {
        JREngine e = bean(new JREngine());
        e.setWherePortion("REGION = 'East'");
        assertEquals("[Acme, Initech, Globex]", Runs.named(Runs.results(run(e), 0), "Customer").toString());
    }

    /** A run given a result set takes the data set's records from it instead of the catalog's database. */
    @Test
    public void aRunGivenAResultSetShowsItsRows() throws Exception {
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:givenOrders")) {
            db.createStatement().execute("CREATE TABLE T (REGION VARCHAR(9), CUSTOMER VARCHAR(9), PRODUCT VARCHAR(9),"
                    + " ORDER_DATE DATE, AMOUNT DECIMAL(10, 2)); INSERT INTO T VALUES"
                    + " ('South', 'Hooli', 'Ink', DATE '2024-01-02', 12.50),"
                    + " ('South', 'Pied', 'Pens', DATE '2024-01-03', 7.25)");
            JRSetEngine set = new JRSetEngine(bean(new JREngine()));
            set.setResultSet(db.createStatement().executeQuery("SELECT * FROM T"));
            set.runReport();
            Communicator c = set.getCommunicator("OrdersByRegion", null);
            c.waitFinished();
            List r = Runs.results(c, 0);
            assertEquals("[Hooli, Pied]", Runs.named(r, "Customer").toString());
            assertEquals("[19.75]", Runs.named(r, "RegionTotal").toString());
        }
    }

    /** The results of a finished run's pages (their classes and texts), one string a page. */
    private static List pages(Communicator c) throws Exception {
        c.waitFinished();
        List pages = new ArrayList();
        for (int p = 1; p <= c.getPageNum(); p++)
            pages.add(Runs.results(c, p).toString().replaceAll("@\\p{XDigit}+", ""));
        return pages;
    }

    /**
     * A run with a parameter saved as a data bundle (as the bean's saveRSD: genRSDInfo and the
     * saver) runs again from it (as its runReport(docId): the loader and
     * JRSetEngine.runReport(RSDInfo)) with the catalog's database gone; the live report set
     * survives the save. So do runs of sub-reports (each placement with its own records), of linked
     * reports and of a parameter bound to a column.
     */
    @Test
    public void aRunSavedAsADataBundleRunsAgainWithoutTheDatabase() throws Exception {
        JREngine e = bean(new JREngine());
        e.setParamValues("MinAmount=100");
        JRSetEngine set = new JRSetEngine(e);
        set.runReport();
        List run = pages(set.getCommunicator("OrdersByRegion", null));
        Communicator c = runSavedBundle(set, "OrdersByRegion");
        assertEquals("[OrdersByRegion]", Arrays.toString(set.getSetEngine().getReportSet().getAllReportsName()));
        assertEquals(run, pages(set.getCommunicator("OrdersByRegion", null)));
        assertEquals(run, pages(c));
        assertEquals("[Acme, Initech, Initech, Acme]", Runs.named(Runs.results(c, 0), "Customer").toString());

        e = bean(new JREngine());
        e.setReportName("reports/SubReports.cls");
        set = new JRSetEngine(e);
        set.runReport();
        run = pages(set.getCommunicator("RegionList", null));
        c = runSavedBundle(set, "RegionList");
        assertEquals(run, pages(c));
        assertEquals("[East, North, West]", Runs.named(Runs.results(c, 0), "OrderRegionField").toString());
        assertEquals("[Acme, Initech, Globex, Umbrella, Initech, Globex, Acme, Umbrella]",
                Runs.named(Runs.results(c, 0), "Customer").toString());

        // the reports a run links to, and a parameter bound to a column, come from the bundle too
        e = bean(new JREngine());
        e.setReportName("reports/RegionLinks.cls");
        set = new JRSetEngine(e);
        set.runReport();
        run = links(set.getCommunicator("RegionLinks", null));
        assertEquals(3, run.size());
        assertEquals(run, links(runSavedBundle(set, "RegionLinks")));
        e = bean(new JREngine());
        e.setReportName("reports/UserOrders.cls");
        e.setSID("ann");
        e.setParamValues("UserRegion=West");
        set = new JRSetEngine(e);
        set.runReport();
        run = pages(set.getCommunicator("UserOrders", null));
        assertEquals(run, pages(runSavedBundle(set, "UserOrders")));

        // a file that is no bundle is refused with a message number
        try {
            new RSDLoadControler(saveResult()).openFile();
            fail();
        } catch (VersionException x) {
            assertEquals(RSDLoadControler.NOT_READ, x.getErrorCode());
        }
    }

    /** The pages of the reports a run linked to. */
    private static List links(Communicator c) throws Exception {
        c.waitFinished();
        List pages = new ArrayList();
        for (Object l : ((jet.rptengine.JCommunicator) c).getLinkComms())
            pages.add(pages((Communicator) l));
        return pages;
    }

    /** A run's bundle written and read back as the bean does, run with its catalog's database gone. */
    private Communicator runSavedBundle(JRSetEngine set, String report) throws Exception {
        RSDInfo info = set.getSetEngine().genRSDInfo();
        String rsd = new File(dir.getRoot(), "r.rsd").getPath();
        RSDSaveControler saver = new RSDSaveControler(rsd);
        saver.setUniverse(info.getUniverse());
        saver.setReportNames(info.getRptSetNames());
        saver.setRptInfos(0, info.getReportInfos()[0]);
        saver.setParameter(info.getParameter());
        for (int i = 0; i < info.getRptSetNames().length; i++) {
            saver.setRptSet(i, info.getRptSets()[i]);
            for (Object k : info.getResultSet()[i].keySet())
                saver.setResultSet(i, (String) k, (ResultSet) info.getResultSet()[i].get(k));
        }
        saver.write();
        RSDLoadControler loader = new RSDLoadControler(rsd);
        loader.openFile();
        info = new RSDInfo();
        info.setLoader(loader);
        info.setUniverse(loader.getUniverse());
        info.setRptSetNames(loader.getReportNames());
        info.setMainRptInfo(loader.getRptInfo(0));
        info.setParameter(loader.getParameters());
        JetRptReportSet[] sets = new JetRptReportSet[info.getRptSetNames().length];
        for (int i = 0; i < sets.length; i++)
            sets[i] = loader.getReportSet(i);
        info.setRptSets(sets);
        JetObject.findByInstName(info.getUniverse(), "SalesDBConnection").nameToProperty("URL")
                .set("jdbc:h2:mem:gone;IFEXISTS=TRUE");
        JRSetEngine bundle = new JRSetEngine(bean(new JREngine()));
        bundle.runReport(info);
        return bundle.getCommunicator(report, null);
    }

    /** Errors: a query the database refuses reaches every listener given to the bean and its status. */
    @Test
    public void aFailingQueryReachesEveryListenerAndTheStatus() throws Exception {
        JREngine e = bean(new JREngine());
        e.setWherePortion("NO_SUCH_COLUMN = 1");
        List heard = new ArrayList();
        e.addEngineListener((thread, error, type, message) -> heard.add(error));
        run(e);
        assertEquals(1, heard.size());
        assertSame(heard.get(0), e.getThreadError());
        assertTrue(e.getStatus(), e.getStatus().matches("(?s).*300002: Orders, .*NO_SUCH_COLUMN.*"));
    }

    /** A result file as the bean saves a run (report, its view and their names). */
    private String saveResult() throws Exception {
        return saveResult(run(bean(new JREngine())));
    }

    private String saveResult(Communicator run) throws Exception {
        String rst = new File(dir.getRoot(), "r.rst").getPath();
        RSTExporter saver = RSTExporterFactory.createRSTExporter(0, rst);
        saver.setCommunicators("OrdersByRegion", "OrdersByRegion", run);
        Hashtable infos = new Hashtable();
        infos.put("OrdersByRegion", new Vector(Arrays.asList(new Object[] {new String[] {"OrdersByRegion", "", ""}})));
        saver.setReportInfos(infos);
        saver.saveRSTFile();
        return rst;
    }

    /** A saved result file exported by a bean the gate refuses. */
    @Test
    public void aSavedResultIsExportedWithoutTheGate() throws Exception {
        String rst = saveResult(), out = new File(dir.getRoot(), "r").getPath();
        JREngine e = new JREngine("someone", "some-key");
        assertTrue(e.exportToHtml(rst, out + ".html") && e.exportToPdf(rst, out + ".pdf") && e.exportToRtf(rst, out + ".rtf")
                && e.exportToPS(rst, out + ".ps") && e.exportToXML(rst, out + ".xml", false, (String) null)
                && e.exportToText(rst, out + ".txt", true));
        assertTrue(new String(Files.readAllBytes(new File(out + ".txt").toPath()), StandardCharsets.UTF_8).contains("Umbrella"));
        assertTrue(e.exportToPDF(new ExportInfo(null, null, rst, out + "1.pdf", new int[] {1}), new PDFParameter()));
        assertTrue(e.getStatus().startsWith("OK"));
    }

    /** A bean the gate refuses mails a saved result, as the PDF it exports, through the SMTP server it is set to. */
    @Test
    public void aSavedResultIsMailedAsPdfThroughTheConfiguredServer() throws Exception {
        String pdf = new File(dir.getRoot(), "r.pdf").getPath();
        GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        server.start();
        JREngine e = new JREngine("someone", "some-key");
        try {
            e.configMailServer("127.0.0.1", "reports@localhost", server.getSmtp().getPort());
            assertTrue(e.exportToPdf(saveResult(), pdf));
            e.sendNormalMail("boss@localhost", "Sales by region", "attached", null, null, false, new Vector(Arrays.asList(pdf)));
            assertTrue(server.waitForIncomingEmail(5000, 1));
            MimeMessage msg = server.getReceivedMessages()[0];
            assertEquals("Sales by region", msg.getSubject());
            assertEquals("reports@localhost", msg.getFrom()[0].toString());
            Part part = ((Multipart) msg.getContent()).getBodyPart(1);
            assertEquals(Part.ATTACHMENT, part.getDisposition());
            assertEquals("r.pdf", part.getFileName());
            try (InputStream in = part.getInputStream(); PDDocument d = Loader.loadPDF(in.readAllBytes())) {
                assertTrue(new PDFTextStripper().getText(d).contains("Umbrella"));
            }
            assertEquals("Export OK!", e.getStatus());
        } finally {
            e.configMailServer(null, null, 25);
            server.stop();
        }
    }

    /** The bean lists the stand-in printer and its trays, and prints a saved result file on it. */
    @Test
    public void aSavedResultIsPrintedOnTheListedPrinter() throws Exception {
        String rst = saveResult();
        File jobs = dir.newFolder("printer");
        System.setProperty("printer.folder", jobs.getPath());
        try {
            assertTrue(JREngine.getAllPrinters().contains("File Printer"));
            assertEquals(Arrays.asList("main", "manual"), JREngine.getAllMediaTray("File Printer"));
            JREngine e = new JREngine("someone", "some-key");
            e.printReport(new ExportInfo(null, null, rst, (String) null, null), null, false, null, false, e, 1,
                    "File Printer", null, "RegionSales");
            File[] printed = jobs.listFiles();
            assertEquals(1, printed.length);
            assertTrue(PdfPsXmlExportTest.psText(printed[0]).contains("Umbrella"));
            assertEquals("OK", e.getPrintStatus());
        } finally {
            System.clearProperty("printer.folder");
        }
    }

    /** The bean's fax of a result to the number: standard resolution, no cover page. */
    private static boolean fax(JREngine e, ExportInfo info, String number) throws Exception {
        return e.exportToFax(info, number, "COM1", 9600, 0, null, 0, 0, 60, false, false, false, false, null, null, null,
                null, null, null, null, null, false, false, false, false);
    }

    /** A bean the gate refuses faxes a saved two-page result to the stand-in fax device and fax server as fax TIFFs. */
    @Test
    public void aSavedResultIsFaxedAsOneTiffOfItsPages() throws Exception {
        JetRptReportSet set = Runs.load("reports/RegionSales.cls");
        ((JetRptPagePanel) JetObject.findByInstName(set, "Page")).height.setUnitValue(6000);
        JCommunicator run = Runs.run("reports/RegionSales.cls", set, "OrdersByRegion", null, null);
        assertEquals(2, run.getPageNum());
        ExportInfo info = new ExportInfo(null, null, saveResult(run), (String) null, null);
        JREngine e = new JREngine("someone", "some-key");
        assertFalse(fax(e, info, "555-0101"));
        String refused = e.getStatus();
        assertTrue(refused, refused.contains("2230061"));
        File faxes = dir.newFolder("fax");
        System.setProperty("fax.folder", faxes.getPath());
        try {
            assertTrue(fax(e, info, "555-0101") && fax(e, info, "555-0102"));
            assertTrue(e.exportToFaxServer(info, "reports", new JRFaxServerInfo("localhost", 4559, "555-0103"), null));
        } finally {
            System.clearProperty("fax.folder");
        }
        for (String number : new String[] {"555-0101", "555-0102", "555-0103"}) {
            try (ImageInputStream in = ImageIO.createImageInputStream(new File(faxes, number + "-1.tif"))) {
                ImageReader reader = ImageIO.getImageReaders(in).next();
                reader.setInput(in);
                assertEquals(2, reader.getNumImages(true));
                BufferedImage p1 = reader.read(0), p2 = reader.read(1);
                // A4 at 204 dots an inch across, 98 down (the server's fax is fine: 196), CCITT T.4
                assertEquals(1687, p1.getWidth());
                assertEquals(number.endsWith("3") ? 816 : 408, p1.getHeight());
                assertEquals(3, TIFFDirectory.createFromMetadata(reader.getImageMetadata(0))
                        .getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0));
                assertTrue(black(p1) > 1000 && black(p2) > 100 && black(p1) != black(p2));
            }
        }
        try {
            e.exportToFaxServer(info, "reports", new JRFaxServerInfo("localhost", 4559, "555-0103"), null);
            fail();
        } catch (JRFaxServerException x) {
            assertEquals(2230062, x.getErrorKey());
            assertTrue(e.getStatus().contains("2230062"));
        }
    }

    private static int black(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                n += (img.getRGB(x, y) & 0xffffff) == 0 ? 1 : 0;
        return n;
    }
}

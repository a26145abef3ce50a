/*
 * Sends reports by mail through a GreenMail SMTP server started on a free local port for each
 * test, then takes the received message apart: subject, sender, the HTML body with its inline
 * picture, and attachments as PDF, result file or Excel. mailconfig holds the SMTP host, port,
 * sender and timeout in static fields. startServer sets them before each test and stopServer
 * resets them to fixed values afterwards, so no test sees another's settings. Mails built from a
 * result are cleared in a finally block whether sending succeeds or fails. The last two tests
 * cover a missing recipient, a port with no listener, and a listener that never answers.
 */
package jet.export;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Vector;

import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.SendFailedException;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jet.bean.ExcelParameter;
import jet.bean.JREngine;
import jet.bean.MailInformation;
import jet.bean.TextParameter;
import jet.datastream.Communicator;
import jet.export.mail.mail;
import jet.export.mail.mailconfig;
import jet.rptengine.Runs;

/** A report mailed through an SMTP server on this machine, and mails that cannot go. */
public class MailExportTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private GreenMail server;

    @Before
    public void startServer() {
        // dynamicPort lets the server take any free port; the port actually bound is read back
        // through getSmtp().getPort() for mailconfig.
        server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        server.start();
        mailconfig.SMTPServerIP = "127.0.0.1";
        mailconfig.SMTPServerPort = server.getSmtp().getPort();
        mailconfig.MyMailAddress = "reports@localhost";
    }

    @After
    public void stopServer() {
        // The server is stopped before the static settings are reset, and timeout is reset too
        // because the last test lowers it.
        server.stop();
        mailconfig.SMTPServerIP = null;
        mailconfig.SMTPServerPort = 25;
        mailconfig.MyMailAddress = null;
        mailconfig.timeout = 60000;
    }

    @Test
    public void theReportGoesAsPdfAttachmentWithAnHtmlBody() throws Exception {
        MailInformation info = new MailInformation();
        info.setMailTo("boss@localhost");
        info.setCarbonCopy("clerk@localhost");
        info.setSubject("Sales");
        // With these format flags the checks below expect an HTML body with an inline picture and
        // a single PDF attachment.
        info.setMailFormat(0, false);
        info.setMailFormat(3, true);
        info.setMailFormat(10, true);
        // Attachments are named after the base name of the report path, so reports/Sales.cls gives
        // Sales.pdf.
        mail m = new mail(new ResultFixture("Alpha", "Beta"), "reports/Sales.cls");
        try {
            m.send(info);
        } finally {
            m.clear();
        }
        // Two messages are expected because the To and the Cc address each receive a copy; the
        // wait gives up after five seconds.
        assertTrue(server.waitForIncomingEmail(5000, 2));
        MimeMessage msg = server.getReceivedMessages()[0];
        assertEquals("Sales", msg.getSubject());
        assertEquals("reports@localhost", msg.getFrom()[0].toString());
        // The top-level multipart holds the body first and the PDF second, and the body is itself
        // a related multipart of HTML and picture.
        Multipart mixed = (Multipart) msg.getContent();
        assertEquals(2, mixed.getCount());
        Multipart related = (Multipart) mixed.getBodyPart(0).getContent();
        String html = (String) related.getBodyPart(0).getContent();
        PdfPsXmlExportTest.assertInOrder(html, "Name:", "Alpha", "Beta");
        // the picture goes with the body, found by its content id
        assertEquals(2, related.getCount());
        String cid = ((MimeBodyPart) related.getBodyPart(1)).getContentID();
        // A Content-ID header is wrapped in angle brackets, which a cid: reference leaves out, so
        // the first and last characters are cut before searching the HTML.
        assertTrue(html.contains("cid:" + cid.substring(1, cid.length() - 1)));
        Part pdf = mixed.getBodyPart(1);
        assertEquals(Part.ATTACHMENT, pdf.getDisposition());
        assertEquals("Sales.pdf", pdf.getFileName());
        // The whole attachment is read into memory so PDFBox can load it, and try-with-resources
        // closes both the stream and the document.
        try (InputStream in = pdf.getInputStream(); PDDocument doc = Loader.loadPDF(in.readAllBytes())) {
            PdfPsXmlExportTest.assertInOrder(new PDFTextStripper().getText(doc), "Alpha", "Beta");
        }
    }

    /** A run mailed as its result file, which opens again with the same pages, and as Excel in the mail's Excel mode. */
    @Test
    public void aRunGoesAsAResultFileAndAsExcelWithTheMailsSettings() throws Exception {
        Communicator run = Runs.runRegionSales(6000);
        MailInformation info = new MailInformation();
        info.setMailTo("boss@localhost");
        info.setMailFormat(0, false);
        info.setMailFormat(4, true);
        info.setMailFormat(7, true);
        // With a sheet per page, the two-page run is expected to give a workbook of two sheets.
        info.setExcelParam(ExcelParameter.SHEET_PER_PAGE);
        mail m = new mail(run, "reports/RegionSales.cls");
        try {
            m.send(info);
        } finally {
            m.clear();
        }
        assertTrue(server.waitForIncomingEmail(5000, 1));
        Multipart mixed = (Multipart) server.getReceivedMessages()[0].getContent();
        // Part 0 is the body, so the result file is the first attachment and the Excel file the
        // second.
        MimeBodyPart rst = (MimeBodyPart) mixed.getBodyPart(1);
        assertEquals("RegionSales.rst", rst.getFileName());
        File file = new File(dir.getRoot(), "mailed.rst");
        rst.saveFile(file);
        // Opening the saved file again through JREngine, with no page list, must give back the
        // run's two pages with the same text.
        Communicator back = new JREngine("someone", "some-key").getCommunicator(file.getPath(), (int[]) null);
        assertEquals(2, back.getPageNum());
        assertEquals(text(run), text(back));
        Part xls = mixed.getBodyPart(2);
        assertEquals("RegionSales.xls", xls.getFileName());
        try (InputStream in = xls.getInputStream()) {
            assertEquals(2, new HSSFWorkbook(in).getNumberOfSheets());
        }
    }

    /**
     * Text export serves as the comparison key: two results with the same pages give the same
     * text.
     */
    private static String text(Communicator comm) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToTextStream(comm, out, new TextParameter(), null);
        return out.toString("UTF-8");
    }

    @Test
    public void aMailWithNoRecipientIsNotSent() throws Exception {
        MailInformation info = new MailInformation();
        info.setSubject("Sales");
        // Without a report path there is nothing to name attachments after, and the info has no
        // recipient at all.
        mail m = new mail(new ResultFixture("Alpha"), null);
        try {
            m.send(info);
            fail();
        } catch (SendFailedException e) {
            // refused before the server is asked
        } finally {
            m.clear();
        }
        // The server's empty inbox confirms that nothing reached it.
        assertEquals(0, server.getReceivedMessages().length);
    }

    @Test
    public void aServerThatRefusesOrDoesNotAnswerFailsTheMail() throws Exception {
        int closed;
        // Binding port 0 and closing at once leaves a port that was just free and now has no
        // listener, so a connection to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        try {
            // This overload is given the host and the closed port directly instead of reading them
            // from mailconfig.
            new mail(null, null).send("127.0.0.1", "boss@localhost", "Sales", "see the files", null, null, false,
                    closed, new Vector());
            fail();
        } catch (MessagingException e) {
            // connection refused
        }
        // The silent socket below lets a connection open but never sends a greeting, so only this
        // 500 ms timeout can end the wait.
        mailconfig.timeout = 500;
        try (ServerSocket silent = new ServerSocket(0)) {
            mailconfig.SMTPServerPort = silent.getLocalPort();
            MailInformation info = new MailInformation();
            info.setMailTo("boss@localhost");
            long start = System.currentTimeMillis();
            mail m = new mail(new ResultFixture("Alpha"), null);
            try {
                m.send(info);
                fail();
            } catch (MessagingException e) {
                // Finishing well under ten seconds shows the 500 ms timeout was applied rather
                // than the 60000 ms that stopServer restores.
                assertTrue(System.currentTimeMillis() - start < 10000);
            } finally {
                m.clear();
            }
        }
    }
}

package jet.export;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Vector;

import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.SendFailedException;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jet.bean.MailInformation;
import jet.export.mail.mail;
import jet.export.mail.mailconfig;

/** J9: a report mailed through an SMTP server on this machine, and mails that cannot go. */
public class MailExportTest {

    private GreenMail server;

    @Before
    public void startServer() {
        server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        server.start();
        mailconfig.SMTPServerIP = "127.0.0.1";
        mailconfig.SMTPServerPort = server.getSmtp().getPort();
        mailconfig.MyMailAddress = "reports@localhost";
    }

    @After
    public void stopServer() {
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
        info.setMailFormat(0, false);
        info.setMailFormat(3, true);
        info.setMailFormat(10, true);
        mail m = new mail(new ResultFixture("Alpha", "Beta"), "reports/Sales.cls");
        try {
            m.send(info);
        } finally {
            m.clear();
        }
        assertTrue(server.waitForIncomingEmail(5000, 2));
        MimeMessage msg = server.getReceivedMessages()[0];
        assertEquals("Sales", msg.getSubject());
        assertEquals("reports@localhost", msg.getFrom()[0].toString());
        Multipart mixed = (Multipart) msg.getContent();
        assertEquals(2, mixed.getCount());
        Multipart related = (Multipart) mixed.getBodyPart(0).getContent();
        String html = (String) related.getBodyPart(0).getContent();
        PdfPsXmlExportTest.assertInOrder(html, "Name:", "Alpha", "Beta");
        // the picture goes with the body, found by its content id
        assertEquals(2, related.getCount());
        String cid = ((MimeBodyPart) related.getBodyPart(1)).getContentID();
        assertTrue(html.contains("cid:" + cid.substring(1, cid.length() - 1)));
        Part pdf = mixed.getBodyPart(1);
        assertEquals(Part.ATTACHMENT, pdf.getDisposition());
        assertEquals("Sales.pdf", pdf.getFileName());
        try (InputStream in = pdf.getInputStream(); PDDocument doc = Loader.loadPDF(in.readAllBytes())) {
            PdfPsXmlExportTest.assertInOrder(new PDFTextStripper().getText(doc), "Alpha", "Beta");
        }
    }

    @Test
    public void aMailWithNoRecipientIsNotSent() throws Exception {
        MailInformation info = new MailInformation();
        info.setSubject("Sales");
        mail m = new mail(new ResultFixture("Alpha"), null);
        try {
            m.send(info);
            fail();
        } catch (SendFailedException e) {
            // refused before the server is asked
        } finally {
            m.clear();
        }
        assertEquals(0, server.getReceivedMessages().length);
    }

    @Test
    public void aServerThatRefusesOrDoesNotAnswerFailsTheMail() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        try {
            new mail(null, null).send("127.0.0.1", "boss@localhost", "Sales", "see the files", null, null, false,
                    closed, new Vector());
            fail();
        } catch (MessagingException e) {
            // connection refused
        }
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
                assertTrue(System.currentTimeMillis() - start < 10000);
            } finally {
                m.clear();
            }
        }
    }
}

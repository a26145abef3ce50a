/*
 * Keeps the state of one mailing between calls: setNextInformation (or send with an information)
 * must come before produceFile, because produceFile and send() read the information and fail while
 * it is null. Each produceFile run writes its exports into one lazily created temporary folder and
 * adds them to two lists: attachments in files, and the HTML mail body with its images in
 * bodyFiles. send() turns those lists into one MIME message through deliver, and the file lists
 * keep growing until clear deletes the folder and empties them. The send taking a host and a
 * Vector skips the information and the file lists, and only shares the folder and the log-in.
 */
package jet.export.mail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.SendFailedException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.MailInformation;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.xml.ExportToXML;
import jet.ie.ConvertToJCommunicator;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.rptengine.JCommunicator;
import jet.security.PageFilter;

/**
 * Mails a report through an SMTP server. produceFile writes the result in each format the mail
 * information asks for, with its settings, into a folder of its own (HTML as the body for format
 * 10, a result file for format 4, delimited text as ".csv" for format 5); send mails every file
 * produced so far, zipped into one archive when asked, with the information's addresses, subject
 * and text. The server is the one given with the log-in, else the configured one (mailconfig).
 */
public class mail {

    /** Error number of a mail format this build does not write (reserved). */
    public static final int UNSUPPORTED_FORMAT = 131093;

    /**
     * Finds content-id references of the form "cid:NAME.mail@HOST" up to the closing quote; group
     * 1 is NAME and picks the inline file. For example, "cid:logo.png.mail@x" gives group 1
     * "logo.png" and Content-ID "<logo.png.mail@x>". The lazy quantifier stops NAME at the first
     * ".mail@".
     */
    private static final Pattern CID = Pattern.compile("cid:([^\"]+?)\\.mail@[^\"]+");

    /**
     * Replaced by setNextInformation, so each produceFile exports the result set last.
     */
    private Communicator comm;
    private final String reportName;
    /**
     * Null until setNextInformation or send(MailInformation) sets it.
     */
    private MailInformation info;
    /**
     * Log-in and server from setAuthencatorMessage; send() uses them only when the information
     * names no server or user of its own.
     */
    private String user, password, smtpServer;
    /**
     * Created by produceFile, by the HTML send or by zip when still null; clear deletes it and
     * sets it back to null.
     */
    private File folder;
    /**
     * Paths of the exported attachments, gathered over every produceFile run since the last clear.
     * bodyFiles holds only format 10 output, which becomes the mail body and is never attached.
     */
    private final List files = new ArrayList();
    private final List bodyFiles = new ArrayList();

    /** @param reportName the report (set) mailed, naming the files; null for none */
    public mail(Communicator comm, String reportName) {
        this.comm = comm;
        this.reportName = reportName;
    }

    /** Log-in at the SMTP server; smtpServer, when given, is the server used. */
    public void setAuthencatorMessage(String user, String password, String smtpServer) {
        this.user = user;
        this.password = password;
        this.smtpServer = smtpServer;
    }

    /** The result and the information of the next produceFile and send. */
    public void setNextInformation(Communicator comm, MailInformation info) {
        this.comm = comm;
        this.info = info;
    }

    /** Writes the result in each format the information asks for. */
    public void produceFile() throws Exception {
        // The folder is reused, so several produceFile runs before one send put all their files
        // side by side.
        if (folder == null) {
            folder = Files.createTempDirectory("mail").toFile();
        }
        // Path without extension, which every export below extends. For example, reportName
        // "/r/sales.cls" gives "<folder>/sales".
        String base = new File(folder, baseName()).getPath();
        // Each format index the information switches on is exported in turn; the others are
        // skipped.
        for (int format = 0; format < MailInformation.FORMATS; format++) {
            if (!info.getMailFormat(format)) {
                continue;
            }
            switch (format) {
            case 0:
            case 2:
            // Formats 0, 2 and 10 share the HTML exporter. 2 is dynamic HTML named "_dhtml.html";
            // 10 is the mail body, a single file with embedded CSS named "_body.html". Its output
            // goes to bodyFiles so that deliver can use it as the body.
            case 10:
                HtmlParameter hp = new HtmlParameter();
                hp.setIsNoMargin(info.isNoMarginHtml());
                hp.setDhtml(format == 2);
                hp.setForHtmlMail(format == 10);
                hp.setEmbededCSS(format == 10);
                hp.setIsExportToMultiFiles(format != 10);
                String name = base + (format == 2 ? "_dhtml" : format == 10 ? "_body" : "") + ".html";
                (format == 10 ? bodyFiles : files).addAll(ExportEngine.exportToHtmlFile(comm, name, hp, null));
                break;
            // Format 1 is a plain text file given the bare base path; format 5 is written as base
            // + ".csv". Both take the character cell size, header and footer, and compression
            // settings from the information.
            case 1:
            case 5:
                TextParameter tp = new TextParameter();
                tp.setNormalTextFile(format == 1);
                tp.setUDCHWidth(info.getCharWidth());
                tp.setUDCHHeight(info.getCharHeight());
                tp.setHasHeadFoot(info.isKeepHeadFoot());
                tp.setCompress(info.isCompressText());
                files.addAll(ExportEngine.exportToTextFile(comm, format == 1 ? base : base + ".csv", tp, null));
                break;
            case 3:
                PDFParameter pp = new PDFParameter();
                pp.setNoMargin(info.isNoMarginPDF());
                pp.setIsSimPrintMode(info.isPrintModePDF());
                pp.setImageCompressRatio(info.getCompressImage());
                pp.setToc(info.isToc());
                pp.setDrill(info.isDrill());
                files.addAll(ExportEngine.exportToPDFFile(comm, base + ".pdf", pp, null));
                break;
            case 6:
                PSParameter sp = new PSParameter();
                sp.setNoMargin(info.isNoMarginPS());
                files.addAll(ExportEngine.exportToPsFile(comm, base + ".ps", sp, null));
                break;
            // The result file is written by saveResult, not by ExportEngine, and adds one path.
            case 4:
                files.add(saveResult(base + ".rst"));
                break;
            case 7:
                ExcelParameter ep = new ExcelParameter();
                ep.setBiff8(info.isBiff8());
                ep.setParam(info.getExcelParam());
                ep.setWordWrapType(info.getWordWrap());
                // Excel and RTF are handed the base path without an extension.
                files.addAll(ExportEngine.exportToExcelFile(comm, base, ep, null));
                break;
            case 8:
                RtfParameter rp = new RtfParameter();
                rp.setNoMargin(info.isNoMarginRTF());
                files.addAll(ExportEngine.exportToRtfFile(comm, base, rp, null));
                break;
            case 9:
                XmlParameter xp = new XmlParameter();
                xp.setXmlFileName(base + ".xml");
                xp.setOnlyData(info.isOnlyDataXML());
                xp.setSchemaFile(info.getXSDFile());
                // Without an encoding in the information, the XmlParameter keeps its own.
                if (info.getEncoding() != null) {
                    xp.setEncoding(info.getEncoding());
                }
                files.addAll(ExportToXML.export(comm, xp, null));
                break;
            // Any other switched-on index stops the loop with this error; files exported for
            // earlier indexes stay in the lists.
            default:
                throw new ExpException(UNSUPPORTED_FORMAT);
            }
        }
    }

    /**
     * Writes the result as a result file, as the bean saves a run (report and view named as the
     * mail's files); a result read back from a file is refused (VersionException 407022).
     */
    private String saveResult(String file) throws Exception {
        // The base name serves as both the report id and the view id in the result file.
        String id = baseName();
        RSTExporter saver = RSTExporterFactory.createRSTExporter(0, file);
        // A PageFilter whose original is a JCommunicator is wrapped in ConvertToJCommunicator
        // before saving; any other communicator is passed as it is.
        boolean filteredRun = comm instanceof PageFilter && ((PageFilter) comm).getOriginalComm() instanceof JCommunicator;
        saver.setCommunicators(id, id, filteredRun ? new ConvertToJCommunicator((PageFilter) comm) : comm);
        // The report infos map the id to a Vector of views, each view a three-string array holding
        // the id and two empty strings.
        Vector views = new Vector();
        views.add(new String[] {id, "", ""});
        Hashtable infos = new Hashtable();
        infos.put(id, views);
        saver.setReportInfos(infos);
        saver.saveRSTFile();
        saver.clear();
        return file;
    }

    /** Produces the information's formats and mails them. */
    public void send(MailInformation info) throws Exception {
        // Keeps the current communicator and only replaces the information.
        setNextInformation(comm, info);
        produceFile();
        send();
    }

    /** Mails the report as HTML (with an XML schema file for the XML format). */
    public void send(String from, String to, String cc, String bcc, String subject, String message,
            boolean compressed, boolean noMargin, String xsdFile) throws Exception {
        MailInformation info = newInfo(from, to, cc, bcc, subject, message, compressed);
        info.setNoMarginHtml(noMargin);
        info.setXSDFile(xsdFile);
        send(info);
    }

    /**
     * Mails the report in one format (MailInformation's index): sender, recipients, subject, text,
     * zipped attachments, no margins, character cell of text, PDF print mode, image compression,
     * data-only XML and whether page headers and footers are kept.
     */
    public void send(String from, String to, String cc, String bcc, String subject, String message, boolean compressed,
            int format, boolean noMargin, int charWidth, int charHeight, boolean pdfPrintMode, int compressImage,
            boolean onlyDataXML, boolean keepHeadFoot) throws Exception {
        MailInformation info = newInfo(from, to, cc, bcc, subject, message, compressed);
        // Format 0 is switched off first, so within this call it is on only when format is 0.
        info.setMailFormat(0, false);
        info.setMailFormat(format, true);
        // One noMargin flag applies to HTML, PDF, PS and RTF alike.
        info.setNoMarginHtml(noMargin);
        info.setNoMarginPDF(noMargin);
        info.setNoMarginPS(noMargin);
        info.setNoMarginRTF(noMargin);
        info.setCharWidth(charWidth);
        info.setCharHeight(charHeight);
        info.setPrintModePDF(pdfPrintMode);
        info.setCompressImage(compressImage);
        info.setOnlyDataXML(onlyDataXML);
        info.setKeepHeadFoot(keepHeadFoot);
        send(info);
    }

    private static MailInformation newInfo(String from, String to, String cc, String bcc, String subject, String message,
            boolean compressed) {
        MailInformation info = new MailInformation();
        info.setMailFrom(from);
        info.setMailTo(to);
        info.setCarbonCopy(cc);
        info.setBlindCarbonCopy(bcc);
        info.setSubject(subject);
        info.setComments(message);
        info.setArchiveCompress(compressed);
        return info;
    }

    /** Mails what was produced, and the information's other files. */
    public void send() throws Exception {
        // A copy, so that adding the other files and zipping leave the files list unchanged.
        List attached = new ArrayList(files);
        if (info.getOtherAttachedFile() != null) {
            attached.addAll(info.getOtherAttachedFile());
        }
        // With compression on, everything attached becomes one zip; with nothing attached, no
        // empty archive is made.
        if (info.isArchiveCompress() && !attached.isEmpty()) {
            attached = zip(attached);
        }
        // The information's server wins over the one given with the log-in. When both are null or
        // blank, deliver falls back to mailconfig.
        String server = info.getSmtpServer() != null ? info.getSmtpServer() : smtpServer;
        // User and password are chosen as a pair: when the information has a user, its password is
        // used even if it is null.
        boolean ownLogin = info.getUser() != null;
        // Port -1 makes deliver use mailconfig.SMTPServerPort.
        deliver(server, -1, ownLogin ? info.getUser() : user, ownLogin ? info.getPassword() : password,
                info.getMailFrom(), info.getMailTo(), info.getCarbonCopy(), info.getBlindCarbonCopy(),
                info.getSubject(), info.getComments(), htmlBody(), bodyFiles, attached, info.getEncoding());
    }

    /** The page of the HTML body, null without one. */
    private String htmlBody() {
        // The first body file ending in ".html" is the page; the other body files are only
        // candidates for its inline images.
        for (int i = 0; i < bodyFiles.size(); i++) {
            if (bodyFiles.get(i).toString().endsWith(".html")) {
                return bodyFiles.get(i).toString();
            }
        }
        return null;
    }

    /**
     * A mail of its own: the body as HTML or plain text, and files (paths or Files) attached.
     * A null host and a port below 0 take the configured server.
     */
    public void send(String host, String to, String subject, String body, String cc, String bcc, boolean isHTML,
            int port, Vector fileVector) throws Exception {
        // An HTML body is written to body.html as UTF-8, because deliver reads its HTML file back
        // as UTF-8. The related list passed is empty, so cid references in that body get no inline
        // parts.
        File html = null;
        if (isHTML) {
            if (folder == null) {
                folder = Files.createTempDirectory("mail").toFile();
            }
            html = new File(folder, "body.html");
            Files.write(html.toPath(), (body == null ? "" : body).getBytes("UTF-8"));
        }
        // The sender is null here, so deliver uses mailconfig.MyMailAddress. Entries of fileVector
        // may be paths or Files, since deliver uses toString on each.
        deliver(host != null ? host : smtpServer, port, user, password, null, to, cc, bcc, subject,
                isHTML ? null : body, html == null ? null : html.getPath(), new ArrayList(),
                fileVector == null ? new ArrayList() : fileVector, "UTF-8");
    }

    /** Deletes the files produced and forgets them. */
    public void clear() {
        // Deletes the entries of the folder and then the folder, and sets folder to null so the
        // next export creates a fresh one. The information's other attached files are not in the
        // lists and are left on disk.
        if (folder != null) {
            File[] left = folder.listFiles();
            for (int i = 0; left != null && i < left.length; i++) {
                left[i].delete();
            }
            folder.delete();
            folder = null;
        }
        files.clear();
        bodyFiles.clear();
    }

    private String baseName() {
        // A null or blank name gives "report"; otherwise the last path element loses its last
        // extension. For example, "a/sales.cls" gives "sales". dot > 0 keeps names such as
        // ".hidden" whole.
        String name = reportName == null || reportName.trim().length() == 0 ? "report" : new File(reportName).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private List zip(List attached) throws IOException {
        // Without a folder yet, the zip goes into a new temporary directory that clear does not
        // know about. Entries are named by file name only, so two files with the same name make
        // ZipOutputStream throw a duplicate-entry ZipException.
        File zip = new File(folder != null ? folder : Files.createTempDirectory("mail").toFile(), baseName() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < attached.size(); i++) {
                File f = new File(attached.get(i).toString());
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
        }
        List one = new ArrayList();
        one.add(zip.getPath());
        return one;
    }

    /**
     * Sends one mail. The body is the HTML file when given (the files it shows by content id go
     * with it), else the text.
     */
    private static void deliver(String host, int port, final String user, final String password, String from,
            String to, String cc, String bcc, String subject, String text, String htmlFile, List related,
            List attached, String charset) throws Exception {
        // The host falls back to mailconfig.SMTPServerIP; when that is blank too, sending fails
        // before any connection is made.
        if (host == null || host.trim().length() == 0) {
            host = mailconfig.SMTPServerIP;
        }
        if (host == null || host.trim().length() == 0) {
            throw new MessagingException("No SMTP server is set");
        }
        // The charset is used for the subject and the plain text; the HTML page is always read and
        // sent as UTF-8.
        charset = charset == null ? "UTF-8" : charset;
        Properties props = new Properties();
        props.put("mail.smtp.host", host.trim());
        // A port of 0 or more is used as given; below 0, the configured port is used, for example
        // -1 gives 25 by default.
        props.put("mail.smtp.port", String.valueOf(port >= 0 ? port : mailconfig.SMTPServerPort));
        // The connect, read and write timeouts all take the one configured millisecond value.
        props.put("mail.smtp.connectiontimeout", String.valueOf(mailconfig.timeout));
        props.put("mail.smtp.timeout", String.valueOf(mailconfig.timeout));
        props.put("mail.smtp.writetimeout", String.valueOf(mailconfig.timeout));
        Authenticator auth = null;
        // SMTP authentication is switched on only when a user is given; the password may be null.
        if (user != null) {
            props.put("mail.smtp.auth", "true");
            auth = new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password);
                }
            };
        }
        MimeMessage msg = new MimeMessage(Session.getInstance(props, auth));
        // Falls back to the configured sender. If that is also null, setFrom() takes the session's
        // default address.
        if (from == null) {
            from = mailconfig.MyMailAddress;
        }
        if (from != null) {
            msg.setFrom(new InternetAddress(from));
        } else {
            msg.setFrom();
        }
        // Blank address lists are skipped. If none of the three gives an address, the send fails
        // here before connecting.
        recipients(msg, Message.RecipientType.TO, to);
        recipients(msg, Message.RecipientType.CC, cc);
        recipients(msg, Message.RecipientType.BCC, bcc);
        if (msg.getAllRecipients() == null) {
            throw new SendFailedException("No recipient addresses");
        }
        msg.setSubject(subject == null ? "" : subject, charset);
        // The mixed part holds the body first and then one part per attached file.
        MimeMultipart mixed = new MimeMultipart("mixed");
        MimeBodyPart body = new MimeBodyPart();
        if (htmlFile != null) {
            String html = new String(Files.readAllBytes(new File(htmlFile).toPath()), "UTF-8");
            MimeMultipart rel = new MimeMultipart("related");
            MimeBodyPart page = new MimeBodyPart();
            page.setText(html, "UTF-8", "html");
            rel.addBodyPart(page);
            Set ids = new HashSet();
            // For each cid reference, the first related file whose name equals NAME, or whose path
            // ends with it, becomes an inline part. The ids set keeps a reference that occurs
            // several times from adding the file again. References with no matching file get no
            // part.
            for (Matcher m = CID.matcher(html); m.find();) {
                for (int i = 0; i < related.size() && !ids.contains(m.group()); i++) {
                    File f = new File(related.get(i).toString());
                    if (f.getName().equals(m.group(1)) || f.getPath().endsWith(m.group(1))) {
                        MimeBodyPart img = new MimeBodyPart();
                        img.attachFile(f);
                        // The Content-ID is the matched text without "cid:", in angle brackets, so
                        // it matches the reference in the page.
                        img.setContentID('<' + m.group().substring(4) + '>');
                        img.setDisposition(MimeBodyPart.INLINE);
                        rel.addBodyPart(img);
                        ids.add(m.group());
                    }
                }
            }
            body.setContent(rel);
        } else {
            // Without an HTML file, the text (an empty string for null) is the body in the chosen
            // charset.
            body.setText(text == null ? "" : text, charset);
        }
        mixed.addBodyPart(body);
        for (int i = 0; i < attached.size(); i++) {
            MimeBodyPart part = new MimeBodyPart();
            // Attachments are read from the path given by each element's toString.
            part.attachFile(new File(attached.get(i).toString()));
            mixed.addBodyPart(part);
        }
        msg.setContent(mixed);
        msg.setSentDate(new Date());
        Transport.send(msg);
    }

    /**
     * Addresses are parsed as a comma-separated list; a malformed one throws an AddressException.
     * A null or blank list leaves that recipient type unset.
     */
    private static void recipients(MimeMessage msg, Message.RecipientType type, String list) throws MessagingException {
        if (list != null && list.trim().length() > 0) {
            msg.setRecipients(type, InternetAddress.parse(list));
        }
    }
}

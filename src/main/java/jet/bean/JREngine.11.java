package jet.bean;
import java.io.Externalizable;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import jet.Env;
import jet.datastream.Communicator;
import jet.export.mail.mail;
import jet.export.print.JReportPrintListener;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.server.api.engine.ReportEngine;
import jet.util.EngineExecuter;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.util.TempFile;
import jet.util.tokenChecker;

/**
 * Report engine bean that also serves as its own print, engine, finish and export listener. The
 * mail exports below build a MailInformation from the caller's options and hand it on.
 */
public class JREngine implements Externalizable,
		JReportPrintListener, EngineListener1, EngineExecuter,
		FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {
	private String MyMailAddress = "";
	private Vector compareTo;
	int exportToMail;
	private boolean exportToRst = false;
	private String free = null;

	private String genRSDInfo = null;
	private String get = null;
	/**
	 * When true, free, genRSDInfo and get are passed on as the authenticator message before any
	 * mail is produced.
	 */
	private boolean getAbsolutePath = false;
	private String getCommunicator = null;
	Hashtable getCurRuntimeInfo = new Hashtable(3);
	/**
	 * Set once a file has been produced for the mail in progress, and cleared in the finally block
	 * at the end of each mail. Because it is instance state, a stale true would make the next mail
	 * skip its final produce step.
	 */
	boolean getDataSetLogic = false;
	/**
	 * These static fields share their names with methods of this class. A call such as
	 * class$jet$report$JetRptDetailPanel() resolves to the method, not the field.
	 */
	static Class class$jet$report$JetRptCTAggField;

	static Class class$jet$report$JetRptCTAggInfo;

	static Class class$jet$report$JetRptCTDBField;

	static Class class$jet$report$JetRptCTHdDBField;

	static Class class$jet$report$JetRptDetailPanel;

	/**
	 * The shortest option set. Later overloads each add parameters and set the matching
	 * MailInformation property. The xsdPublicId and decimal_comma parameters are accepted here.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma)
			throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		// Only the single format code given is switched on. Other formats keep whatever a new
		// MailInformation starts with.
		mailInfo.setMailFormat(format, true);
		// One nomargin flag drives the HTML, PDF, PS and RTF margin settings together.
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		exportToMail(mailInfo);
	}

	/**
	 * Same as the shorter overload, plus word wrap.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap) throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		exportToMail(mailInfo);
	}

	/**
	 * Adds the isBiff8 flag to the word-wrap overload.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap, boolean isBiff8) throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		mailInfo.setIsBiff8(isBiff8);
		exportToMail(mailInfo);
	}

	/**
	 * Adds the Excel export mode, passed to setExcelParam.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap, boolean isBiff8, int excelExportMode)
			throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		mailInfo.setIsBiff8(isBiff8);
		mailInfo.setExcelParam(excelExportMode);
		exportToMail(mailInfo);
	}

	/**
	 * Adds the toc and drill flags on top of the Excel export mode.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap, boolean isBiff8, int excelExportMode, boolean toc,
			boolean drill) throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		mailInfo.setIsBiff8(isBiff8);
		mailInfo.setExcelParam(excelExportMode);
		mailInfo.setToc(toc);
		mailInfo.setDrill(drill);
		exportToMail(mailInfo);
	}

	/**
	 * Passes an Excel export mode of 0 to the overload that also takes encoding.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap, boolean isBiff8, boolean toc, boolean drill,
			String encoding) throws Exception {
		exportToMail(mailfrom, to, cc, bcc, subject, message, compressed,
				format, nomargin, character_width, character_height,
				pdfengine, compress_img, xml_style, xsd_file, xsdPublicId,
				transparent_graphs, compress_txt, decimal_comma,
				wordwrap, isBiff8, 0, toc, drill, encoding);
	}

	/**
	 * The fullest option set. It is the only overload here that sets the encoding.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma, int wordwrap,
			boolean isBiff8, int excelExportMode, boolean toc, boolean drill,
			String encoding) throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		mailInfo.setIsBiff8(isBiff8);
		mailInfo.setExcelParam(excelExportMode);
		mailInfo.setToc(toc);
		mailInfo.setDrill(drill);
		mailInfo.setEncoding(encoding);
		exportToMail(mailInfo);
	}

	/**
	 * Delegates with a null sender address.
	 */
	public void exportToMail(String to, String cc, String bcc, String subject,
			String message, boolean compressed, boolean nomargin,
			String xsd_file) throws Exception {
		exportToMail(null, to, cc, bcc, subject, message, compressed, nomargin,
				xsd_file);
	}

	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed,
			boolean nomargin, String xsd_file) throws Exception {
		// With no communicator, nothing is produced or sent, and no exception is raised.
		Communicator com = getCommunicator();
		if (com != null) {
			mail m = new mail(com, MyMailAddress);
			if (getAbsolutePath) {
				m.setAuthencatorMessage(free, genRSDInfo, get);
			}
			try {
				m.send(mailfrom, to, cc, bcc, subject, message, compressed,
						nomargin, xsd_file);
				// Reached only when send returns normally.
				class$jet$report$JetRptDetailPanel();
			} catch (Exception e1) {
				throw e1;
			} finally {
				// Runs on both success and failure, so the mail object is cleared even when send
				// throws.
				m.clear();
			}
		}
	}

	/**
	 * aggNames must hold at least two entries: the report definition first and the destination
	 * second. Nothing happens when com is null. Format passes may relayout the report, and the
	 * finally block always resets getDataSetLogic and removes the temporary folder.
	 */
	private void class$jet$report$JetRptCTAggField(Communicator com,
			MailInformation mailInfo, String[] aggNames) throws Exception {
		if (com != null) {
			// Built without a communicator. Each produce step supplies one through
			// setNextInformation.
			mail m = new mail(null, MyMailAddress);
			if (getAbsolutePath) {
				// Unlike the simple overload, the authenticator message is placed on mailInfo
				// rather than on the mail object.
				mailInfo.setAuthencatorMessage(free, genRSDInfo, get);
			}

			File tempDir = null;
			String definition = aggNames[0];
			String destination = aggNames[1];

			RuntimeInfo reportInfo = getCurRuntimeInfo(definition);
			// Built before any relayout below. The final produce step relays out with it.
			EngineRuntimeInfo myInfo = EngineRuntimeInfo
					.createEngineRuntimeInfo(reportInfo);

			Hashtable aggFieldlist = class$jet$report$JetRptCTAggInfo(definition);

			// The per-format calls run only for a non-null, non-empty field table, in the fixed
			// order 8, 4, 7, 3, 6, 0, 2, 10, 9, 5, 1.
			if (aggFieldlist != null && aggFieldlist.size() > 0) {
				if (mailInfo.getMailFormat(8)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 8);
				}
				if (mailInfo.getMailFormat(4)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 4);
				}
				if (mailInfo.getMailFormat(7)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 7);
				}
				if (mailInfo.getMailFormat(3)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 3);
				}
				if (mailInfo.getMailFormat(6)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 6);
				}
				if (mailInfo.getMailFormat(0)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 0);
				}
				if (mailInfo.getMailFormat(2)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 2);
				}
				if (mailInfo.getMailFormat(10)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 10);
				}
				if (mailInfo.getMailFormat(9)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 9);
				}
				if (mailInfo.getMailFormat(5)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 5);
				}
				if (mailInfo.getMailFormat(1)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 1);
				}
			}
			// The precision split below runs only when compareTo returns true for the definition.
			boolean ishtml = compareTo(aggNames[0]);
			if (ishtml) {
				// formats asked for at the other precision are produced after a relayout
				if (reportInfo.isHighPrecision()) {
					// Each flag records a format that was removed from mailInfo so it can be
					// produced in the second pass.
					boolean precise_docx_gen = false, precise_torage_gen = false, precise_pdfengine_gen = false, precise_odf_gen = false, precise_ext_gen = false, precise_txt_gen = false, precise_pdf_gen = false, precise_excel_gen = false, precise_postscript_gen = false, precise_xml_gen = false, precise_html_gen = false;
					EngineRuntimeInfo localEngineInfo;
					// In high-precision mode, formats whose precise value is 1 are set aside.
					if (mailInfo.getMailFormat(3)
							&& mailInfo.getPrecise(3) == 1) {
						precise_excel_gen = true;
						mailInfo.setMailFormat(3, false);
					}
					if (mailInfo.getMailFormat(8)
							&& mailInfo.getPrecise(8) == 1) {
						precise_docx_gen = true;
						mailInfo.setMailFormat(8, false);
					}
					if (mailInfo.getMailFormat(4)
							&& mailInfo.getPrecise(4) == 1) {
						precise_torage_gen = true;
						mailInfo.setMailFormat(4, false);
					}
					if (mailInfo.getMailFormat(7)
							&& mailInfo.getPrecise(7) == 1) {
						precise_pdfengine_gen = true;
						mailInfo.setMailFormat(7, false);
					}
					if (mailInfo.getMailFormat(6)
							&& mailInfo.getPrecise(6) == 1) {
						precise_odf_gen = true;
						mailInfo.setMailFormat(6, false);
					}
					if (mailInfo.getMailFormat(0)
							&& mailInfo.getPrecise(0) == 1) {
						precise_pdf_gen = true;
						mailInfo.setMailFormat(0, false);
					}
					if (mailInfo.getMailFormat(2)
							&& mailInfo.getPrecise(2) == 1) {
						precise_txt_gen = true;
						mailInfo.setMailFormat(2, false);
					}
					if (mailInfo.getMailFormat(10)
							&& mailInfo.getPrecise(10) == 1) {
						precise_ext_gen = true;
						mailInfo.setMailFormat(10, false);
					}
					if (mailInfo.getMailFormat(9)
							&& mailInfo.getPrecise(9) == 1) {
						precise_postscript_gen = true;
						mailInfo.setMailFormat(9, false);
					}
					if (mailInfo.getMailFormat(5)
							&& mailInfo.getPrecise(5) == 1) {
						precise_xml_gen = true;
						mailInfo.setMailFormat(5, false);
					}
					if (mailInfo.getMailFormat(1)
							&& mailInfo.getPrecise(1) == 1) {
						precise_html_gen = true;
						mailInfo.setMailFormat(1, false);
					}
					// True when any of the eleven checked formats is still selected after the
					// set-aside formats were switched off.
					if ((mailInfo.getMailFormat(3) && !precise_excel_gen)
							|| (mailInfo.getMailFormat(2) && !precise_txt_gen)
							|| (mailInfo.getMailFormat(0) && !precise_pdf_gen)
							|| (mailInfo.getMailFormat(10) && !precise_ext_gen)
							|| (mailInfo.getMailFormat(8) && !precise_docx_gen)
							|| (mailInfo.getMailFormat(6) && !precise_odf_gen)
							|| (mailInfo.getMailFormat(9) && !precise_postscript_gen)
							|| (mailInfo.getMailFormat(5) && !precise_xml_gen)
							|| (mailInfo.getMailFormat(1) && !precise_html_gen)
							|| (mailInfo.getMailFormat(7) && !precise_pdfengine_gen)
							|| (mailInfo.getMailFormat(4) && !precise_torage_gen)) {

						// The first pass uses the caller's communicator and the current layout.
						m.setNextInformation(com, mailInfo);

						m.produceFile();
						getDataSetLogic = true;

						// All 12 format flags, 0 to 11, are cleared so that no later produce step
						// emits these files again.
						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
					}
					if (precise_pdf_gen || precise_ext_gen
							|| precise_docx_gen || precise_excel_gen
							|| precise_torage_gen || precise_pdfengine_gen
							|| precise_odf_gen || precise_xml_gen
							|| precise_html_gen
							|| precise_txt_gen
							|| precise_postscript_gen) {

						// The set-aside formats are laid out again without high precision, keeping
						// the current export style group.
						localEngineInfo = new EngineRuntimeInfo();
						localEngineInfo.setHighPrecision(false);
						localEngineInfo.setExportStyleGroup(reportInfo
								.getExportStyleGroup());

						relayout(aggNames[0], localEngineInfo);

						// A fresh communicator is taken after the relayout so the second pass sees
						// the new layout.
						Communicator exCom = getCommunicator(aggNames[0], aggNames[1]);

						// Only the set-aside formats are re-enabled for the second pass.
						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}

						if (precise_pdf_gen)
							mailInfo.setMailFormat(0, true);
						if (precise_txt_gen)
							mailInfo.setMailFormat(2, true);
						if (precise_ext_gen)
							mailInfo.setMailFormat(10, true);
						if (precise_postscript_gen)
							mailInfo.setMailFormat(9, true);
						if (precise_html_gen)
							mailInfo.setMailFormat(1, true);
						if (precise_xml_gen)
							mailInfo.setMailFormat(5, true);
						if (precise_excel_gen)
							mailInfo.setMailFormat(3, true);
						if (precise_docx_gen)
							mailInfo.setMailFormat(8, true);
						if (precise_pdfengine_gen)
							mailInfo.setMailFormat(7, true);
						if (precise_odf_gen)
							mailInfo.setMailFormat(6, true);
						if (precise_torage_gen)
							mailInfo.setMailFormat(4, true);

						m.setNextInformation(exCom, mailInfo);
						m.produceFile();
						getDataSetLogic = true;

						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
					}
				} else {
					// Outside high precision, formats whose precise value is 2 are set aside and
					// later produced after a high-precision relayout.
					boolean precise_docx_gen = false, precise_torage_gen = false, precise_pdfengine_gen = false, precise_odf_gen = false, precise_ext_gen = false, precise_txt_gen = false, precise_pdf_gen = false, precise_excel_gen = false, precise_postscript_gen = false, precise_xml_gen = false, precise_html_gen = false;
					if (mailInfo.getMailFormat(3)
							&& mailInfo.getPrecise(3) == 2) {
						precise_excel_gen = true;
						mailInfo.setMailFormat(3, false);
					}
					if (mailInfo.getMailFormat(8)
							&& mailInfo.getPrecise(8) == 2) {
						precise_docx_gen = true;
						mailInfo.setMailFormat(8, false);
					}
					if (mailInfo.getMailFormat(4)
							&& mailInfo.getPrecise(4) == 2) {
						precise_torage_gen = true;
						mailInfo.setMailFormat(4, false);
					}
					if (mailInfo.getMailFormat(7)
							&& mailInfo.getPrecise(7) == 2) {
						precise_pdfengine_gen = true;
						mailInfo.setMailFormat(7, false);
					}
					if (mailInfo.getMailFormat(6)
							&& mailInfo.getPrecise(6) == 2) {
						precise_odf_gen = true;
						mailInfo.setMailFormat(6, false);
					}
					if (mailInfo.getMailFormat(0)
							&& mailInfo.getPrecise(0) == 2) {
						precise_pdf_gen = true;
						mailInfo.setMailFormat(0, false);
					}
					if (mailInfo.getMailFormat(2)
							&& mailInfo.getPrecise(2) == 2) {
						precise_txt_gen = true;
						mailInfo.setMailFormat(2, false);
					}
					if (mailInfo.getMailFormat(10)
							&& mailInfo.getPrecise(10) == 2) {
						precise_ext_gen = true;
						mailInfo.setMailFormat(10, false);
					}
					if (mailInfo.getMailFormat(9)
							&& mailInfo.getPrecise(9) == 2) {
						precise_postscript_gen = true;
						mailInfo.setMailFormat(9, false);
					}
					if (mailInfo.getMailFormat(5)
							&& mailInfo.getPrecise(5) == 2) {
						precise_xml_gen = true;
						mailInfo.setMailFormat(5, false);
					}
					if (mailInfo.getMailFormat(1)
							&& mailInfo.getPrecise(1) == 2) {
						precise_html_gen = true;
						mailInfo.setMailFormat(1, false);
					}
					if ((mailInfo.getMailFormat(3) && !precise_excel_gen)
							|| (mailInfo.getMailFormat(2) && !precise_txt_gen)
							|| (mailInfo.getMailFormat(0) && !precise_pdf_gen)
							|| (mailInfo.getMailFormat(10) && !precise_ext_gen)
							|| (mailInfo.getMailFormat(8) && !precise_docx_gen)
							|| (mailInfo.getMailFormat(6) && !precise_odf_gen)
							|| (mailInfo.getMailFormat(9) && !precise_postscript_gen)
							|| (mailInfo.getMailFormat(5) && !precise_xml_gen)
							|| (mailInfo.getMailFormat(1) && !precise_html_gen)
							|| (mailInfo.getMailFormat(7) && !precise_pdfengine_gen)
							|| (mailInfo.getMailFormat(4) && !precise_torage_gen)) {

						m.setNextInformation(com, mailInfo);

						m.produceFile();
						getDataSetLogic = true;

						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
					}
					if (precise_pdf_gen || precise_ext_gen
							|| precise_docx_gen || precise_excel_gen
							|| precise_torage_gen || precise_pdfengine_gen
							|| precise_odf_gen || precise_xml_gen
							|| precise_html_gen
							|| precise_txt_gen
							|| precise_postscript_gen) {
						// Mirror of the high-precision branch: the set-aside formats are laid out
						// with high precision and the same export style group.
						EngineRuntimeInfo highInfo = new EngineRuntimeInfo();
						highInfo.setHighPrecision(true);
						highInfo.setExportStyleGroup(reportInfo
								.getExportStyleGroup());

						relayout(aggNames[0], highInfo);

						Communicator exCom = getCommunicator(aggNames[0], aggNames[1]);

						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
						if (precise_pdf_gen)
							mailInfo.setMailFormat(0, true);
						if (precise_txt_gen)
							mailInfo.setMailFormat(2, true);
						if (precise_ext_gen)
							mailInfo.setMailFormat(10, true);
						if (precise_postscript_gen)
							mailInfo.setMailFormat(9, true);
						if (precise_html_gen)
							mailInfo.setMailFormat(1, true);
						if (precise_xml_gen)
							mailInfo.setMailFormat(5, true);
						if (precise_excel_gen)
							mailInfo.setMailFormat(3, true);
						if (precise_docx_gen)
							mailInfo.setMailFormat(8, true);
						if (precise_pdfengine_gen)
							mailInfo.setMailFormat(7, true);
						if (precise_odf_gen)
							mailInfo.setMailFormat(6, true);
						if (precise_torage_gen)
							mailInfo.setMailFormat(4, true);
						m.setNextInformation(exCom, mailInfo);
						m.produceFile();
						getDataSetLogic = true;

						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
					}
				}
			}
			try {
				if (mailInfo.isRSTFile()) {
					// The RST file is written into a fresh temporary folder, which the finally
					// block empties and deletes.
					tempDir = new TempFile(null, "mail").createTempFolder();
					String destFileName = mailInfo.getRSTFileName();
					// Without an explicit RST name, the name comes from the MyMailAddress file
					// name. If the name after Env.delXMLExt is "sales.cls", x is 5 and the name
					// becomes "sales", then "sales.rst". When there is no dot, or the dot is the
					// first character, the whole name is kept. A null or empty MyMailAddress gives
					// "default.rst".
					if (destFileName == null) {
						if (MyMailAddress != null
								&& MyMailAddress.length() != 0) {
							File desFile = new File(MyMailAddress);
							destFileName = desFile.getName();
							String noSufDestFile = Env
									.delXMLExt(destFileName);
							int x = noSufDestFile.lastIndexOf(".");
							if (x > 0) {
								destFileName = destFileName.substring(0, x);
							}
						} else {
							destFileName = "default";
						}
					}
					// The suffix check is case-sensitive, so "a.RST" becomes "a.RST.rst".
					if (!destFileName.endsWith(".rst")) {
						destFileName += ".rst";
					}
					File file = new File(tempDir.getAbsolutePath(),
							destFileName);
					// A false result aborts the whole mail, and the finally block still cleans up.
					if (!exportToRst(file.getPath(), mailInfo.isCompressedRST())) {
						throw new Exception(
								"Can not produce the RST file to mail");
					}
					// The single RST path is handed over as the other-attached-file list.
					Vector fileVec = new Vector(1);
					fileVec.add(file.getPath());
					mailInfo.setOtherAttachedFile(fileVec);
				}
				// The final produce step runs when no pass above produced a file, or when
				// class$jet$report$JetRptCTHdDBField asks for it. It relays out with myInfo first.
				if (!getDataSetLogic || class$jet$report$JetRptCTHdDBField(mailInfo)) {
					relayout(aggNames[0], myInfo);
					Communicator c = getCommunicator(aggNames[0], aggNames[1]);
					m.setNextInformation(c, mailInfo);
					m.produceFile();
				}
				// Send runs whether or not the final produce step ran.
				m.send();
				class$jet$report$JetRptDetailPanel();
				// mailInfo is cleared only after a successful send. On failure it keeps its
				// settings.
				mailInfo.clear();
			} catch (Exception e) {
				throw e;
			} finally {
				// Only direct children are deleted. Deleting the folder itself fails while
				// anything remains inside it.
				if (tempDir != null) {
					File[] tempFiles = tempDir.listFiles();
					if (tempFiles != null) {
						for (File tempFile : tempFiles) {
							tempFile.delete();
						}
					}
					tempDir.delete();
					tempDir = null;
				}
				m.clear();
				m = null;
				// Reset on every exit so the next mail starts with no file counted as produced.
				getDataSetLogic = false;
			}
		}
	}
}

package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.datastream.Communicator;
import jet.jetc.ReadFailureException;
import jet.log.JRLogger;
import jet.reportset.JetRptReportSet;
import jet.security.PageACL;
import jet.security.PageFilter;
import jet.universe.JetUUniverse;
import jet.util.RuntimeInfo;

public class JREngine implements Externalizable, jet.export.print.JReportPrintListener, jet.rptengine.EngineListener1, jet.util.EngineExecuter, jet.rptengine.FinishedListener, jet.rptengine.ExportFinishListener, jet.util.tokenChecker, jet.server.api.engine.ReportEngine {

	public void exportToMail(jet.bean.MailInformation mailInfo) throws Exception {
		class$jet$report$JetRptCTAggField(getCommunicator(), mailInfo, class$jet$report$JetRptReportFooterPanel());
	}

	public void exportToMail(jet.bean.ExportInfo info, jet.bean.MailInformation mailInfo) throws Exception {
		// Report name first, then view name; the mail call receives them in this order.
		String[] names = new String[2];
		names[0] = info.getReportName();
		names[1] = info.getViewName();
		class$jet$report$JetRptCTAggField(class$jet$report$JetRptReportHeaderPanel(info), mailInfo, names);
	}

	public void sendNormalMail(String sendToMailAddress, String title, String body, String CCShow, String bccShow, boolean isHTML, Vector fileVector) throws Exception {
		// Delegates with a null host.
		sendNormalMail(null, sendToMailAddress, title, body, CCShow, bccShow, isHTML, fileVector);
	}

	public void sendNormalMail(String host, String sendToMailAddress, String title, String body, String CCShow, String bccShow, boolean isHTML, Vector fileVector) throws Exception {
		jet.export.mail.mail mailSon = new jet.export.mail.mail(null, null);
		// The authenticator is set only when getAbsolutePath is true, from free, genRSDInfo and
		// get.
		if (getAbsolutePath) {
			mailSon.setAuthencatorMessage(free, genRSDInfo, get);
		}
		try {
			mailSon.send(host, sendToMailAddress, title, body, CCShow, bccShow, isHTML, -1, fileVector);
			// Runs only after the send returns without an exception.
			class$jet$report$JetRptDetailPanel();
		} catch (Exception e) {
			throw e;
		} finally {
			// clear() runs whether the send succeeded or threw.
			mailSon.clear();
		}
	}

	/**
	 * Maps each name in C to its string value in the named report. The table is empty when the
	 * report is not found or none of the names has a property, and names without a property get no
	 * entry. Each found property is cast to JetStringList, so a property of another type throws
	 * ClassCastException.
	 */
	private Hashtable class$jet$report$JetRptCTAggInfo(String exportName) {
		String text = null;
		jet.reportset.JetRptReport returnReport = getDetailsFields.getReportSet().getReport(exportName);
		Hashtable ret = new Hashtable();
		if (returnReport != null) {
			for (int i = 0; i < C.length; i++) {
				if (returnReport.nameToProperty(C[i]) != null) {
					text = ((jet.controls.JetStringList) returnReport.nameToProperty(C[i])).get();
					ret.put(C[i], text);
				}
			}
			return ret;
		} else {
			return ret;
		}
	}

	//create the stylegroupname according to exportstyle
	private String class$jet$report$JetRptCTCrossTab(int exportStyle) {
		String nameOfStyleGroup = null;
		// Formats 0, 2 and 10 share the HTML group, and 1 and 5 share the text group. Any unlisted
		// format, such as 11, returns null, which class$jet$report$JetRptCTDBField treats as
		// having no style to apply.
		switch (exportStyle) {
			case 0:
			case 2:
			case 10:
				nameOfStyleGroup = "StyleGroupOfHTML";
				break;
			case 1:
			case 5:
				nameOfStyleGroup = "StyleGroupOfText";
				break;
			case 3:
				nameOfStyleGroup = "StyleGroupOfPDF";
				break;
			case 4:
				nameOfStyleGroup = "StyleGroupOfApplet";
				break;
			case 6:
				nameOfStyleGroup = "StyleGroupOfPS";
				break;
			case 7:
				nameOfStyleGroup = "StyleGroupOfExcel";
				break;
			case 8:
				nameOfStyleGroup = "StyleGroupOfRTF";
				break;
			case 9:
				nameOfStyleGroup = "StyleGroupOfXML";
				break;
		}
		return nameOfStyleGroup;
	}

	//deal with the styles
	private void class$jet$report$JetRptCTDBField(jet.bean.MailInformation mailInfo, jet.export.mail.mail mailService, String myReportName, String myViewName, Hashtable exportStyles, int exportFormat) throws Exception {
		RuntimeInfo curRunTimeInfo = getCurRuntimeInfo(myReportName);
		String style = class$jet$report$JetRptCTCrossTab(exportFormat);
		if (mailInfo.getMailFormat(exportFormat) && (style != null) && (exportStyles.get(style) != null) && (((String) exportStyles.get(style)).length() > 0) && (!exportStyles.get(style).equals(curRunTimeInfo.getExportStyleGroup()))) {
			jet.util.EngineRuntimeInfo engRunInfo = new jet.util.EngineRuntimeInfo();
			if (compareTo(myReportName)) {
				// Precision: 0 keeps the current runtime setting, 2 forces high precision, and any
				// other value, such as 1, turns high precision off.
				if (mailInfo.getPrecise(exportFormat) == 0) {
					engRunInfo.setHighPrecision(curRunTimeInfo.isHighPrecision());
				} else {
					engRunInfo.setHighPrecision(mailInfo.getPrecise(exportFormat) == 2);
				}
			} else {
				engRunInfo.setHighPrecision(curRunTimeInfo.isHighPrecision());
			}
			engRunInfo.setExportStyleGroup((String) exportStyles.get(style));
			// The report is laid out again with the chosen style before the communicator is
			// fetched, so the file produced below reflects that style.
			relayout(myReportName, engRunInfo);
			Communicator com = getCommunicator(myReportName, myViewName);
			jet.bean.MailInformation mailInfoformat = mailInfo.copy();
			// The copy has all twelve formats cleared and only exportFormat set again, so
			// produceFile writes exactly one file. The bound must match the twelve formats scanned
			// in class$jet$report$JetRptCTHdDBField.
			for (int i = 0; i < 12; i++) {
				mailInfoformat.setMailFormat(i, false);
			}
			mailInfoformat.setMailFormat(exportFormat, true);
			mailService.setNextInformation(com, mailInfoformat);
			mailService.produceFile();
			getDataSetLogic = true;
			// Clearing the format on the caller's object marks it as done, so a later pass over
			// the remaining formats does not export it twice.
			mailInfo.setMailFormat(exportFormat, false);
		}
	}

	//返回mailInforamtion中是否还有Format为true
	private boolean class$jet$report$JetRptCTHdDBField(jet.bean.MailInformation mailInfo) {
		/**
		 * Only format indexes 0 to 11 are checked; a format set beyond 11 is not seen here.
		 */
		for (int i = 0; i < 12; i++) {
			if (mailInfo.getMailFormat(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据报表的页权限信息进行邮件的发送：对每个用户，只把允许的页按相应的邮件信息发送出去。
	 *
	 * @param info 包含了报表中需要邮件的信息类
	 * @exception Exception 发生邮件发送等异常
	 */
	public void exportToMultiMail(jet.bean.MailInfoTool info) throws Exception {
		// Nothing is sent, and no error is raised, unless an engine is present,
		// changedVectorToHash is true, a communicator exists, the report has security and a
		// PageACL is available.
		if ((getRptSetEngine() != null) && (changedVectorToHash)) {
			Communicator com = getCommunicator();
			if ((com != null) && getDetailsFields.hasSecurity()) {
				I(com);
				PageACL pageACL = getPageACL();
				if (pageACL != null) {
					java.util.Enumeration usrMails = pageACL.keys();
					while (usrMails.hasMoreElements()) {
						String userID = (String) usrMails.nextElement();
						// A user with no page list gets a filter over an empty page array rather
						// than falling back to all pages.
						int permissionPages[] = pageACL.get(userID);
						// A MailInformation entry for the user takes precedence. The MailInfo
						// entry is used only when it is null, and a user with neither entry is
						// skipped.
						jet.bean.MailInformation currentMailInfo = info.getMailInformation(userID);
						if (currentMailInfo != null) {
							PageFilter filter = ((permissionPages != null) ? new PageFilter(com, permissionPages) : new PageFilter(com, new int[0]));
							jet.export.mail.mail tmpmail = new jet.export.mail.mail(filter, MyMailAddress);
							if (getAbsolutePath) {
								tmpmail.setAuthencatorMessage(free, genRSDInfo, get);
							}
							// An exception from one user's send leaves the loop, so users later in
							// the enumeration receive nothing. The overload taking an ExportInfo
							// logs the failure and continues instead.
							tmpmail.send(currentMailInfo);
						} else {
							jet.bean.MailInfo currentMailInfo1 = info.getMailInfo(userID);
							if (currentMailInfo1 != null) {
								PageFilter filter = ((permissionPages != null) ? new PageFilter(com, permissionPages) : new PageFilter(com, new int[0]));
								jet.export.mail.mail tmpmail = new jet.export.mail.mail(filter, MyMailAddress);
								if (getAbsolutePath) {
									tmpmail.setAuthencatorMessage(free, genRSDInfo, get);
								}
								tmpmail.send(currentMailInfo1.I,
										currentMailInfo1.Z, currentMailInfo1.C, currentMailInfo1.B, currentMailInfo1.D, currentMailInfo1.J, currentMailInfo1.G, currentMailInfo1.S, currentMailInfo1.H, currentMailInfo1.K, currentMailInfo1.A, currentMailInfo1.L, currentMailInfo1.E, currentMailInfo1.F, true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 根据一个独立报表的页权限信息进行邮件的发送：对每个用户，只把允许的页按相应的邮件信息发送出去。
	 * 单个用户发送失败时记录错误并继续。
	 *
	 * @param info    包含了报表中需要邮件的信息类
	 * @param einfo 包含了import或export时需要的扩展信息
	 * @exception Exception 发生邮件发送等异常
	 */
	public void exportToMultiMail(jet.bean.MailInfoTool info, ExportInfo einfo) throws Exception {
		if ((getDetailsFields != null) && (changedVectorToHash)) {
			Communicator com = class$jet$report$JetRptReportPanel(einfo, false);
			// Security is checked for the report and view named in einfo.
			if ((com != null) && getDetailsFields.hasSecurity(einfo.getReportName(), einfo.getViewName())) {
				I(com);
				PageACL pageACL = getPageACL();
				if (pageACL != null) {
					java.util.Enumeration usrMails = pageACL.keys();
					while (usrMails.hasMoreElements()) {
						String userID = (String) usrMails.nextElement();
						int permissionPages[] = pageACL.get(userID);
						jet.bean.MailInformation currentMailInfo = info.getMailInformation(userID);
						if (currentMailInfo != null) {
							PageFilter filter = ((permissionPages != null) ? new PageFilter(com, permissionPages) : new PageFilter(com, new int[0]));
							jet.export.mail.mail tmpmail = new jet.export.mail.mail(filter, MyMailAddress);
							if (getAbsolutePath) {
								tmpmail.setAuthencatorMessage(free, genRSDInfo, get);
							}
							try {
								tmpmail.send(currentMailInfo);
							} catch (Exception e) {
								// A failed send for one user is logged and the loop moves on to
								// the next user.
								JRLog.error(1, e);
							}
						} else {
							jet.bean.MailInfo currentMailInfo1 = info.getMailInfo(userID);
							if (currentMailInfo1 != null) {
								PageFilter filter = ((permissionPages != null) ? new PageFilter(com, permissionPages) : new PageFilter(com, new int[0]));
								jet.export.mail.mail tmpmail = new jet.export.mail.mail(filter, MyMailAddress);
								if (getAbsolutePath) {
									tmpmail.setAuthencatorMessage(free, genRSDInfo, get);
								}
								try {
									tmpmail.send(currentMailInfo1.I,
											currentMailInfo1.Z, currentMailInfo1.C, currentMailInfo1.B, currentMailInfo1.D, currentMailInfo1.J, currentMailInfo1.G, currentMailInfo1.S, currentMailInfo1.H, currentMailInfo1.K, currentMailInfo1.A, currentMailInfo1.L, currentMailInfo1.E, currentMailInfo1.F, true);
								} catch (Exception e) {
									JRLog.error(1, e);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 输入个虚拟默认的where部分.
	 * @param namedWherePortion 虚拟默认的where部分
	 */
	public void setNamedWherePortion(String namedWherePortion) {
		if (getAvailablePrinter == null) {
			getAvailablePrinter = new Hashtable();
		}
		if (getAvailablePrinter.get("default") != null) {
			((Hashtable) getAvailablePrinter.get("default")).put("default", namedWherePortion);
		} else {
			Hashtable tmp = new Hashtable();
			tmp.put("default", namedWherePortion);
			getAvailablePrinter.put("default", tmp);
		}
	}

	/**
	 * 根据客户名称和ID号输入虚拟默认的where部分.
	 * @param clientName 客户名称
	 * @param clientID 客户ID号
	 * @param namedWherePortion 虚拟默认的where部分
	 */
	public void setNamedWherePortion(String clientName, String clientID, String namedWherePortion) {
		if (getAvailablePrinter == null) {
			getAvailablePrinter = new Hashtable();
		}
		// Null or empty names fall back to "default", so setNamedWherePortion(x) stores the same
		// entry as setNamedWherePortion(null, null, x). A second call for the same pair replaces
		// the value.
		clientName = (clientName == null || clientName.length() == 0) ? "default" : clientName;
		clientID = (clientID == null || clientID.length() == 0) ? "default" : clientID;
		if (getAvailablePrinter.get(clientName) != null) {
			((Hashtable) getAvailablePrinter.get(clientName)).put(clientID, namedWherePortion);
		} else {
			Hashtable tmp = new Hashtable();
			tmp.put(clientID, namedWherePortion);
			getAvailablePrinter.put(clientName, tmp);
		}
	}

	/**
	 * 输入个默认的where部分.
	 * @param wherePortion 默认的where部分
	 */
	public void setWherePortion(String wherePortion) {
		if (getAvailableMediaTray == null) {
			getAvailableMediaTray = new Hashtable();
		}
		if (getAvailableMediaTray.get("default") != null) {
			((Hashtable) getAvailableMediaTray.get("default")).put("default", wherePortion);
		} else {
			Hashtable tmp = new Hashtable();
			tmp.put("default", wherePortion);
			getAvailableMediaTray.put("default", tmp);
		}
	}

	/**
	 * 根据客户名称和ID号输入默认的where部分.
	 * @param clientName 客户名称
	 * @param clientID 客户ID号
	 * @param wherePortion 默认的where部分
	 */
	public void setWherePortion(String clientName, String clientID, String wherePortion) {
		if (getAvailableMediaTray == null) {
			getAvailableMediaTray = new Hashtable();
		}
		// Same defaulting as in setNamedWherePortion, but these entries are kept in
		// getAvailableMediaTray, separate from the named where portions.
		clientName = (clientName == null || clientName.length() == 0) ? "default" : clientName;
		clientID = (clientID == null || clientID.length() == 0) ? "default" : clientID;
		if (getAvailableMediaTray.get(clientName) != null) {
			((Hashtable) getAvailableMediaTray.get(clientName)).put(clientID, wherePortion);
		} else {
			Hashtable tmp = new Hashtable();
			tmp.put(clientID, wherePortion);
			getAvailableMediaTray.put(clientName, tmp);
		}
	}

	/**
	 * 特定一张Table保存一个命名的where部分.
	 * @param NamedWherePortion where部分的名称
	 * @param WherePortions where部分
	 * @return true false
	 */
	public boolean saveWherePortion(String NamedWherePortion, String tblName, String WherePortions) {
		// Any exception, including one from C(), is swallowed and reported as false. The table
		// name is passed with null as the second argument of the four-argument overload.
		try {
			C();
			if (clone != null) {
				return clone.saveWherePortion(NamedWherePortion, null, tblName, WherePortions);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean saveWherePortion(String s, String s1, String s2, String s3) {
		try {
			C();
			if (clone != null) {
				return clone.saveWherePortion(s, s1, s2, s3);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean saveWherePortion(String s, String s1, Vector vector) {
		try {
			C();
			if (clone != null) {
				return clone.saveWherePortion(s, s1, vector);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean saveWherePortion(String s, String s1, String s2, Vector vector) {
		try {
			C();
			if (clone != null) {
				return clone.saveWherePortion(s, s1, s2, vector);
			}
		} catch (Exception exception) {
		}
		return false;
	}

	/**
	 * 保存一个命名的where部分到报表所用的第一个查询下.
	 * @param NamedWherePortion where部分的名称
	 * @param WherePortions where部分
	 * @return true false
	 */
	public boolean saveWherePortion(String NamedWherePortion, String WherePortions) {
		// The where portion is saved under the first data set the current report uses. False is
		// returned in any of these cases: clone is still null after C(), MyMailAddress is empty,
		// the report uses no data set, the first data set has no query name, or the report set
		// cannot be read.
		try {
			C();
		} catch (Exception e) {
		}
		if (clone != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress, null, clone);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);
					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							if (queryName != null) {
								// The temporary report set is freed before the save call, so it is
								// not left open on the success path.
								tmpexporter.free();
								tmpexporter = null;
								return clone.saveWherePortion(NamedWherePortion, dataSourceName, queryName, WherePortions);
							}
						}
					}
					tmpexporter.free();
					tmpexporter = null;
				} catch (ReadFailureException readFailureException) {
					if (GetQueryByResourceName.isErrorEnabled()) {
						GetQueryByResourceName.error("", readFailureException);
					}
					addElement = false;
					addFileQuery = new StringBuffer().append("Error: Cannot open the reportset \"").append(MyMailAddress).append("\"!").toString();
				}
			}
		}
		return false;
	}

	/**
	 * 将参数信息保存到报表所用的第一个查询下.
	 * @param NamedWherePortion where部分的名称
	 * @param vectorData 参数信息
	 * @return 是否保存成功
	 */
	public boolean saveWherePortion(String NamedWherePortion, Vector vectorData) {
		try {
			C();
		} catch (Exception e) {
		}
		if (clone != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress, null, clone);
					tmpexporter.setUniverse(clone);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);
					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							if (queryName != null) {
								// The universe is detached before free() on every path, so the
								// temporary report set is released without clone attached.
								tmpexporter.setUniverse(null);
								tmpexporter.free();
								tmpexporter = null;
								return clone.saveWherePortion(NamedWherePortion, dataSourceName, queryName, vectorData);
							}
						}
					}
					tmpexporter.setUniverse(null);
					tmpexporter.free();
					tmpexporter = null;
				} catch (ReadFailureException readFailureException) {
					if (GetQueryByResourceName.isErrorEnabled()) {
						GetQueryByResourceName.error("", readFailureException);
					}
					addElement = false;
					addFileQuery = new StringBuffer().append("Error: Cannot open the report \"").append(MyMailAddress).append("\"!").toString();
				}
			}
			return clone.saveWherePortion(NamedWherePortion, dataSourceName, queryName, vectorData);
		}
		return false;
	}

	/**
	 * 根据给定where部分的名称修改报表所用的第一个查询下相应的where部分.
	 * @param NamedWherePortion where部分的名称
	 * @param WherePortions where部分
	 * @return true false
	 */
	public boolean modifyWherePortion(String NamedWherePortion , String WherePortions){
		try {
			C();
		} catch (Exception e) {
		}

		if (clone != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress,null,clone);
					tmpexporter.setUniverse(clone);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);

					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							if (queryName != null) {
								tmpexporter.setUniverse(null);
								tmpexporter.free();
								tmpexporter = null;

								return clone.modifyWherePortion(NamedWherePortion, dataSourceName, queryName, WherePortions);

							}
						}
					}
					tmpexporter.setUniverse(null);
					tmpexporter.free();
					tmpexporter = null;
				} catch (ReadFailureException readFailureException) {
					if (GetQueryByResourceName.isErrorEnabled()) {
						GetQueryByResourceName.error("",readFailureException);
					}
					addElement = false;
					addFileQuery = new StringBuffer().append("Error: Cannot open the report \"").append(MyMailAddress).append("\"!").toString();
				}
			}

		}

		return false;
	}

	/**
	 * 根据给定where部分的名称修改报表所用的第一个查询下相应的where部分.
	 * @param NamedWherePortion where部分的名称
	 * @param wherePortions where部分
	 * @return true false
	 */
	public boolean modifyWherePortion(String NamedWherePortion, Vector wherePortions) {
		try {
			C();
		} catch (Exception e) {
		}

		if (clone != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress, null, clone);
					tmpexporter.setUniverse(clone);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);
					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							if (queryName != null) {
								tmpexporter.setUniverse(null);
								tmpexporter.free();
								tmpexporter = null;
								return clone.modifyWherePortion(NamedWherePortion, dataSourceName, queryName, wherePortions);
							}
						}
					}
					tmpexporter.setUniverse(null);
					tmpexporter.free();
					tmpexporter = null;
				} catch (ReadFailureException readFailureException) {
					if (GetQueryByResourceName.isErrorEnabled()) {
						GetQueryByResourceName.error("", readFailureException);
					}
					addElement = false;
					addFileQuery = new StringBuffer().append("Error: Cannot open the report \"").append(MyMailAddress).append("\"!").toString();
				}
			}
		}
		return false;
	}
	/**
	 * Removes a where portion from Universe.
	 * @param NamedWherePortion the name of the where portion
	 * @return true false
	 */
	public boolean deleteWherePortion(String NamedWherePortion) {
		try {
			C();
		} catch (Exception e) {
		}
		if (clone != null) {
			return clone.deleteWherePortion(NamedWherePortion);
		}
		return false;
	}

	/**
	 * Removes a where portion from Universe.
	 * @param NamedWherePortion the name of the where portion
	 * @return true false
	 */
	public boolean deleteWherePortion(String NamedWherePortion, String tblName) {
		try {
			C();
		} catch (Exception e) {
		}
		if (clone != null) {
			return clone.deleteWherePortion(NamedWherePortion, tblName);
		}
		return false;
	}

	/**
	 * Gets the available where portions.
	 * @return 命名的where部分名称的枚举。 没有Catalog时返回null
	 */
	public java.util.Enumeration getAvailableWherePortions(String clientName, String clientID) {
		// Unlike the no-argument overload, an exception from C() is not caught here and reaches
		// the caller.
		C();
		if (clone != null) {
			return clone.getAvailableWherePortions(clientName, clientID);
		}
		return null;
	}

	/**
	 * 获得报表所用的第一个查询下命名的where部分.
	 * @return 命名的where部分名称的枚举。 如果没有，返回null
	 */
	public java.util.Enumeration getAvailableWherePortions() {
		try {
			C();
		} catch (Exception e1) {
			;
		}
		if (clone != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress, null, clone);
					tmpexporter.setUniverse(clone);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);
					Enumeration returnValue = null;
					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							returnValue = clone.getAvailableWherePortions(dataSourceName, queryName);
						}
					}
					tmpexporter.setUniverse(null);
					tmpexporter.free();
					tmpexporter = null;
					// The temporary report set is freed before returning. The result is null when
					// the report uses no data set.
					return returnValue;
				} catch (ReadFailureException readFailureException) {
					if (GetQueryByResourceName.isErrorEnabled()) {
						GetQueryByResourceName.error("", readFailureException);
					}
					addElement = false;
					addFileQuery = new StringBuffer().append("Error: Cannot open the report \"").append(MyMailAddress).append("\"!").toString();
				}
			}
		}
		return null;
	}

	/**
	 * 获得报表所用的第一个查询的查询参数名
	 *
	 * @return 返回该查询对象的参数名，如果没有，返回null
	 */
	 public Enumeration getAvailableQueryFields() {
		String queryName = "";
		String dataSourceName = "";
		jet.reportset.JetRptDataSet querySet = null;
		// The loaded engine's current report is preferred. Otherwise getCatalog() must be non-null
		// or C() must return true, and then getAppletSize must be non-null or
		// class$jet$report$JetRptChartCoordinatepaper() must return true. Any exception on that
		// path is swallowed and the method returns null.
		if (getRptSetEngine() != null) {
			List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(getDetailsFields.getReportSet().getCurReport());
			Vector queryInfo = new Vector(queryList);
			if (!queryInfo.isEmpty()) {
				querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
			}
		} else {
			try {
				if (getCatalog()!=null || C()) {
					if (getAppletSize != null || class$jet$report$JetRptChartCoordinatepaper()) {
						List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(getAppletSize.getCurReport());
						Vector queryInfo = new Vector(queryList);
						if (!queryInfo.isEmpty()) {
							querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		if (querySet != null) {
			queryName = querySet.getQueryName();
			dataSourceName = querySet.getDataSourceName();
			return getCatalog().getAvailableQueryFields(dataSourceName, queryName);
		}
		return null;
	}

	/**
	 * 获得命名的where部分的sql语句.
	 * @return 返回sql语句.
	 */
	 public String getWherePortionsSQL(String NamedWherePortion) {
		try {
			C();
			if (clone != null) {
				return clone.getWherePortion(NamedWherePortion);
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * 可以获得不同表名情况下命名的where部分的sql语句.
	 * @return 返回sql语句.
	 */
	 public String getWherePortionsSQL(String NamedWherePortion, String tblName) {
		try {
			C();
			if (clone != null) {
				return clone.getWherePortion(NamedWherePortion, tblName);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Save Catalog.
	 */
	 public boolean saveCatalog() {
		// False is returned when C() returns false or throws.
		try {
			if (C()) {
				return clone.saveCatalog();
			}
		} catch (Exception e) {
		}
		return false;
	 }


	private static String[] C;
	private static JRLogger GetQueryByResourceName;
	private String MyMailAddress = "";
	private boolean addElement = false;
	/**
	 * Replaced by an error message when a where-portion method cannot read the report set.
	 */
	private String addFileQuery = "No Report Load";
	/**
	 * Both exportToMultiMail overloads do nothing while this is false.
	 */
	private boolean changedVectorToHash = true;
	private JetUUniverse clone = null;
	private Vector compareTo;
	private Locale createRSTExporter = Locale.getDefault();
	private static int deleteWherePortion;
	int exportToMail;
	String I = "";
	private String free = null;
	private String genRSDInfo = null;
	private String get = null;
	private boolean getAbsolutePath = false;
	private JetRptReportSet getAppletSize = null;
	/**
	 * Two-level table from clientName to a Hashtable of clientID to where portion, created on
	 * first use.
	 */
	private Hashtable getAvailableMediaTray = null;
	private Hashtable getAvailablePrinter = null;
	static final Object getAvailableQueryFields;
	private EngineErrorImpl getAvailableWherePortions;
	private volatile boolean getCatalog;
	private String getCommunicator = null;
	Hashtable getCurRuntimeInfo = new Hashtable(3);
	boolean getDataSetLogic = false;
	private JRSetEngine getDetailsFields = null;
	static Class class$jet$report$JetRptChartCoordinatepaper;
	static Class class$jet$report$JetRptCTAggField;
	static Class class$jet$report$JetRptCTAggInfo;
	static Class class$jet$report$JetRptCTCrossTab;
	static Class class$jet$report$JetRptCTDBField;
	static Class class$jet$report$JetRptCTHdDBField;
	static Class class$jet$report$JetRptDetailPanel;
	static Class class$jet$report$JetRptReportFooterPanel;
	static Class class$jet$report$JetRptReportHeaderPanel;
	static Class class$jet$report$JetRptReportPanel;

}// end JREngine

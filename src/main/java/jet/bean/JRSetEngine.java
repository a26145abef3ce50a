/*
 * Bridges a JREngine and a JRptSetEngine. Per-data-source connection, user and driver settings are
 * collected into DynamicQueryInfo objects. A JRptSetEngine is then built lazily for the current
 * report set, loading the catalog and the report set on demand, and the JREngine's settings are
 * copied into it. Before running, stopping or querying report views, the needed views are
 * initialised. Most run methods follow one order: refuse if the set engine is running or stopping,
 * prepare the engine, set the run type, initialise through initEngine, then call the set engine's
 * runReport. The fields setEngine, reportSet, runType, runLevel and parameterFound are shared by
 * these paths. setEngine is cleared and rebuilt whenever reportSet is no longer the set engine's
 * own report set.
 */
package jet.bean;

import com.mirevo.util.JRLog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.controls.JetBoolean;
import jet.controls.JetStringList;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.exception.EngingPreinitException;
import jet.exception.JREngineErrorException;
import jet.formula.ParamDesc;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.Tools;
import jet.security.PageACL;
import jet.security.PageFilter;
import jet.server.api.SecurityContext;
import jet.udo.UDOManager;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.RuntimeInfo;

public class JRSetEngine
{
	/**
	 * Supplies every setting, the catalog, the listeners and the error sink used here; set once in
	 * the constructor.
	 */
	private JREngine jrEngine = null;
	
	/**
	 * Report set being worked on; loadReportSet, prepareRunInfo and prepareProvidor may replace
	 * it. Each prepare method compares it by identity with setEngine.getReportSet() to decide
	 * whether the set engine is stale.
	 */
	private JetRptReportSet reportSet = null;
	
	/**
	 * Created lazily by prepareEngine, prepareReport, prepareReports, prepareRunInfo or
	 * prepareProvidor, and nulled by clearMem. runDataSet, refreshReport, getParamsBuffer and
	 * getDrillMappingName dereference it without a null check, so they need a prior successful
	 * preparation.
	 */
	private JRptSetEngine setEngine = null;
	
	/**
	 * Maps a data source name to its DynamicQueryInfo; built lazily by queryInfo or
	 * registerDatabases and handed to setEngine in configureEngine, possibly as null if no setter
	 * ever ran.
	 */
	private Hashtable dynamicQueries = null;
	
	/**
	 * Settings given without a data source name. registerDatabases stores this same instance under
	 * every catalog database name, so it replaces any entry queryInfo created for such a name.
	 */
	private DynamicQueryInfo defaultInfo = null;
	
	/**
	 * 0 by default; runLink sets 1 and runMasterDetail sets 2, which isLinkRun treats as link
	 * runs. Neither resets it, so later runs on this object keep the link type.
	 */
	private int runType = 0;
	
	private JSubLinkContainer subLinkContainer = null;

	private SecurityContext securityContext = null;
	
	private static SecurityData securityData = null;
	
	/**
	 * Forwarded through setOnDemandReport each time configureEngine runs.
	 */
	private boolean onDemand = false;
	
	/**
	 * The set passed to setReportSet; clearMem frees reportSet only when it differs from this one,
	 * so a set supplied from outside is never freed here.
	 */
	private JetRptReportSet originalReportSet = null;
	
	Hashtable nlsObjects;
	
	/**
	 * Becomes true once any getParameters call finds at least one parameter and is never reset
	 * here; checkParseLevel reads it.
	 */
	private boolean parameterFound = false;
	
	/**
	 * Defaults to 2; changed by setRunLevel or forced to 2 by checkParseLevel, and passed to every
	 * setEngine.runReport call with runParams.
	 */
	private int runLevel = 2;
	
	/**
	 * Job parameters from setRunLevel, passed unchanged to setEngine.runReport.
	 */
	private Map runParams = null;
	
	public JRSetEngine(JREngine jrEngine) {
		super();
		this.jrEngine = jrEngine;
	}
	
	JRptSetEngine getSetEngine() {
		return setEngine;
	}
	
	/**
	 * Records the set as both current and original, so clearMem will leave this instance alone.
	 */
	void setReportSet(JetRptReportSet reportSet) {
		this.reportSet = reportSet;
		originalReportSet = this.reportSet;
	}
    String getReportName()
    {
        return jrEngine.getReportName();
    }

	void setRunType(int runType)
	{
		this.runType = runType;
	}
	
	int getRunType()
	{
		return runType;
	}
	
	void setSecurityContext(SecurityContext securityContext)
	{
		this.securityContext = securityContext;
	}
	
	/**
	 * loadReportSet uses this to choose the third argument of ReportTools.loadReportSet; it
	 * returns false, so that argument is true.
	 */
	private boolean shouldReloadReportSet() {
		return false;
	}
	
	/**
	 * Created on first use only, so registerDatabases stays inactive until a default-source setter
	 * has run.
	 */
	private DynamicQueryInfo defaultQueryInfo() {
		if (defaultInfo == null)
			defaultInfo = new DynamicQueryInfo();

		return defaultInfo;
	}
	
	/**
	 * Example: catalog databases A and B, after setConnection(c) and setConnection("A", c2), end
	 * with both A and B mapped to the default info holding c; the entry with c2 is overwritten.
	 */
	private void registerDatabases() {
		if (defaultInfo != null) {
			Vector names = jrEngine.getCatalog().getAllDatabaseNames();

			if (dynamicQueries == null)
				dynamicQueries = new Hashtable();

			for (int i = 0; i < names.size(); ++i)
				dynamicQueries.put(names.get(i), defaultInfo);
		}
	}

	/**
	 * Returns the same DynamicQueryInfo for repeated calls with one name, so successive setters
	 * for a source accumulate on one object. The Hashtable lookup is case-sensitive and throws
	 * NullPointerException for a null name.
	 */
	private DynamicQueryInfo queryInfo(String name) {
		if (dynamicQueries == null)
			dynamicQueries = new Hashtable();

		DynamicQueryInfo info = (DynamicQueryInfo) dynamicQueries.get(name);

		if (info == null) {
			info = new DynamicQueryInfo();
			dynamicQueries.put(name, info);
		}

		return info;
	}

	/**
	 * -1 until set; forwarded at once if the set engine exists, and reapplied by configureEngine,
	 * prepareRun, runLink and runMasterDetail when a set engine is built or configured later.
	 */
	private int sortMemorySize = -1;
	public void setSortMemorySize(int sortMemorySize){
		this.sortMemorySize = sortMemorySize;
		if(setEngine != null)
		{
			setEngine.setSortMemorySize(this.sortMemorySize);
		}
	}
	public int getSortMemorySize(){
		return this.sortMemorySize;
	}

	/**
	 * Sets a specified connection to the appropriate data source.
	 * 
	 * @param source
	 *            the specified data source name
	 * @param connection
	 *            the specified database connection
	 */
	void setConnection(String source, Connection connection) {
		// Named-source overloads go through queryInfo, so the entry exists before the connection
		// is stored; the unnamed overloads write to the default info instead.
		queryInfo(source).setConnection(connection);
	}

	void setConnection(Connection connection) {
		defaultQueryInfo().setConnection(connection);
	}

	/**
	 * Sets a specified connection to the appropriate data source.
	 * 
	 * @param source
	 *            the specified data source name
	 * @param connection
	 *            the specified database connection
	 * @param fetchSupport
	 *            true if the JDBC driver supports manual fetching operations,
	 *            false otherwise
	 * 
	 * @see #setConnection(String, Connection)
	 * @see #setFetchSupport(boolean)
	 */
	void setConnection(String source, Connection connection,
			boolean fetchSupport) {
		DynamicQueryInfo info = queryInfo(source);

		info.setConnection(connection);
		info.setFetchSupportInfo(fetchSupport);
	}

	void setConnection(Connection connection, boolean fetchSupport) {
		DynamicQueryInfo info = defaultQueryInfo();

		info.setConnection(connection);
		info.setFetchSupportInfo(fetchSupport);
	}

	/**
	 * Sets a specified pair of user information (userId and password) to the
	 * appropriate data source.
	 * 
	 * @param source
	 *            the specified data source name
	 * @param userId
	 *            the specified user id
	 * @param password
	 *            the specified password
	 */
	void setUserInfo(String source, String userId, String password) {
		DynamicQueryInfo info = queryInfo(source);

		info.setUserId(userId);
		info.setPassword(password);
	}

	void setUserInfo(String userId, String password) {
		DynamicQueryInfo info = defaultQueryInfo();

		info.setUserId(userId);
		info.setPassword(password);
	}

	/**
	 * Sets the connection information of the specified data source.
	 * 
	 * @param source
	 *            the specified data source name
	 * @param url
	 *            the url of the database
	 * @param userId
	 *            the user id used to connect to the database
	 * @param password
	 *            the password used to connect to the database
	 * @param jdbcDriver
	 *            the class name of the JDBC driver
	 */
	void setDataSource(String source, String url, String userId,
			String password, String jdbcDriver) {
		DynamicQueryInfo info = queryInfo(source);

		info.setUrl(url);
		info.setUserId(userId);
		info.setPassword(password);
		info.setJdbcDriver(jdbcDriver);
	}

	void setDataSource(String url, String userId, String password,
			String jdbcDriver) {
		DynamicQueryInfo info = defaultQueryInfo();

		info.setUrl(url);
		info.setUserId(userId);
		info.setPassword(password);
		info.setJdbcDriver(jdbcDriver);
	}

	/**
	 * Sets the connection information of the specified data source. <br>
	 * The <code>fetchSupport</code> indicates whether the result set supports
	 * manual fetching operations.
	 * 
	 * @param source
	 *            the specified data source name
	 * @param url
	 *            the url of the database
	 * @param userId
	 *            the user id used to connect to the database
	 * @param password
	 *            the password used to connect to the database
	 * @param jdbcDriver
	 *            the class name of the JDBC driver
	 * @param fetchSupport
	 *            true if the JDBC driver supports manual fetching operations,
	 *            false otherwise
	 * @see #setDataSource(String, String, String, String)
	 */
	void setDataSource(String source, String url, String userId,
			String password, String jdbcDriver, boolean fetchSupport) {
		DynamicQueryInfo info = queryInfo(source);

		info.setUrl(url);
		info.setUserId(userId);
		info.setPassword(password);
		info.setJdbcDriver(jdbcDriver);
		info.setFetchSupportInfo(fetchSupport);
	}

	void setDataSource(String url, String userId, String password,
			String jdbcDriver, boolean fetchSupport) {
		// An all-null-or-empty call returns before defaultQueryInfo runs. Without this early
		// return, a blank call would create the default info and registerDatabases would then
		// attach it to every database.
		if ((url == null || url.length() == 0)
				&& (userId == null || userId.length() == 0)
				&& (password == null || password.length() == 0)
				&& (jdbcDriver == null || jdbcDriver.length() == 0))
			return;

		DynamicQueryInfo info = defaultQueryInfo();
		info.setUrl(url);
		info.setUserId(userId);
		info.setPassword(password);
		info.setJdbcDriver(jdbcDriver);
		info.setFetchSupportInfo(fetchSupport);
	}

	/**
	 * Sets the result set's capabilities of the default data source.
	 * 
	 * @param fetchSupport
	 *            true if the JDBC driver supports manual fetching operations,
	 *            false otherwise
	 */
	void setFetchSupport(boolean fetchSupport) {
		defaultQueryInfo().setFetchSupportInfo(fetchSupport);
	}

	void setResultSet(ResultSet resultSet) {
		defaultQueryInfo().setResultSet(resultSet);
	}
	
	void setExternalQueryRunner(JRExternalQueryRunner runner) {
		defaultQueryInfo().setExternalQueryRunner(runner);
	}

	void setExternalQueryRunner(String name, JRExternalQueryRunner runner) {
		queryInfo(name).setExternalQueryRunner(runner);
	}

	/**
	 * Read by configureEngine and written by setThreadPriority, both under threadLock.
	 */
	private int threadPriority = Thread.NORM_PRIORITY;

	private Object threadLock = new Object();

	void setThreadPriority(int priority) {
		// The value and the forward happen under the lock configureEngine also takes. A priority
		// set before the set engine exists is stored and applied later by configureEngine; once
		// the engine exists, it is forwarded here.
		synchronized (threadLock) {
			threadPriority = priority;
			if (setEngine != null)
				setEngine.setThreadPriority(priority);
		}
	}

	void setOnDemand(boolean onDemand) {
		this.onDemand = onDemand;
	}

	/**
	 * Both tables are read as nested Hashtables of Strings, outer key then inner key then value:
	 * jrEngine.A() feeds setWhereName and jrEngine.S() feeds setWherePortion. The outer key
	 * "default" with the inner key "default", compared case-insensitively, uses the one-argument
	 * overload; any other pair uses the three-argument form. Example:
	 * {"default":{"default":"w1","q":"w2"}} calls setWhereName("w1") and
	 * setWhereName("default","q","w2"). setEngine must be non-null.
	 */
	private void applyParameters() {
		Hashtable paramTable = jrEngine.A();
		Hashtable paramValueTable = jrEngine.S();

		if (paramTable != null) {
			for (Enumeration outerKey = paramTable.keys(); outerKey
					.hasMoreElements();) {
				String outer = (String) outerKey.nextElement();
				Hashtable paramTableByInner = (Hashtable) paramTable
						.get(outer);
				if (outer.equalsIgnoreCase("default")) {
					for (Enumeration innerKey = paramTableByInner.keys(); innerKey
							.hasMoreElements();) {
						String inner = (String) innerKey.nextElement();
						if (inner.equalsIgnoreCase("default"))
							setEngine.setWhereName((String) paramTableByInner
									.get(inner));
						else
							setEngine.setWhereName(outer, inner,
									(String) paramTableByInner.get(inner));
					}
				} else {
					for (Enumeration innerKey = paramTableByInner.keys(); innerKey
							.hasMoreElements();) {
						String inner = (String) innerKey.nextElement();
						setEngine.setWhereName(outer, inner,
								(String) paramTableByInner.get(inner));
					}
				}
			}			
		}

		if (paramValueTable != null) {
			for (Enumeration outerKey = paramValueTable.keys(); outerKey
					.hasMoreElements();) {
				String outer = (String) outerKey.nextElement();
				Hashtable paramTableByInner = (Hashtable) paramValueTable
						.get(outer);
				if (outer.equalsIgnoreCase("default")) {
					for (Enumeration innerKey = paramTableByInner.keys(); innerKey
							.hasMoreElements();) {
						String inner = (String) innerKey.nextElement();
						if (inner.equalsIgnoreCase("default"))
							setEngine
									.setWherePortion((String) paramTableByInner
											.get(inner));
						else
							setEngine.setWherePortion(outer, inner,
									(String) paramTableByInner.get(inner));
					}
				} else {
					for (Enumeration innerKey = paramTableByInner.keys(); innerKey
							.hasMoreElements();) {
						String inner = (String) innerKey.nextElement();
						setEngine.setWherePortion(outer, inner,
								(String) paramTableByInner.get(inner));
					}
				}
			}
		}
	}

	/**
	 * Copies every JREngine setting into setEngine; called by initEngine and by each prepare
	 * method on both the reuse and the creation path. Each call therefore repeats the
	 * setScheduleListener and addEngineListener calls on the same set engine.
	 */
	private void configureEngine() {
		synchronized (threadLock) {
			setEngine.setThreadPriority(threadPriority);
		}

		Vector listeners = jrEngine.getScheduleListeners();
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); ++i)
				setEngine.setScheduleListener((ScheduleListener) listeners.get(i));
		}

		setEngine.setParamValues(jrEngine.getParamValues());
		setEngine.setParamFile(jrEngine.getParamFile());
		setEngine.setParamProperty(jrEngine.getParamProperties());
		setEngine.setSingleThread(jrEngine.getSingleThread());

		// set dynamic dsType, dsURL, connection
		registerDatabases();
		setEngine.setDynamicQueryInfo(dynamicQueries);
		
		setEngine.setSecurityContext(securityContext);
		
		//set NLSBundle
		if(jrEngine.getNLSBundleInfo()!=null)
		{
			setEngine.setNLSBundleInfo(jrEngine.getNLSBundleInfo());
		}
		// set system variables
		setEngine.setUserName(jrEngine.getSID());

		setEngine.setOnDemandReport(onDemand);
		// The modified date comes from the file named by the catalog name, or by the report name
		// when the catalog name is null or empty. java.io.File.lastModified returns 0 for a
		// missing file, which gives the epoch date.
		setEngine
				.getSysVariable()
				.setModifiedDate(
						new Date(
								(new java.io.File(
										(jrEngine.getCatName() == null || jrEngine
												.getCatName().length() == 0) ? jrEngine
												.getReportName()
												: jrEngine.getCatName()))
										.lastModified()));

		setEngine.setAllowFFP(jrEngine.isAllowFFP());

		setEngine.setLocale(jrEngine.getLocale());
		setEngine.setEncoding(jrEngine.getEncoding());
		setEngine.setClientName(jrEngine.getClientName());
		setEngine.setTimeZone(jrEngine.getTimeZone());
		
		// A data set name routes the driver to that data set; otherwise the one-argument form is
		// used.
		if (jrEngine.getDataDriver() != null) {
			if (jrEngine.getDataSetName() != null)
				setEngine.setDataDriver(jrEngine.getDataSetName(),
						jrEngine.getDataDriver());
			else
				setEngine.setDataDriver(jrEngine.getDataDriver());
		}

		setEngine.setConvertEncoding(jrEngine.getConvertFromEncoding(), 
				jrEngine.getConvertToEncoding());
		
		// Runs after the data source and driver settings have been applied.
		applyParameters();

		// The vector from jrEngine.E() is read as extra EngineErrorListener objects, added after
		// the engine's own error listener.
		Vector vector = jrEngine.E();
		// Adds the default message collector used by jrEngine to the
		// JRptSetEngine.
		setEngine.addEngineListener(jrEngine.getErrorListener());

		// Adds additional message collector to the JRptSetEngine.
		if (vector != null) {
			int count = vector.size();
			for (int k = 0; k < count; ++k) {
				setEngine
						.addEngineListener((EngineErrorListener) vector
								.elementAt(k));
			}
		}

		// Reads reportSet, so reportSet must be loaded before this point whenever either factory
		// collection is non-empty.
		applyStreamFactories();

		setEngine.setNLSMode(jrEngine.getEnableNLS());
		setEngine.setIsDhtmlPipeline(jrEngine.isDHtmlPipe());
		
		setEngine.setSortMemorySize(sortMemorySize);
		
		// Repeated by runLink and runMasterDetail after they set link-specific data.
		setEngine.setKey(jrEngine.getKey());
		setEngine.setUID(jrEngine.getUID());
		setEngine.setCallerId(jrEngine.I());
	}

	/**
	 * Passes the XML and hierarchical data set stream factories of the
	 * engine to the report set engine.
	 */
	private void applyStreamFactories() {
		// Acts only when jrEngine.G() or jrEngine.H() is non-empty. Data source names are
		// collected without duplicates, in order of first appearance. For each name, its XML
		// factory is set, followed by an HDS factory for every HDS data set in the whole set.
		// Example: HDS sets (S1,q1) and (S2,q2) give lookups (S1,q1), (S1,q2), (S2,q1), (S2,q2). A
		// failing setStreamFactory is passed to jrEngine.I and the loop continues.
		if ((jrEngine.G() != null && !jrEngine
				.G().isEmpty())
				|| (jrEngine.H() != null && !jrEngine
						.H().isEmpty())) {
			DataSet[] dataSets = reportSet.getAllDataSet();
			Vector dataSourceNames = new Vector();

			if (dataSets != null) {
				InputStreamFactory factory = null;

				// Collects all data source names.
				for (int i = 0; i < dataSets.length; ++i) {
					String dataSourceName = dataSets[i].getDataSourceName();

					if (!dataSourceNames.contains(dataSourceName))
						dataSourceNames.add(dataSourceName);
				}

				for (int i = 0; i < dataSourceNames.size(); ++i) {
					// Checks XML stream factory.
					factory = jrEngine.getXmlStreamFactory((String) dataSourceNames
									.get(i));

					if (factory != null) {
						try {
							setEngine.setStreamFactory(
											(String) dataSourceNames.get(i),
											factory);
						} catch (JRScheduleException e) {
							jrEngine.I(e);
						}
					}

					// Checks sub XML files for each hierarchical data set.
					for (int j = 0; j < dataSets.length; ++j) {
						if (dataSets[j].isHDS()) {
							factory = jrEngine.getHDSStreamFactory(
											(String) dataSourceNames.get(i),
											dataSets[j].getQueryName());

							if (factory != null) {
								try {
									setEngine.setStreamFactory(
													(String) dataSourceNames
															.get(i),
													dataSets[j]
															.getQueryName(),
													factory);
								} catch (JRScheduleException e) {
									jrEngine.I(e);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Subset of configureEngine used by prepareRunInfo and prepareProvidor. It sets no data
	 * sources, parameters, stream factories, security context, data driver, key or UID.
	 */
	private void prepareRun()
	{
		// set system variables
		setEngine.setSingleThread(jrEngine.getSingleThread());
		setEngine.setUserName(jrEngine.getSID());
		setEngine
				.getSysVariable()
				.setModifiedDate(
						new Date(
								(new java.io.File(
										(jrEngine.getCatName() == null || jrEngine
												.getCatName().length() == 0) ? jrEngine
												.getReportName()
												: jrEngine.getCatName()))
										.lastModified()));

		setEngine.setLocale(jrEngine.getLocale());
		setEngine.setEncoding(jrEngine.getEncoding());
		setEngine.setTimeZone(jrEngine.getTimeZone());

		Vector vector = jrEngine.E();
		// Adds the default message collector used by jrEngine to the
		// JRptSetEngine.
		setEngine.addEngineListener(jrEngine.getErrorListener());

		// Adds additional message collector to the JRptSetEngine.
		if (vector != null) {
			int count = vector.size();
			for (int k = 0; k < count; ++k) {
				setEngine
						.addEngineListener((EngineErrorListener) vector
								.elementAt(k));
			}
		}

		setEngine.setNLSMode(jrEngine.getEnableNLS());
		setEngine.setIsDhtmlPipeline(jrEngine.isDHtmlPipe());
		setEngine.setSortMemorySize(sortMemorySize);
	}
	
	/**
	 * Returns false after passing any load exception to jrEngine.I, leaving reportSet unchanged,
	 * so callers abort preparation. A failed UDO registration is swallowed without setting the
	 * registered flag, so the next load tries again.
	 */
	private boolean loadReportSet() {
		long stTime = System.currentTimeMillis();

		Timestamp ts = new Timestamp(stTime);

		String myInfo = toString() + '@';

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, myInfo
					+ "load reportset at@" + ts);
		}

		// Register UDOs
		if(!jrEngine.isUDORegistered()){
			try {
				UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
				jrEngine.setUDORegistered();
			} catch (Exception udoe) {		
			}
		}
		
		// reloadReportSet
		try {
			if (shouldReloadReportSet())
				reportSet = ReportTools.loadReportSet(getReportName(), null, false, jrEngine.getCatalog());
			else
				reportSet = ReportTools.loadReportSet(getReportName(), null,  true, jrEngine.getCatalog());
		} 
        catch (Exception t)
		{
			jrEngine.I(t);
			return false;
		}
		long edTime = System.currentTimeMillis();
		ts = new Timestamp(edTime);
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, myInfo + "SCHEDULE_LOADRPTSET"
					+ ", [ELAPSED]:" + (edTime - stTime) + "[ms]");
		}

		// Attaches the current catalog to the freshly loaded set.
		reportSet.setUniverse(jrEngine.getCatalog());
		return true;
	}
	
	/**
	 * Scope 1 selects the opened reports and their opened views; the argument is the initEngine
	 * level.
	 */
	private boolean clearOpened(int AccordingScope) {
		return clearViews(AccordingScope, 1);
	}
	
	/**
	 * Scope picks both the reports and, within each, the views: 0 gives the current report with
	 * its current view, 1 gives opened ones, 2 gives all. Views that have no report view engine
	 * yet get a style group and an engine first, and runInit then initialises every selected view
	 * at the given level. An unknown scope returns false.
	 */
	private boolean clearViews(int level, int scope) {
		String[] reports = null;
		String[] views = null;

		switch (scope) {
		case 0:
			reports = new String[1];
			reports[0] = reportSet.getCurReportId();
			break;
		case 1:
			reports = reportSet.getOpenedRptNames();
			break;
		case 2:
			reports = reportSet.getAllReportsName();
			break;
		default:
			return false;
		}
		// Nothing selected counts as success; runInit is skipped, so configureEngine does not run
		// either.
		if (reports == null || reports.length == 0) {
			return true;
		}
		Vector[] vRptViews = new Vector[reports.length];
		for (int i = 0; i < reports.length; i++) {
			JetRptReport submitReport = reportSet.getReport(reports[i]);
			vRptViews[i] = new Vector();
			views = null;
			switch (scope) {
			case 0:
				views = new String[1];
				views[0] = submitReport.getCurViewName();
				break;
			case 1:
				views = submitReport.getOpenedViewNames();
				break;
			case 2:
				views = submitReport.getAllViewName();
				break;
			default:
				return false;
			}
			if (views != null) {
				for (int j = 0; j < views.length; j++)
					vRptViews[i].addElement(views[j]);
			}
		}

		views = null;
		for (int i = 0; i < reports.length; i++) {
			for (Enumeration e = vRptViews[i].elements(); e
					.hasMoreElements();) {
				String viewName = (String) e.nextElement();
				if (!setEngine.hasReportViewEngine(reports[i],
						viewName)) {
					Vector vViews = new Vector();
					vViews.add(viewName);
					applyStyleGroups(setEngine, new String[] { reports[i] },
							new Vector[] { vViews });
					setEngine.prepareReportEngines(reports[i], viewName);
				}
			}
		}

		return runInit(level, reports, vRptViews);
	}

	/**
	 * Requires an existing set engine.
	 */
	public Hashtable getParamsBuffer() {
		return setEngine.getParamsBuffer();
	}

	/**
	 * Whether runtime info is applied explicitly follows jrEngine.applyRuntimeInfo.
	 */
	private boolean runInit(int level, String[] rptNames, Vector[] vRptViews) {
		return initEngine(level, rptNames, vRptViews, jrEngine.applyRuntimeInfo);
	}
	
	/**
	 * True for the run types set by runLink and runMasterDetail; these runs skip CPU token
	 * registration.
	 */
	boolean isLinkRun() {
		return runType == 1
				|| runType == 2;
	}
	
	/**
	 * configureEngine always runs first. Level 0 preinitialises the main engine and imports
	 * parameter values with parameter checking off. Level 1 applies runtime info and then calls
	 * preinitEngine, prepareRunningEnv, afterInitParameter and initRunEngine in that order. Any
	 * other level only configures. A caught failure goes to jrEngine.I and yields false.
	 */
	private boolean initEngine(int AccordingScope, String rptNames[], Vector vRptViews[], boolean isApply) {
        long stTime = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, "SCHEDULE_INITENGINE, [START]: rptNames = " + Tools.toString(rptNames)
                    + " vRptViews = " + Tools.toString(vRptViews));
        }
		configureEngine();

		boolean checkParamRef = false;
		switch (AccordingScope) {
		case 0:
			try
			{
				setEngine.preinitMainEngine(rptNames, vRptViews, checkParamRef);
				
				long edTime = System.currentTimeMillis();
				if (JRLog.isTrace(4))
				{
					JRLog.trace(4, "SCHEDULE_PREININGINE, [ELAPSED]: " + (edTime - stTime) + " [ms]");
				}
				setEngine.importParamValues(checkParamRef);
			}
            catch (EngingPreinitException t)
			{
                jrEngine.I(t, "init LEVEL_PARAMETER engine failed . ");
                return false;
            }
			catch (JRScheduleException t)
			{
                jrEngine.I(t, "init LEVEL_PARAMETER engine failed . ");
				return false;
			}
			break;
		case 1:
		{	
			// The result is passed to every preinit and init call of this level.
			checkParamRef = checkParseLevel(rptNames, vRptViews);
			try
			{
				RuntimeInfo runtimeInfo = null;
				// With isApply set, a runtime info from jrEngine.getRuntimeInfo(1), when present,
				// goes to every report; otherwise each report gets its own, if any. Either way
				// only the first view in each vector receives it, and reports whose vector is null
				// are skipped.
				if (isApply)
				{
					runtimeInfo = jrEngine.getRuntimeInfo(1);
						
					if(runtimeInfo != null)
					{
						for (int i = 0; i < rptNames.length; i++)
						{
							if (vRptViews[i] != null)
								setEngine.setRuntimeInfo(rptNames[i], (String)vRptViews[i].get(0), runtimeInfo);
						}
					}
					else
					{
						for (int i = 0; i < rptNames.length; i++)
						{
							runtimeInfo = jrEngine.getRuntimeInfo(rptNames[i]);
							if(runtimeInfo != null && vRptViews[i] != null)
							{
								setEngine.setRuntimeInfo(rptNames[i], (String)vRptViews[i].get(0), runtimeInfo);						
							}
						}
					}
				}	
				else
				{
					for (int i = 0; i < rptNames.length; i++)
					{
						runtimeInfo = jrEngine.getRuntimeInfo(rptNames[i]);	
						if(runtimeInfo != null && vRptViews[i] != null)
						{
							setEngine.setRuntimeInfo(rptNames[i], (String)vRptViews[i].get(0), runtimeInfo);
						}
					}
				}

				
				setEngine.preinitEngine(rptNames, vRptViews, checkParamRef);
				setEngine.prepareRunningEnv();
			}
            catch (EngingPreinitException t)
			{
            	jrEngine.I(t, "init LEVEL_RUN_REPORT engine failed . ");
                return false;
            }
			catch (JRScheduleException t)
			{
            	jrEngine.I(t, "init LEVEL_RUN_REPORT engine failed . ");
				return false;
			}
			long edTime = System.currentTimeMillis();
	        if (JRLog.isTrace(4))
	        {
	            JRLog.trace(4, "SCHEDULE_PREININGINE, [ELAPSED]: "
	                    + (edTime - stTime) + " [ms]");
	        }
	        long stIniEngTime = System.currentTimeMillis();
	        // afterInitParameter gets the JREngine itself as its executer; any exception aborts
	        // initialisation.
	        try
			{
	            setEngine.afterInitParameter(rptNames, vRptViews,jrEngine);
	        }
	        catch (Exception t)
	        {
	        	jrEngine.I(t, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error. ");
	            return false;
	        }
			// Outside any try block, so an unchecked exception here propagates to the caller.
			setEngine.initRunEngine(rptNames, vRptViews, checkParamRef);
			
			edTime = System.currentTimeMillis();
			if (JRLog.isTrace(4))
			{
				JRLog.trace(4, "SCHEDULE_INENGINE, [ELAPSED]: "
						+ (edTime - stIniEngTime) + " [ms]");
			}
		}
			break;
		default:
		    break;
		}

		// After a level-1 DHTML-interactive init, reports whose InitReportCube property is true
		// have their data containers converted. A failure is logged and the remaining reports
		// still convert.
		if (jrEngine.isDhtmlInteract() && AccordingScope == 1) {
			Hashtable mapRptRt = new Hashtable();
			setEngine.getAllReports(mapRptRt);
			JetRptReport rpt = null;
			for (Iterator itr = mapRptRt.keySet().iterator(); itr.hasNext(); ) {
				rpt = (JetRptReport)itr.next();
			if (rpt.nameToProperty("InitReportCube") != null) {
			  if (((JetBoolean)rpt.nameToProperty("InitReportCube")).get())
			  {
			   try
				{
			    	DataContainerConvertor.getConvertInstant().doConvertDataContainerInReport(rpt);
				}
				catch (Throwable t)
				{
				    JRLog.error(2, t);
				}
			  }
			}
			}
		}
		return true;
	}
	
	/**
	 * Sends the specified message to all schedule listeners of the engine.
	 * 
	 * @param message
	 */
	private void notifyScheduleListeners(int message) {
		Vector listeners = jrEngine.getScheduleListeners();
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); ++i)
				((ScheduleListener) listeners.get(i)).notifyMessage(message);
		}
	}
	
	/**
	 * Prepares the current report and view. A set engine built for another report set is cleared
	 * first. A surviving set engine is reused: listeners get messages 1 and 2, and the style group
	 * and runtime info are applied again. Otherwise the catalog is loaded if no universe exists
	 * and the report set if none is held, with the same messages sent in between. Then a new set
	 * engine is built, configured and given its report engines.
	 */
	private boolean prepareEngine()
	{
		long stTime = 0L;
		
		if (jrEngine.getToken() != null && !isLinkRun())
			jrEngine.getToken().register(jrEngine);
		
		stTime = System.currentTimeMillis();
		
		// Identity, not equality: a reloaded copy of the same set still counts as different.
		if (setEngine != null && reportSet != null
				&& reportSet != setEngine.getReportSet()) {
			setEngine.clearMem();
			setEngine = null;
		}

		if (setEngine != null) {
			notifyScheduleListeners(1);
			notifyScheduleListeners(2);

			// Element 0 is the current report name and element 1 its current view, as used
			// throughout this class.
			String[] rptNames = ReportTools.getCurrentReportName(reportSet);
			Vector vViews = new Vector();
			vViews.add(rptNames[1]);
			applyStyleGroups(setEngine, new String[] {rptNames[0]}, new Vector[]{vViews});
			RuntimeInfo runtimeInfo = jrEngine.getRuntimeInfo(rptNames[0]);
			if (runtimeInfo != null)
				setEngine.setRuntimeInfo(rptNames[0], rptNames[1], runtimeInfo);

			configureEngine();

			return true;
		}

		notifyScheduleListeners(1);

		// A false result from jrEngine.loadCatalog() aborts preparation before any report set is loaded.
		if (jrEngine.getCurUniverse() == null) {
			if (!jrEngine.loadCatalog())
				return false;
		}

		notifyScheduleListeners(2);

		if (reportSet == null) {
			if (!loadReportSet())
				return false;
		}

		// The timer restarts so the traced time covers only building the set engine, not loading.
		stTime = System.currentTimeMillis();
		
		try
		{
			setEngine = new JRptSetEngine(jrEngine.getReportName(), reportSet,
					jrEngine.getCatalog(), jrEngine.jdbcDriversConfig, jrEngine.fetchSupport);
		}
		catch (JRScheduleException t)
		{
			jrEngine.I(t);
			return false;
		}

		if (jrEngine.getToken() != null && !isLinkRun())
			setEngine.setCPUToken(jrEngine.getToken());					

		configureEngine();

		String[] rptNames = ReportTools.getCurrentReportName(reportSet);

		Vector vViews = new Vector();
		vViews.add(rptNames[1]);
		applyStyleGroups(setEngine, new String[] {rptNames[0]}, new Vector[]{vViews});
		RuntimeInfo runtimeInfo = jrEngine.getRuntimeInfo(rptNames[0]);
		if (runtimeInfo != null)
			setEngine.setRuntimeInfo(rptNames[0], rptNames[1], runtimeInfo);

		setEngine.prepareReportEngines();

		long edTime = System.currentTimeMillis();
		if (JRLog.isTrace(4))
		{
		    JRLog.trace(4, "SCHEDULE_CRERPTENGINE"
		            + ", [ELAPSED]: " + (edTime - stTime) + " [ms]");
		}
		
		return true;
	}

	/**
	 * Prepares the engine for the specified report view.
	 * 
	 * @param rptName
	 * @param rptView
	 */
	private boolean prepareReport(String rptName, String rptView)
	{
		return prepareReport(rptName, rptView, false);
	}
	
	/**
	 * Prepares the engine for the specified report view.
	 * 
	 * @param rptName
	 * @param rptView
	 * @param withoutView
	 */
	private boolean prepareReport(String rptName, String rptView, boolean withoutView)
	{
		long stTime = 0L;
		boolean result = true;
		
		if (jrEngine.getToken() != null && !isLinkRun())
			jrEngine.getToken().register(jrEngine);
		
		stTime = System.currentTimeMillis();
		
		if (setEngine != null && reportSet != null
				&& reportSet != setEngine.getReportSet()) {
			setEngine.clearMem();
			setEngine = null;
		}

		if (setEngine != null) {
			notifyScheduleListeners(1);
			notifyScheduleListeners(2);

			Vector vViews = new Vector();
			vViews.add(rptView);
			applyStyleGroups(setEngine, new String[] {rptName}, new Vector[]{vViews});
			RuntimeInfo runtimeInfo = jrEngine.getRuntimeInfo(rptName);
			if (runtimeInfo != null)
				setEngine.setRuntimeInfo(rptName, rptView, runtimeInfo);

			configureEngine();

			return true;
		}

		notifyScheduleListeners(1);

		if (jrEngine.getCurUniverse() == null) {
			if (!jrEngine.loadCatalog())
				return false;
		}

		notifyScheduleListeners(2);

		if (reportSet == null) {
			if (!loadReportSet())
				return false;
		}

		if (jrEngine.getToken() != null) {
			long spendTime = System.currentTimeMillis() - stTime;
			jrEngine.getToken().checkToken(jrEngine, spendTime, false);
		}

		stTime = System.currentTimeMillis();
		
		try
		{
			setEngine = withoutView ? new JRptSetEngine(jrEngine.getReportName(), reportSet, 
					jrEngine.getCatalog(), jrEngine.jdbcDriversConfig, jrEngine.fetchSupport, true) : 
						new JRptSetEngine(jrEngine.getReportName(), reportSet,
					jrEngine.getCatalog(), jrEngine.jdbcDriversConfig, jrEngine.fetchSupport);
		}
		catch (JRScheduleException t)
		{
			jrEngine.I(t);
			return false;
		}

		if (jrEngine.getToken() != null && !isLinkRun())
			setEngine.setCPUToken(jrEngine.getToken());					

		configureEngine();

		Vector vViews = new Vector();
		vViews.add(rptView);
		applyStyleGroups(setEngine, new String[] {rptName}, new Vector[]{vViews});
		setEngine.prepareReportEngines(rptName, rptView);

		long edTime = System.currentTimeMillis();
		if (JRLog.isTrace(4))
		{
		    JRLog.trace(4, "SCHEDULE_CRERPTENGINE"
		            + ", [ELAPSED]: " + (edTime - stTime) + " [ms]");
		}
		
		return result;
	}

	/**
	 * Array form of prepareReport. On creation, runtime info is applied to every view in each
	 * report's vector, not only the first. On reuse, only style groups and configuration are
	 * reapplied.
	 */
	private boolean prepareReports(String[] rptNames, Vector[] vRptViews) {
		if (jrEngine.getToken() != null && !isLinkRun())
			jrEngine.getToken().register(jrEngine);

		long stTime = System.currentTimeMillis();

		if (setEngine != null && reportSet != null
				&& reportSet != setEngine.getReportSet()) {
			setEngine.clearMem();
			setEngine = null;
		}

		if (setEngine != null) {
			notifyScheduleListeners(1);
			notifyScheduleListeners(2);

			applyStyleGroups(setEngine, rptNames, vRptViews);
			configureEngine();

			return true;
		}

		notifyScheduleListeners(1);

		if (jrEngine.getCurUniverse() == null) {
			if (!jrEngine.loadCatalog())
				return false;
		}

		notifyScheduleListeners(2);

		if (reportSet == null) {
			if (!loadReportSet())
				return false;
		}

		stTime = System.currentTimeMillis();

		try {
			setEngine = new JRptSetEngine(jrEngine.getReportName(), reportSet,
					jrEngine.getCatalog(), jrEngine.jdbcDriversConfig, jrEngine.fetchSupport);
		} catch (JRScheduleException t) {
			jrEngine.I(t);
			return false;
		}

		if (jrEngine.getToken() != null && !isLinkRun())
			setEngine.setCPUToken(jrEngine.getToken());

		configureEngine();

		applyStyleGroups(setEngine, rptNames, vRptViews);
		RuntimeInfo runtimeInfo;
		for (int i = 0; i < rptNames.length; i++) {
			runtimeInfo = jrEngine.getRuntimeInfo(rptNames[i]);
			if (runtimeInfo != null)
				for (int j = 0; j < vRptViews[i].size(); j++)
					setEngine.setRuntimeInfo(rptNames[i], (String) vRptViews[i]
							.get(j), runtimeInfo);
		}
		setEngine.prepareReportEngines(rptNames, vRptViews);

		long edTime = System.currentTimeMillis();
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, "SCHEDULE_CRERPTENGINE"
					+ ", [ELAPSED]: " + (edTime - stTime) + " [ms]");
		}

		return true;
	}
	
	/**
	 * Gives every listed view the style group from jrEngine.getStyleGroup(). Null view vectors are skipped.
	 */
	void applyStyleGroups(JRptSetEngine JRptSetEngine, String[] rptNames, Vector[] vRptViews)
	{
		for (int i = 0; i < rptNames.length; i++)
		{
			Vector vRptView = vRptViews[i];
			if (vRptView != null)
				for (int j = 0; j < vRptView.size(); j++)
					JRptSetEngine.setStyleGroup(rptNames[i], (String)vRptView.get(j), jrEngine.getStyleGroup());
		}
	}
	
	/**
	 * The report's StyleGroupOfDHTML value is used only when the report exists, the property is
	 * present and the value is non-blank after trimming. Called after applyStyleGroups, it
	 * replaces the generic style group on those views.
	 */
	void applyDhtmlStyleGroups(JRptSetEngine JRptSetEngine, String[] rptNames, Vector[] vRptViews)
	{
		for (int i = 0; i < rptNames.length; i++)
		{
			JetRptReport report = JRptSetEngine.getReportSet().getReport(rptNames[i]);

			String styleGroup = null;
			if ( report != null && report.nameToProperty("StyleGroupOfDHTML") != null )
				styleGroup = ((JetStringList)report.nameToProperty("StyleGroupOfDHTML")).get();

			if ( styleGroup == null || styleGroup.trim().length() <= 0)
				continue;

			Vector vRptView = vRptViews[i];
			if (vRptView != null)
				for (int j = 0; j < vRptView.size(); j++)
					JRptSetEngine.setStyleGroup(rptNames[i], (String)vRptView.get(j), styleGroup);
		}
	}

	public Hashtable getNlSObjects() {
		return nlsObjects;
	}

	/**
	 * Gets the NLSManager for the specified report and view.
	 * 
	 * @param rptName
	 *            the specified report name
	 * @param viewName
	 *            the specified view name
	 */
	public JFieldValueNLSManager getNlsManager(String rptName, String viewName) {
		// Null until a set engine exists.
		if (setEngine != null)
			return setEngine.getNLSManager(rptName, viewName);

		return null;
	}

	/**
	 * Notifies that the report will be deleted.
	 * 
	 * @param rptName
	 *            the specified report name
	 */
	public void notifyDelete(String rptName) {
		// No effect before a set engine exists.
		if (setEngine != null)
			setEngine.clearMem(rptName);
	}
	/**
	 * Takes report set 0 and the universe from the RSDInfo. Because reportSet is replaced here,
	 * clearMem will later free it. When a set engine already exists for that same set, both
	 * listener messages are sent and it is reused without reconfiguration. Otherwise, data
	 * containers in every report set are converted (DHTML interactive only), and a set engine
	 * named by the first set name is built and given prepareRun settings and style groups. Report
	 * engines then come from the RSDInfo.
	 */
	private boolean prepareRunInfo(RSDInfo runInfo) {
		reportSet = runInfo.getRptSet(0);

		jrEngine.setUniverse(runInfo.getUniverse());

		if (jrEngine.getToken() != null && !isLinkRun())
			jrEngine.getToken().register(jrEngine);

		// Register UDOs
		if (!jrEngine.isUDORegistered()) {
			try {
				UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
				jrEngine.setUDORegistered();
			} catch (Exception udoe) {}
		}
		
		long stTime = System.currentTimeMillis();

		if (setEngine != null && reportSet != null
				&& reportSet != setEngine.getReportSet()) {
			setEngine.clearMem();
			setEngine = null;
		}

		notifyScheduleListeners(1);
		notifyScheduleListeners(2);

		if (setEngine != null)
			return true;
		
		stTime = System.currentTimeMillis();
		
		if (jrEngine.isDhtmlInteract()) {
			JetRptReportSet[] reportSets = runInfo.getRptSets();
			JetRptReport rpt = null;
			for (int i = 0; i < reportSets.length; i++) {
				String[] reports = reportSets[i].getAllReportsName();
				for (int j = 0; j < reports.length; j++) {
					rpt = reportSets[i].getReport(reports[j]);
					if (rpt != null && rpt.nameToProperty("InitReportCube") != null) {
			  			  if (((JetBoolean)rpt.nameToProperty("InitReportCube")).get()) {
							   try {
							    	DataContainerConvertor.getConvertInstant().doConvertDataContainerInReport(rpt);
							   }
							   catch (Throwable t) {
							    	JRLog.error(2, t);
							   }
			  			  }
					}
				}
			}
		}

		try {
			setEngine = new JRptSetEngine(runInfo.getRptSetNames()[0], runInfo
				.getRptSet(0), runInfo.getUniverse(), jrEngine.jdbcDriversConfig, jrEngine.fetchSupport);
		} catch (JRScheduleException t) {
			jrEngine.I(t);
			return false;
		}

		prepareRun();

		Map reports = runInfo.getMainReportInfos();
		final String[] rptNames = new String[reports.size()];
		final Vector[] vRptViews = new Vector[rptNames.length];
		int i = 0;
		// Map iteration order fixes the order of the parallel rptNames and vRptViews arrays; each
		// map value must be a Vector of view names.
		for (Iterator iter = reports.keySet().iterator(); iter.hasNext();i++) {
			rptNames[i] =(String) iter.next();
			vRptViews[i] = (Vector) reports.get(rptNames[i]);
		}

		applyStyleGroups(setEngine, rptNames, vRptViews);
		applyDhtmlStyleGroups(setEngine, rptNames, vRptViews);

		setEngine.prepareReportEngines(runInfo);

		long edTime = System.currentTimeMillis();
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, "SCHEDULE_CRERPTENGINE"
					+ ", [ELAPSED]: " + (edTime - stTime) + " [ms]");
		}

		return true;
	}

	/**
	 * Same sequence as prepareRunInfo, but report set, catalog, report names and view names come
	 * from report set environment 0 of the bursting provider. The DHTML conversion, however, walks
	 * every report set the provider names. Generic style groups are applied first, then each
	 * report's non-blank StyleGroupOfDHTML overrides them.
	 */
	private boolean prepareProvidor(RSDBurstingProvidor providor) {
		reportSet = providor.getReportSetEnv(0).getRptSetProvidor()
				.getReportSet();

		jrEngine.setUniverse(providor.getCatalogProvidor().getCatalog());

		if (jrEngine.getToken() != null && !isLinkRun())
			jrEngine.getToken().register(jrEngine);

		// Register UDOs
		if (!jrEngine.isUDORegistered()) {
			try {
				UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
				jrEngine.setUDORegistered();
			} catch (Exception udoe) {}
		}
		
		long stTime = System.currentTimeMillis();

		if (setEngine != null && reportSet != null
				&& reportSet != setEngine.getReportSet()) {
			setEngine.clearMem();
			setEngine = null;
		}

		notifyScheduleListeners(1);
		notifyScheduleListeners(2);

		if (setEngine != null) {
			return true;
		}

		stTime = System.currentTimeMillis();
		
		if (jrEngine.isDhtmlInteract()) {
			String[] reportSetNames = providor.getReportSetNames();
			
			// Defines a variable to hold a JetRptReportSet instance
			// retrieved from the service provider.
			JetRptReportSet rptSet = null;
			JetRptReport rpt = null;
			
			for (int i = 0; i < reportSetNames.length; ++i) {
				rptSet = providor.getReportSetEnv(i).getRptSetProvidor()
								 .getReportSet();
				
				String[] reports = rptSet.getAllReportsName();
				
				for (int j = 0; j < reports.length; ++j) {
					rpt = rptSet.getReport(reports[j]);
					
					if (rpt != null && rpt.nameToProperty("InitReportCube") != null) {
						if (((JetBoolean)rpt.nameToProperty("InitReportCube")).get()) {						
						   try {
								DataContainerConvertor.getConvertInstant().doConvertDataContainerInReport(rpt);
							}
							catch (Throwable t) {
								JRLog.error(2, t);
							}
						}					
					}
				}
			}
		}
		
		try
		{
			setEngine = new JRptSetEngine(providor.getReportSetEnv(0)
					.getReportSetName(), reportSet, jrEngine.getCatalog(),
					jrEngine.jdbcDriversConfig, jrEngine.fetchSupport);
		} 
		catch (JRScheduleException t)
		{
			jrEngine.I(t);
			return false;
		}

		prepareRun();

		String[] rptNames = providor.getReportSetEnv(0).getReportNames();

		for (int i = 0; i < rptNames.length; i++) {
			String[] views = providor.getReportSetEnv(0).getReportViewNames(
					rptNames[i]);
			if (views != null) {
				for (int j = 0; j < views.length; j++)
					setEngine.setStyleGroup(rptNames[i], views[j], jrEngine
							.getStyleGroup());
			}
		}
		
		// Applies the DHTML style group of each report, if any.
		for (int i = 0; i < rptNames.length; i++) {
			JetRptReport rpt = setEngine.getReportSet().getReport(
					rptNames[i]);
			
			String styleGroup = null;
			if ( rpt != null && rpt.nameToProperty("StyleGroupOfDHTML") != null )
				styleGroup = ((JetStringList)rpt.nameToProperty("StyleGroupOfDHTML")).get();
			
			if ( styleGroup == null || styleGroup.trim().length() <= 0)
				continue;
			
			String[] views = providor.getReportSetEnv(0).getReportViewNames(
					rptNames[i]);

			if (views != null) {
				for (int j = 0; j < views.length; j++)
					setEngine.setStyleGroup(rptNames[i], views[j], styleGroup);
			}
		}

		setEngine.prepareReportEngines(providor);

		long edTime = System.currentTimeMillis();
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, "SCHEDULE_CRERPTENGINE"
					+ ", [ELAPSED]: " + (edTime - stTime) + " [ms]");
		}

		return true;
	}

	/**
	 * Runs the reports of the current report set.
	 * 
	 * @see #getParameters()
	 */
	public void runReport() throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, toString()
					+ "runReport()");
		}

		if (setEngine != null
				&& (setEngine.isRunning() || setEngine.isStopping())) {
			jrEngine.I(new JRStopEngineException());
			return;
		}

		if (!prepareEngine())
			return;

		setEngine.setType(runType);

		String[] rptNames = setEngine.getReportNames();
		Vector[] vRptViews = setEngine.getViewNames(rptNames);
		
		String rptName = reportSet.getCurReportId();
		String viewName = reportSet.getReport(rptName).getCurViewName();

		// Checks group field availability before running the set.
		for (int i = 0; i < rptNames.length; ++i) {
			if (!isGroupFieldAvailable(rptNames[i])) {
				throw new JRScheduleException(2230044,
						new String[]{rptNames[i]}, null);
			}
		}
		
		try
		{
			getAllViewName(rptNames, vRptViews, jrEngine);
		}
		catch (Exception t)
		{
			jrEngine.I(t);
			return;
		}

		// Initialisation covers only the opened reports and views, while the run below receives
		// the set engine's full report and view lists.
		if (!clearOpened(1))
			return;

		setEngine.getReportSetCenter().getUsedDataSet(
				1);

		if (rptNames == null) {
			return;
		}

		setEngine.runReport(rptNames, vRptViews, runLevel, runParams);
	}

	/**
	 * Opening every view first makes clearOpened's scope cover the whole set.
	 */
	public void runAllReport() throws JRScheduleException {
		ReportTools.openAllReportView(reportSet);
		runReport();
	}

	/**
     * Checks the group field availability of the specified report.
     * 
     * @param rptName  
     * 		          the specified report name
     * @return  always true
     */
	private boolean isGroupFieldAvailable(String rptName) {
	    return true;
	}

	/**
	 * Runs the current view of the current report.
	 * 
	 * @exception JRScheduleException
	 *                thrown when a group field of the report is not available.
	 */
	public void runCurrentReport() throws JRScheduleException {
		if (setEngine != null
				&& (setEngine.isRunning() || setEngine.isStopping())) {
			jrEngine.I(new JRStopEngineException());
			return;
		}

		if (jrEngine.getCurUniverse() == null) {
			notifyScheduleListeners(1);
			
			if (!jrEngine.loadCatalog())
				return;
		}

		if (reportSet == null) {
			notifyScheduleListeners(2);
			
			if (!loadReportSet())
				return;
		}
		
	    String[] current = ReportTools.getCurrentReportName(reportSet);
		String[] rptNames = { current[0] };
		Vector vViews = new Vector();
		vViews.add(current[1]);
		Vector[] vRptViews = { vViews };

		// Checks group field availability before running the report.
		if (!isGroupFieldAvailable(rptNames[0])) {
			throw new JRScheduleException(2230044,
					new String[]{rptNames[0]}, null);
		}
		if (!prepareReport(rptNames[0], current[1]))
			return;
		setEngine.setType(runType);
		try
		{
			getAllViewName(rptNames, vRptViews, jrEngine);
		}
		catch (Exception t)
		{
			jrEngine.I(t);
			return;
		}
		if (!runInit(1, rptNames, vRptViews))
			return;

		setEngine.runReport(rptNames, vRptViews, runLevel, runParams);
	}

	/**
	 * A null or empty list is passed to jrEngine.I and then thrown as JREngineErrorException. Each
	 * name runs with its current view, and an unknown name makes getAvailableDrillMappingName
	 * throw JRScheduleException.
	 */
	public void runReport(Vector vRptNames) 
			throws JREngineErrorException, JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, this + "runReport "
					+ vRptNames);
		}

		if (vRptNames == null || vRptNames.size() == 0) {
			jrEngine.I(new JREngineErrorException(),
					"void reports name list:" + vRptNames);
			throw new JREngineErrorException();
		}
		if (setEngine != null
				&& (setEngine.isRunning() || setEngine.isStopping())) {
			jrEngine.I(new JRStopEngineException());
			return;
		}

		if (jrEngine.getCurUniverse() == null) {
			if (!jrEngine.loadCatalog())
				return;
		}
		String[] rptNames = (String[]) vRptNames.toArray(new String[0]);
		if (rptNames != null)
			runReport(rptNames, getAvailableDrillMappingName(rptNames));
		return;
	}

	/**
	 * Run the specific reports.
	 * 
	 * @param rptNames
	 *            the specific reports name
	 * @param vRptViews
	 *            the views used to run specific report
	 * 
	 * @see #getParameters()
	 * @see #getParameters(String[])
	 */
	public void runReport(String[] rptNames, Vector[] vRptViews)
			throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, this + "runReport "
					+ Tools.toString(rptNames));
		}
		if (setEngine != null
				&& (setEngine.isRunning() || setEngine.isStopping())) {
			jrEngine.I(new JRStopEngineException());
			return;
		}

		if (!prepareReports(rptNames, vRptViews))
			return;

		// Checks group field availability of each report.
		for (int i = 0; i < rptNames.length; ++i) {
			if (!isGroupFieldAvailable(rptNames[i])) {
				throw new JRScheduleException(2230044,
						new String[] { rptNames[i] }, null);
			}
		}

		setEngine.setType(runType);
		try
		{
			getAllViewName(rptNames, vRptViews, jrEngine);
		}
		catch (Exception t)
		{
			jrEngine.I(t);
			return;
		}

		// This path always applies runtime info as an explicit apply, whatever jrEngine.applyRuntimeInfo holds.
		if (!initEngine(1, rptNames, vRptViews, true))
			return;
		
		setEngine.getUsedDataSetNames();

		setEngine.runReport(rptNames, vRptViews, runLevel, runParams);
	}

	/**
	 * True as soon as any used data set of any listed report has recSec, or such a report has it
	 * in a subreport. The subreport check is reached only for reports with at least one used data
	 * set; vRptViews is not read.
	 */
	private boolean hasRecSecDataSet(String[] rptNames, Vector[] vRptViews)
	{
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		for (int i = 0; i < rptNames.length; i++)
		{
			JetRptReport rpt = reportSet.getReport(rptNames[i]);
			List usedDataSetList = reportLogic.getUsedDataSet(rpt);
			Vector datasets = new Vector(usedDataSetList);
			if ( ! datasets.isEmpty() )
			{
					Iterator iterator = datasets.iterator();
					while (iterator.hasNext())
					{
						JetRptDataSet set = (JetRptDataSet)iterator.next();
							if (set.hasRecSec()
									|| reportLogic.hasRecSecInSubReport(rpt) ) 
							{
								return true;
							}
					}
			}
		}
		return false;
	}	

	/**
	 * runLevel 2 returns true at once. If no parameter has been found and no listed report uses a
	 * recSec data set, a catalog with cross-reference applied forces runLevel to 2 and returns
	 * true; otherwise the result is false. Any other case returns true. Example: runLevel 1, no
	 * parameters, no recSec, no cross-reference gives false. The forced level persists until
	 * setRunLevel.
	 */
	private boolean checkParseLevel(String[] rptNames, Vector[] vRptViews)
	{
		boolean result = false;
		if (runLevel == 2)
		{
			return true;
		}
		
		if (! parameterFound && ! hasRecSecDataSet(rptNames, vRptViews))
		{
			if (jrEngine.getCatalog() != null && jrEngine.getCatalog().isCrossRefApply())
			{
				runLevel = 2;
				result = true;
			}
			else
			{
				// runLevel cannot be 2 at this point because of the early return, so result stays
				// false.
				switch (runLevel)
				{
					case 2 :
						result = true;
						break;
					default :
						break;
				}
			}
		}
		else
		{
			result = true;
		}

		if (JRLog.isTrace(6))
		{
		    JRLog.trace(6, "JRSetEngine check parse template: " + result + ", level is " + runLevel);
		}

		return result;
	}

	/**
	 * No running-or-stopping check is made here. Each opened report runs only its current view,
	 * one report and view at a time, through the two-argument setEngine.runReport, which takes
	 * neither runLevel nor runParams.
	 */
	public void runReport(RSDInfo runInfo) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, this + "runReport "
					+ runInfo);
		}

		if (!prepareRunInfo(runInfo))
			return;

		setEngine.setType(runType);

		ReportSetCenter rptSetCenter = setEngine.getReportSetCenter();
		JetRptReportSet rptSet = setEngine.getReportSet();

		String[] rptNames = rptSet.getOpenedRptNames();
		Vector[] vRptViews = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++) {
			JetRptReport rpt = rptSetCenter.getReportCenter(rptNames[i])
					.getReport();
			Vector vViews = new Vector();
			vViews.addElement(rpt.getCurViewName());
			vRptViews[i] = vViews;
		}

		if (!runInit(1, rptNames, vRptViews))
			return;

		for (int i = 0; i < rptNames.length; i++) {
			for (int j = 0; j < vRptViews[i].size(); j++) {
				String rptName = rptNames[i];
				String viewName = (String) vRptViews[i].elementAt(j);
				setEngine.runReport(rptName, viewName);
			}
		}
	}

	/**
     * Runs a specific Java based report for the result of the PLS service.
     * 
     * @param providor
     *                      the specific PLS service export manager
     */
	public void runPLSReportResult(RSDBurstingProvidor providor) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, this + "runReport "
					+ providor);
		}

		if (!prepareProvidor(providor))
			return;

		setEngine.setType(runType);

		ReportSetCenter rptSetCenter = setEngine.getReportSetCenter();
		JetRptReportSet rptSet = setEngine.getReportSet();

		String[] rptNames = rptSet.getOpenedRptNames();
		Vector[] vRptViews = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++) {
			JetRptReport rpt = rptSetCenter.getReportCenter(rptNames[i])
					.getReport();
			Vector vViews = new Vector();
			vViews.addElement(rpt.getCurViewName());
			vRptViews[i] = vViews;
		}

		if (!runInit(1, rptNames, vRptViews))
			return;

		for (int i = 0; i < rptNames.length; i++) {
			for (int j = 0; j < vRptViews[i].size(); j++) {
				String rptName = rptNames[i];
				String viewName = (String) vRptViews[i].elementAt(j);
				setEngine.runReport(rptName, viewName);
			}
		}
	}

	/**
     * Prepares and initializes the engines of the opened reports without
     * running them.
     * 
     */
	public void preRunReport(RSDInfo runInfo) {
		if (!prepareRunInfo(runInfo))
			return;

		setEngine.setType(runType);

			ReportSetCenter rptSetCenter = setEngine.getReportSetCenter();
			JetRptReportSet rptSet = setEngine.getReportSet();

			String[] rptNames = rptSet.getOpenedRptNames();
			Vector[] vRptViews = new Vector[rptNames.length];
			for (int i = 0; i < rptNames.length; i++) {
				ReportCenter rptCenter = rptSetCenter.getReportCenter(rptNames[i]);
				if (rptCenter == null)
				{
					continue;
				}
				JetRptReport rpt = rptCenter.getReport();
				Vector vViews = new Vector();
				vViews.addElement(rpt.getCurViewName());
				vRptViews[i] = vViews;
			}

		if (!runInit(1, rptNames, vRptViews))
				return;
	}
	
	/**
     * Does nothing; always returns true.
     * 
     */
	public boolean exportReport(int nType, String reportName,
			Hashtable htExportData) {

		return true;
	}
	
	/**
     * Does nothing; always returns true.
     * 
     */
	public boolean exportCurrentReport(int nType, Hashtable htExportData) {
		return true;
	}

	/**
     * Does nothing; always returns true.
     * 
     */
    public boolean exportReport(String reportName, int nType, String charSet,
            Hashtable htExportData)
    {
        return true;
    }

	/**
     * Does nothing; always returns true.
     * 
     */
    public boolean exportCurrentReport(String reportName, int nType,
            Hashtable htExportData)
    {
        return true;
    }
    
	public Vector getReportSetParams() {
		return null;
	}
	
	public Hashtable getReportsParams(Vector reps) {
		return null;
	}

	public Vector getCurrReportParams() {
		return null;
	}

	public boolean saveRst(int nType, String strFileName) {
		return true;
	}

	public String getReportSetName() {
		return null;
	}

	public JetRptReportSet getReportSet() {
		return reportSet;
	}

	public void setUniverse(JetUUniverse univ) {
	}

	/**
	 * The report-to-views table is read before the data set runs. Afterwards only reports with
	 * status 0 are refreshed, and within them only opened views that appear in the table. A run
	 * failure goes to jrEngine.I and no report is refreshed.
	 */
	public void runDataSet(String setName) {
		Hashtable table = setEngine.getUseRptView(
				1, setName);
		// Runs the appointed data set.
		try
		{
			setEngine.runDataSet(setName, true);
		}
		catch (JRScheduleException t)
		{
			jrEngine.I(t);
			return;
		}

		// Refreshes the reports.
		for (Enumeration rptNames = table.keys(); rptNames.hasMoreElements();) {
			String rptName = (String) rptNames.nextElement();
			JetRptReport rpt = setEngine.getReport(rptName);
			if (rpt.getStatus() != 0)
				continue;

			Vector vRptViews = (Vector) table.get(rptName);
			if (vRptViews == null || vRptViews.size() == 0)
				continue;

			String[] rptViews = rpt.getOpenedViewNames();
			int count = rptViews.length;
			for (int j = 0; j < count; j++) {
				if (vRptViews.contains(rptViews[j]))
					setEngine.refreshReport(rptName, rptViews[j]);
			}
		}

	}

	/**
	 * A null view is passed straight to the set engine.
	 */
	public void refreshReport(String rptName) {
		setEngine.refreshReport(rptName, null);
	}

	public void layoutReport(String rptName) {
	}

	/**
	 * A null view name falls back to the current view of the engine's report; null is returned
	 * when no set engine, report engine or report exists.
	 */
	JReportEngine getReportEngine(String rptName, String viewName) {
		if (setEngine == null) {
			return null;
		}
		
		JRSReportEngine engine = setEngine.getReportEngine(rptName);
		if (engine == null)
			return null;
		if (viewName == null) {
			JetRptReport rpt = engine.getReport();
			if (rpt == null)
				return null;
			viewName = rpt.getCurViewName();
		}
		return engine.getViewEngine(viewName);
	}

	/**
	 * Both overloads resolve the current report and view from reportSet, which must be non-null.
	 */
	public int getEngineErrorCode() {
		return getEngineErrorCode(reportSet.getCurReportId());
	}

	public int getEngineErrorCode(String rptName) {
		JetRptReport rpt = reportSet.getReport(rptName);
		return getEngineErrorCode(rptName, rpt.getCurViewName());
	}

	/**
	 * Returns 0 only when jrEngine.D is null and a communicator exists, either in single-thread
	 * mode or after the check repeats inside a lock on the communicator. If D changed before the
	 * lock, the communicator is cast to JCommunicator and fault() is called; the result is -1
	 * either way. A failure to get the communicator is logged and also yields -1.
	 */
	public int getEngineErrorCode(String rptName, String viewName) {
		Communicator comm = null;
		try
		{
			comm = getCommunicator(rptName, viewName, true);
		}
		catch( Exception t )
		{
			JRLog.error(5, t);
			return -1;
		}
		if (jrEngine.D == null && comm != null) {
			if (jrEngine.getSingleThread())
				return 0;
			synchronized (comm) {
				if (jrEngine.D == null) {
					return 0;
				}
				try {
					((JCommunicator) comm).fault();
				} catch (Exception t) {
					JRLog.error(5, t);
				}
				return -1;
			}
		}
		return -1;
	}

	/**
	 * jrEngine.F() runs before preparation, and the views of the scope are initialised at level 0
	 * by clearViews. A single report returns the set engine's vector as is. Several reports are
	 * merged without duplicates (by equals), in first-seen order: R1 [p,q] and R2 [q,r] give
	 * [p,q,r]. A non-empty result sets parameterFound.
	 */
	Vector getParametersOf(int AccordingScope) {
		if (JRLog.isTrace(6)) {
			JRLog
					.trace(6,
							"getParameters() rptStatus=" + AccordingScope);
		}

		jrEngine.F();

		if (!prepareEngine())
			return null;

		setEngine.setType(runType);
		if (!clearViews(0, AccordingScope))
			return null;

		String[] rptNames = null;
		switch (AccordingScope) {
		case 0:
			rptNames = new String[1];
			rptNames[0] = reportSet.getCurReportId();
			break;
		case 1:
			rptNames = reportSet.getOpenedRptNames();
			break;
		case 2:
			rptNames = reportSet.getAllReportsName();
			break;
		default:
			return null;
		}
		if (rptNames == null || rptNames.length == 0) {
			return null;
		}


		if (rptNames.length == 1) {
			Vector vParams = setEngine.getParameters(rptNames[0]);
			if(vParams != null && vParams.size() >0)parameterFound =true;
			return vParams;
		} else {
			Vector vAllParams = new Vector();
			for (int i = 0; i < rptNames.length; i++) {
				Vector vParams = setEngine.getParameters(rptNames[i]);
				for (int k = 0; (vParams != null) && k < vParams.size(); k++)
					if (!vAllParams.contains(vParams.get(k)))
						vAllParams.add(vParams.get(k));
			}
			if(vAllParams != null && vAllParams.size() >0)parameterFound =true;
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"end getParameters() " + vAllParams);
			}
			return vAllParams;
		}
	}
	/**
	 * Used as the prefix of trace messages; includes jrEngine's own string form.
	 */
	public String toString()
	{
	    return getClass().getName() + '@' + jrEngine + '@';
	}
    /** 
     * Returns a hashtable whose keys are report names and whose values are
     * vectors of parameter names.
     */
	Hashtable getParameterNames(int AccordingScope) {

		jrEngine.F();

		if (!prepareEngine())
			return null;

		setEngine.setType(runType);
		if (!clearViews(0, AccordingScope))
			return null;

		String[] rptNames = null;
		switch (AccordingScope) {
		case 0:
			rptNames = new String[1];
			rptNames[0] = reportSet.getCurReportId();
			break;
		case 1:
			rptNames = reportSet.getOpenedRptNames();
			break;
		case 2:
			rptNames = reportSet.getAllReportsName();
			break;
		default:
			return null;
		}
		if (rptNames == null || rptNames.length == 0) {
			return null;
		}
		Hashtable htResult = new Hashtable();
		if (rptNames.length == 1) {
			Vector vParams = setEngine.getParameters(rptNames[0]);
			if(vParams == null) vParams= new Vector();
			
			Vector vParamNames = new Vector();
			Vector vDescs = jrEngine.I(vParams, false, true, false, true);
			for(int k=0; k<vDescs.size();k++){
				vParamNames.add(((ParamDesc)vDescs.get(k)).getName());
			}
			htResult.put(rptNames[0],vParamNames);
		} else {
			Vector vAllParams = new Vector(); 
			for (int i = 0; i < rptNames.length; i++) {
				Vector vParams = setEngine.getParameters(rptNames[i]);
				if(vParams == null) vParams= new Vector();
				
				Vector vParamNames = new Vector();
				Vector vDescs = jrEngine.I(vParams, false, true, true);
				for(int k=0; k<vDescs.size();k++){
					vParamNames.add(((ParamDesc)vDescs.get(k)).getName());
				}
				htResult.put(rptNames[i],vParamNames);
			}
		}
		return htResult;
	}
	
	/**
	 * Initialises the named reports' current views at level 0 before collecting, merging several
	 * reports as getParametersOf does. A null or empty array returns null only after prepareEngine
	 * has already run.
	 */
	Vector getParameters(String[] rptNames) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "getParameters() rptNames="
							+ Tools.toString(rptNames));
		}

		jrEngine.F();

		if (!prepareEngine())
			return null;

		setEngine.setType(runType);

		if (rptNames == null || rptNames.length == 0) {
			return null;
		}

		if (!runInit(0, rptNames, getAvailableDrillMappingName(rptNames)))
			return null;

		if (rptNames.length == 1) {
			Vector vParams = setEngine.getParameters(rptNames[0]);
			if(vParams != null && vParams.size() >0)parameterFound =true;
			return vParams;
		} else {
			Vector vAllParams = new Vector();
			for (int i = 0; i < rptNames.length; i++) {
				Vector vParams = setEngine.getParameters(rptNames[i]);
				for (int k = 0; (vParams != null) && k < vParams.size(); k++)
					if (!vAllParams.contains(vParams.get(k)))
						vAllParams.add(vParams.get(k));
			}
			if(vAllParams != null && vAllParams.size() >0)parameterFound =true;
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"end getParameters() rptNames=" + Tools.toString(rptNames));
			}
			return vAllParams;
		}
	}

	/**
	 * Gets the parameters of all reports in the report set.
	 * 
	 * @return Vector The parameters of the reports.
	 */
	public Vector getParameters() {
		return getParametersOf(2);
	}
	
	public void clearEngine() {
	}
	
	/**
	 * Returns the raw communicator of the view's engine, and only when jrEngine.J() is true; no
	 * security or page filtering applies.
	 */
	public Communicator getCommunicator(String rptName, String viewName) {
		Communicator communicator = null;
		if (setEngine != null) {
			JReportEngine engine = getReportEngine(rptName, viewName);
			if (engine != null && jrEngine.J())
				communicator = engine.getCommunicator();
		}
		
		return communicator;
	}
	
	/**
     * Gets the Communicator of the specific report.
     * 
	 * @param rptName
	 *            the specific report name
	 * @param viewName
	 *            the specific report view
	 * @param usePageACL
	 *            true to filter the pages by the page ACL of the report
	 * @return Communicator the Communicator of the specific report if it is
	 *         available. Otherwise, return null.
	 */
	public Communicator getCommunicator(String rptName, String viewName,
			boolean usePageACL) {
		if (setEngine == null) {
			return null;
		}
		
		JReportEngine engine = getReportEngine(rptName, viewName);
		if (engine != null) {
			if (jrEngine.J()) {
				Communicator comm = engine.getCommunicator();
				
				boolean hasSecurity = engine.hasSecurity();
				
				if (comm != null && hasSecurity) {
					String userName = jrEngine.getSID();
					if (userName != null) {
						jrEngine.I(comm);
						if (usePageACL) {
							PageACL pageACL = engine == null ? null
							: engine.getPageACL();

							if (pageACL != null) {
								int[] pages = pageACL.get(
										jrEngine.getSID(), JRptSetEngine.getSecurityData());
								if (pages != null) {
									comm = new PageFilter(comm, pages);
								} else {
									comm = new PageFilter(comm, new int[0]);
								}
							}
						}
					}
				}
				
				return comm;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Requires an existing set engine.
	 */
	String[] getDrillMappingName(String rptName, JetRptObject obj) {
		return setEngine.getAvailableDrillMappingName(rptName, obj);
	}

	/**
	 * Prepares the engine if needed and returns null when that fails. The fields come from the
	 * data set bound to the body of the current report's current view.
	 */
	Vector getAllAvailableGroupFieldName() {
		if (setEngine == null) {
			prepareEngine();
		}
		if (setEngine == null) {
			return null;
		}
		setEngine.setType(runType);

		String[] rptNames = ReportTools.getCurrentReportName(reportSet);
		JetRptDataSet ds = (JetRptDataSet) setEngine.getReportSetCenter().getReportCenter(
				rptNames[0]).getReportViewCenter(rptNames[1])
				.getReportView().getRptBody().dataSet.getObject();
		String[] fields = setEngine.getAllAvailableGroupFieldName(ds);
		return Tools.toVector(fields);
	}

	/**
	 * It run a linked report.
	 */
	boolean runLink(LinkInfo jinfo, JReportEngine parentEngine) {
		runType = 1;

		String[] rptNames = new String[] { jinfo.getRptName() };
		Vector[] vRptViews = new Vector[] { new Vector() };

		vRptViews[0].addElement(jinfo.getViewName());

		if ( jinfo.isTransferStyle() )
		{
			String styleGroup = parentEngine.getReportViewCenter().getStyleGroup();
			jrEngine.setStyleGroup(styleGroup);
		}

		if (!prepareReports(rptNames, vRptViews))
			return false;

		setEngine.setType(1);
		setEngine.setParentEngine(parentEngine);
		setEngine.setLinkInfo(jinfo);

		setEngine.setUserName(jrEngine.currentUserName);
		reportSet.setUniverse(parentEngine.getReportViewCenter()
				.getRptCenter().getRptSetCenter().getRptSetEngine()
				.getUniverse());

		setEngine.setKey(jrEngine.getKey());
		setEngine.setUID(jrEngine.getUID());
		setEngine.setCallerId(jrEngine.I());
		
		if(!runInit(1,rptNames,vRptViews))
		{
			return false;
		}
		
		if(!parentEngine.isDHTML())
		{
			setEngine.applyStyleNls(jinfo.getRptName(), jinfo.getViewName());
		}
		
		setEngine.setSortMemorySize(sortMemorySize);
		return true;
	}

	/**
	 * It runs a linked detail report.
	 * 
	 * @param jinfo
	 *            the master-detail information
	 * @param parentEngine
	 *            the main report engine
	 */
	boolean runMasterDetail(MasterDetailInfo jinfo, JReportEngine parentEngine) {
		runType = 2;
		String[] rptNames = new String[] { jinfo.getDetailRptName() };
		Vector[] vRptViews = new Vector[] { new Vector() };
		vRptViews[0].addElement(jinfo.getDetailViewName());
		if (!prepareReports(rptNames, vRptViews))
			return false;
			
		setEngine.setType(2);
		setEngine.setParentEngine(parentEngine);
		setEngine.setMasterDetailInfo(jinfo);
		setEngine.setUserName(jrEngine.currentUserName);
		reportSet.setUniverse(parentEngine.getReportViewCenter()
				.getRptCenter().getRptSetCenter().getRptSetEngine()
				.getUniverse());

		setEngine.setSortMemorySize(sortMemorySize);
		
		setEngine.setKey(jrEngine.getKey());
		setEngine.setUID(jrEngine.getUID());
		setEngine.setCallerId(jrEngine.I());
		
		if (!runInit(1, rptNames, vRptViews))
			return false;
		return true;
	}
	
	/**
     * Stops all the reports.
     * 
     */
	public void stopReportSet() {
		if (setEngine != null) {
			if (setEngine.getReportSet() == null)
				return;
			String[] rptNames = setEngine.getReportSet().getAllReportsName();
			if (setEngine.isStopping())
				return;

			boolean bWroked = setEngine.stop();
			Communicator comm = null;
			for (int i = 0; i < rptNames.length; i++) {
				comm = getCommunicator(rptNames[i], null);
				if (comm != null)
					comm.setBeStopping(true);
			}
			if (bWroked) {
				setEngine.clear();
			}

		}
	}
	/**
     * Stops the specific report.
     * 
     * @param rptNames
     *                      the specific report name
     * @param vRptViews
     *                      the views used to stop specific report
     */
	public void stopReport(String[] rptNames, Vector[] vRptViews) {
		if (setEngine != null) {
			if (setEngine.isStopping())
				return;

			if (vRptViews == null)
			{
				try
				{
					vRptViews = getAvailableDrillMappingName(rptNames);
				}
				catch (JRScheduleException t)
				{
					JRLog.error(5, t);
				}
			}

			boolean bWorked = setEngine.stop(rptNames, vRptViews);
			Communicator comm = null;
			for (int i = 0; vRptViews != null && i < rptNames.length; i++) {
				Vector vs = vRptViews[i];
				for (int j = 0; j < vs.size(); j++) {
					comm = getCommunicator(rptNames[i], (String) vs.get(j));
					if (comm != null)
						comm.setBeStopping(true);
				}
			}

			if (bWorked) {
				setEngine.clear();
			}
		}
	}

	/**
     * Gets the current view name of the specified report.
     * 
	 * @param rptName
	 *            the specified report name
	 * @return the current view name of the specified report
	 */
	private String getCurViewName(String rptName) {
		String viewName = null;
		if (reportSet != null) {
			JetRptReport rpt = reportSet.getReport(rptName);
			if (rpt != null) {
				viewName = rpt.getCurViewName();
			}
		}
		return viewName;
	}
	/**
     * Stops the specific view of the specific report.
     * 
     * @param rptName
     *                     the specific report name
     * @param viewName
     *                     the specific report view
     */
	public void stopReport(String rptName, String viewName) {
		if (setEngine != null) {
			if (setEngine.isStopping())
				return;

			if (viewName == null) {
				viewName = getCurViewName(rptName);
			}

			boolean bWorked = setEngine.stop(rptName, viewName);
			Communicator comm = getCommunicator(rptName, viewName);
			if (comm != null)
				comm.setBeStopping(true);
			if (bWorked) {
				setEngine.clear();
			}
		}
	}

	/**
	 * True when any set engine thread other than the calling one is alive; false with no engine or
	 * no threads.
	 */
	boolean getAllThreads() {
		if (setEngine != null) {
			Thread[] threads = setEngine.getAllThreads();
			if (threads != null && threads.length > 0) {
				for (int i = 0; i < threads.length; i++) {
					if (threads[i] == null)
						continue;
					if (threads[i] == Thread.currentThread())
						continue;
					if (threads[i].isAlive())
						return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

	/**
	 * Polls every 500 ms while other threads are alive, at most milliseconds/500 times. For
	 * example, 1200 gives two waits, about 1000 ms; under 500 gives none. An interrupted wait does
	 * not count toward the limit. Threads still alive afterwards are stopped, with any Throwable
	 * ignored.
	 */
	public void stopAllThreads(int milliseconds) {
		if (setEngine != null) {
			final int delay = 500;
			int count = milliseconds / delay;
			int j = 0;
			synchronized (this) {
				while (j < count) {
					if (getAllThreads()) {
						try {
							wait(delay);
							j++;
						} catch (InterruptedException t) {
						}
					} else {
						break;
					}
				}
			}
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"wait stop threads in : " + (j * delay) + "ms");
			}

			Thread[] threads = setEngine.getAllThreads();
			if (threads != null && threads.length > 0) {
				for (int i = 0; i < threads.length; i++) {
					if (threads[i] == null)
						continue;
					if (threads[i].isAlive()) {
						try {
							if (JRLog.isTrace(6)) {
								JRLog.trace(6,
										"stop thread: " + threads[i].toString());
							}
							threads[i].stop();
						} catch (Throwable t) {
						}
					}
				}
			}
		}
	}

	/**
	 * The thread list is taken before waiting, so threads started during the wait are not stopped.
	 * The user thread is also stopped afterwards, unless it is null or the calling thread.
	 */
	public void stopAllThreads(Thread user, int milliseconds) {
		if (setEngine != null) {
			Thread[] threads = setEngine.getAllThreads();
			final int delay = 500;
			int count = milliseconds / delay;
			int j = 0;
			synchronized (this) {
				while (j < count) {
					if (getAllThreads()) {
						try {
							wait(delay);
							j++;
						} catch (InterruptedException t) {
						}
					} else {
						break;
					}
				}
			}
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"wait stop threads in : " + (j * delay) + "ms");
			}

			if (threads != null && threads.length > 0) {
				for (int i = 0; i < threads.length; i++) {
					if (threads[i] == null)
						continue;
					if (threads[i].isAlive()) {
						try {
							if (JRLog.isTrace(6)) {
								JRLog.trace(6,
										"stop thread: " + threads[i].toString());
							}
							threads[i].stop();
						} catch (Throwable t) {
						}
					}
				}
			}
			if (user != null && user != Thread.currentThread()) {
				try {
					if (JRLog.isTrace(6)) {
						JRLog.trace(6,
								"stop user thread: " + user.toString());
					}
					user.stop();
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
     * Clears the memory inside the reportset engine.
     * 
     */
	public void clearMem() {
		if (setEngine != null) {
			setEngine.clearMem();
		}
		if (reportSet != null && originalReportSet != reportSet) {
			reportSet.setUniverse(null);
			reportSet.free();
			reportSet = null;
		}
		setEngine = null;
	}
	
	/**
	 * Returns false without a set engine; otherwise returns what beforeRun reports.
	 */
	boolean getAllViewName(String[] rptNames, Vector[] vRptViews,EngineExecuter ExeUser)
			throws Exception {
		boolean isChanged = false;
		if (setEngine != null) {
			isChanged = setEngine.beforeRun(rptNames, vRptViews,ExeUser);
		}
		return isChanged;
	}

	/**
	 * Builds one single-element vector per report, holding that report's current view, and loads
	 * the report set first if needed, returning null when that load fails. An unknown report name
	 * is passed to jrEngine.I and then thrown as JRScheduleException.
	 */
	private Vector[] getAvailableDrillMappingName(String[] rptNames)
			throws JRScheduleException {
		if (reportSet == null) {
			if (!loadReportSet())
				return null;
		}
		if (reportSet != null) 
		{
			Vector[] vRptViews = new Vector[rptNames.length];
			for (int i = 0; i < rptNames.length; i++)
			{
				JetRptReport rpt = reportSet.getReport(rptNames[i]);
				if (rpt == null)
				{
					jrEngine.I(new JREngineErrorException(), "void report name " + rptNames[i]);
					throw new JRScheduleException();
				}
				Vector vViews = new Vector();
				vViews.add(rpt.getCurViewName());
				vRptViews[i] = vViews;
			}
			return vRptViews;
		}
		return null;
	}

	/**
	 * A null report name asks for set-wide special fields.
	 */
	SpecialFields getSpecialFields(String rptName) {
		if (setEngine != null) {
			if (rptName == null)
				return setEngine.getSpecialFields();
			else
				return setEngine.getSpecialFields(rptName);
		}
		return null;
	}

	/**
	 * Uses the current report and view; reportSet must be non-null when a set engine exists.
	 */
	public PageACL getPageACL() {
		if (setEngine != null) {
			String rptName = reportSet.getCurReportId();
			String viewName = reportSet.getReport(rptName)
					.getCurViewName();
			return setEngine.getPageACL(rptName, viewName);
		}
		return null;
	}

	public PageACL getPageACL(String rptName, String viewName) {
		if (setEngine != null) {
			return setEngine.getPageACL(rptName, viewName);
		}
		return null;
	}
	
	/**
	 * Reports false rather than failing when no set engine exists.
	 */
	public boolean hasSecurity() throws JRScheduleException {
		if (setEngine != null) {
			String rptName = reportSet.getCurReportId();
			String viewName = reportSet.getReport(rptName)
					.getCurViewName();
			return setEngine.hasSecurity(rptName, viewName);
		}
		return false;
	}
	
	public boolean hasSecurity(String rptName, String viewName) throws JRScheduleException {
		if (setEngine != null) {
			return setEngine.hasSecurity(rptName, viewName);
		}
		return false;
	}

    /**
     * Sets the run level of executing reports that is used by job schedule.
     * 
     * @param runLevel Run level.
     * @param runParams The job parameters.
     */
	public void setRunLevel(int runLevel, Map runParams)
	{
		this.runLevel = runLevel;
		this.runParams = runParams;
	}
	
	public int getRunLevel()
	{
		return this.runLevel;
	}
	
	public void notifyChangedParameter(String[] refreshDataSets)
	{
		if(setEngine != null)
		{
			setEngine.notifyChangedParameter(refreshDataSets);
		}
	}

	/**
	 * Throws JRScheduleException with one code when no engine exists for the view and another when
	 * it has not run successfully. Any exception from reading the buffer info is wrapped in a
	 * third.
	 */
	public ReportViewRuntimeInfo getReportViewRuntimeInfo(String rptName, String viewName) throws JRScheduleException{
		JReportEngine engine = null;
		engine = getReportEngine(rptName, viewName);
		if(engine != null){
			if(engine.hasRunSuccess()){
				try{
					return engine.getDataBufferRuntimeInfo(); 
				}catch(Exception e){
					throw new JRScheduleException(2230045,e);
				}
			}else{
				throw new JRScheduleException(2230043);
			}
		}else{
			throw new JRScheduleException(2230042,new String[]{rptName,viewName},null);
		}
		
	}
}

/*
 * Reads the values of data set columns, formulas included, by running a three-stage data engine
 * pipeline, and keeps them per column in the data set's cache. A raw query (id 1) feeds a
 * component filter query (id 2), which feeds a leaf group query (id 3) that evaluates global
 * formulas in dependency order. collectCellValues then walks the group result and keeps only a
 * start/count window of records. When every requested column is a formula of type code 100, a
 * dynamic query over those formulas, with report parameters and special fields, replaces the raw
 * data query. Results sit in a Hashtable of Vectors keyed by upper-cased column name, and both
 * public methods serve from the DataSetCenter cache once it is filled.
 */
package jet.rptservice.design.util;

import com.mirevo.util.JRLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataEngineFactory;
import jet.dataengine.api.Group;
import jet.dataengine.api.JDataEngine;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.NormalGroupBreaker;
import jet.exception.InvalidParameterException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.report.JetRptColAttr;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.util.HashVector;

public class GetValueTools {

    /**
     * Returns a Hashtable that maps each upper-cased column name to a Vector of DbValue, one per
     * record in the window [start, start+count). Once the data set's cache is filled, the cached
     * table is returned as is, whatever columns or window are asked for. The new table is cached
     * before it is returned.
     */
    public static Hashtable getFormulaValueList(JRptSetEngine jRptSetEngine,
            DataSet dataSet, String[] colNames,int start,int count) throws DSException,JRScheduleException {
        
        DataSetCenter dataSetCenter = jRptSetEngine.getReportSetCenter()
                .getDataSetCenter(dataSet.getName());
        if(dataSetCenter.hasCachedDisplayNameValues()){
            JRLog.trace(6,"display name values has been cached, get values from cache.");
            return dataSetCenter.getCachedDisplayNameValues();       
        }
        
        JRLog.trace(6,"display name values didn't be cached, get values from db.");

        Hashtable valueList = new Hashtable();

        // The engine is created for this call alone and is closed in the finally block on every
        // path.
        JDataEngine dataEngine = DataEngineFactory.createDataEngine();

        int rawDataQueryId = 1;
        int filteredDataQueryId = 2;
        int aggregationQueryId = 3;
        
        JRawDataQuery rawDataQuery;
        JComponentFilterQuery filterQuery = null;
        JGroupQuery aggregationQuery = null;

        Vector cols = new Vector(colNames.length);
        for(int i = 0; i < colNames.length; i++) {
            cols.add(colNames[i]);
        }
        // Formulas that ResourceTool classifies among the requested names are appended if absent,
        // so the group query gets a column for each one.
        Vector formulas = (Vector)ResourceTool.classfyResourceNames(dataSet.getCurrentUniverse(),
                dataSet.getDataSourceName(), dataSet.getQueryName(), false, cols).get(
                        ResourceTool.FORMULA);
        for(int i = 0; i < formulas.size(); i++){
            if(!cols.contains(formulas.elementAt(i))){
                cols.add(formulas.elementAt(i));
            }
        }

        Properties params = toProperties(jRptSetEngine);
        Vector formulaCols = new Vector(0);
        boolean needQuery = false;
        // A column becomes a formula column only when it is a formula of type code 100 and is not
        // yet listed. Any other column, or a repeated name, sets needQuery, which sends the call
        // down the raw data path.
        for(int i = 0; i < cols.size(); i++) {
            if(isFormulaColumn(dataSet,(String)cols.elementAt(i))&&!formulaCols.contains(cols.elementAt(i))) {
                formulaCols.add(cols.elementAt(i));
            } else {
                needQuery = true;
            }
        }

        rawDataQuery = null;
        filterQuery = null;
        aggregationQuery = null;

        boolean queriesClosed = false;
        try {
        if(needQuery) {
            rawDataQuery = jRptSetEngine.getRawDataQueryCreator(
                    dataSet.getName()).createRawDataQuery(dataEngine,
                    rawDataQueryId, null);
            rawDataQuery.setMappingNames(colNames);
            // Only the raw records up to the end of the requested window are read on this path.
            rawDataQuery.getOption().setMaxRecords(start+count);
            filterQuery = createFilterQuery(jRptSetEngine, dataEngine, dataSet, rawDataQueryId, filteredDataQueryId);
            aggregationQuery = createGroupQuery(jRptSetEngine, dataEngine,
                    dataSet, (String[]) cols.toArray(new String[0]),
                    filteredDataQueryId, aggregationQueryId);
            try {
                dataEngine.prepareQuery(new JQuery[] { rawDataQuery,
                        filterQuery, aggregationQuery });
            } catch(JRStopEngineException e) {
                throw new JRScheduleException();
            }
            // Only the caller's colNames are read from each record. The extra formula columns feed
            // the group query but are not returned.
            collectCellValues(valueList, dataEngine,
                    aggregationQueryId, start,count,colNames);
            // Queries close in the reverse order of their creation: aggregation, filter, raw.
            aggregationQuery.close();
            filterQuery.close();
            rawDataQuery.close();
        }else if(formulaCols.size()>0){
            // only constant formulas requested
            rawDataQuery = createConstantFormulaQuery(
                dataEngine, rawDataQueryId,
                dataSet.getCurrentUniverse(), dataSet.getDataSourceName(),
                dataSet.getQueryName(),
                jRptSetEngine.getUserName(), new Date(),
                (String[])formulaCols.toArray(new String[0]),  params);
            filterQuery = createFilterQuery(jRptSetEngine, dataEngine, dataSet, rawDataQueryId, filteredDataQueryId);
            aggregationQuery = createGroupQuery(jRptSetEngine, dataEngine,
                    dataSet, (String[]) cols.toArray(new String[0]),
                    filteredDataQueryId, aggregationQueryId);
            try {
                dataEngine.prepareQuery(new JQuery[] { rawDataQuery,
                        filterQuery, aggregationQuery });
            } catch(JRStopEngineException e) {
                throw new JRScheduleException();
            }
            // Only the formula columns are collected, since no other column exists in this branch.
            collectCellValues(valueList, dataEngine,
                    aggregationQueryId, start,count,
                    (String[])formulaCols.toArray(new String[0]));
            if(aggregationQuery != null) {
                aggregationQuery.close();
            }
            if(filterQuery != null) {
                filterQuery.close();
            }
            if(rawDataQuery != null) {
                rawDataQuery.close();
            }
        }
        // If colNames yields no columns, neither branch runs and an empty table is cached, so
        // later calls get it back from the cache.
        dataSetCenter.cacheDisplayNameValues(valueList);
        // Set only after the queries have closed normally, so the finally block closes them only
        // when an exception left them open.
        queriesClosed = true;
        } finally {
            if(!queriesClosed) {
                if(aggregationQuery != null) {
                    aggregationQuery.close();
                }
                if(filterQuery != null) {
                    filterQuery.close();
                }
                if(rawDataQuery != null) {
                    rawDataQuery.close();
                }
            }
            // Closed after its queries, and on every path, including a JRScheduleException thrown
            // when preparation stops.
            dataEngine.close();
        }

        return valueList;
    }

    /**
     * Fetches records from the group result in order and appends the cells of colNames for the
     * records whose index lies in the window to Vectors keyed by upper-cased name. Failure to get
     * the result is wrapped in JRScheduleException.
     */
    private static void collectCellValues(Hashtable valueList,
            JDataEngine dataEngine, int aggregationQueryId,
            int start,int count,String[] colNames) throws JRScheduleException {
        Group resultSet = null;
        try {
            resultSet = dataEngine.getResult(aggregationQueryId);
        } catch(Exception ex) {
            throw new JRScheduleException(ex);
        }
        JRecord record = null;
        // The index begins at -1 so the first record counts as 0. With start=10 and count=5,
        // records 0 to 9 are skipped, 10 to 14 are kept, and the loop stops when record 15 is
        // fetched.
        int index = -1;
        int end = start+count;
        while ((record = resultSet.fetchRecord()) != null) {
            index++;
            if(index<start){
                continue;
            }else if(index>=end){
                break;
            }
            for(int i = 0; i < colNames.length; i++) {
                // The key is upper-cased so that lookups by any letter case find it, but the cell
                // is read with the name exactly as given.
                String colName = colNames[i].toUpperCase();
                DbValue dbValue = record.getCell(colNames[i]);
                Vector values = (Vector) valueList.get(colName);
                if(values == null) {
                    values = new Vector(0);
                    valueList.put(colName, values);
                }
                // A Vector is created the first time a column is seen. Each kept record adds
                // exactly one value to each column's Vector, so index k in every Vector refers to
                // the same record.
                values.add(dbValue);
            }
        }
    }
    
    /**
     * Collects, upper-cased and without repeats, the names of the objects that change the display
     * names of the data set's resource columns. A null attribute list yields an empty Vector.
     */
    private static Vector getChangeByResourceNames(DataSet dataSet){
        Vector changeByResourceNameList = new Vector(0);
        Vector resouceAttrs = dataSet.getResourceAttrs();
        for(int i = 0;resouceAttrs != null&&i<resouceAttrs.size();i++){
            JetRptColAttr col = (JetRptColAttr) resouceAttrs.elementAt(i);
            if(col.displayName.isChangeByOther()){
                String name = col.displayName.getChangeByObjectName().toUpperCase();
                if(!changeByResourceNameList.contains(name)){
                    changeByResourceNameList.add(name);
                }
            }
        }
        return changeByResourceNameList; 
    }

    /**
     * Returns the cached values of one column, filling the cache first from the columns named by
     * getChangeByResourceNames when it is empty. The result is null when colName is not among the
     * cached columns.
     */
    public static java.util.List getFormulaValueList(
            JRptSetEngine jRptSetEngine, DataSet dataSet, String colName,int start,int count)
            throws DSException,JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "GetValueTools.getFormulaValueList()..., colName: " + colName);
        }
        DataSetCenter dataSetCenter = jRptSetEngine.getReportSetCenter()
                .getDataSetCenter(dataSet.getName());
        if(!dataSetCenter.hasCachedDisplayNameValues()) {
            JRLog.trace(6,"display name values don't be cached, get value from query.");
            Vector changeByResourceNameList = getChangeByResourceNames(dataSet);
            // The array overload caches its own result as well, so the table is stored twice. Both
            // stores put the same table.
            dataSetCenter.cacheDisplayNameValues(getFormulaValueList(
                jRptSetEngine, dataSet, (String[])changeByResourceNameList.toArray(
                        new String[changeByResourceNameList.size()]),start,count
                    ));
        }else{
            JRLog.trace(6,"display name values has been cached, get value from cache.");            
        }
        // Upper-casing matches the keys written by collectCellValues.
        java.util.List returnList = (java.util.List)dataSetCenter.getCachedDisplayNameValues().get(colName.toUpperCase());
        
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of GetValueTools.getFormulaValueList(), return: " + returnList);
        }
        return returnList;
    }

    /**
     * Copies the engine's parameter buffer into a Properties object. Each key must be a String, or
     * the cast fails.
     */
    private static Properties toProperties(JRptSetEngine jRptSetEngine) {
        Properties properties = new Properties();
        Hashtable paramsBuffer = jRptSetEngine.getParamsBuffer();
        Enumeration keys = paramsBuffer.keys();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            properties.put(key, paramsBuffer.get(key));
        }
        return properties;
    } 

    /**
     * A name that resolves to no resource, or to one that is not a JetUFormula, gives false,
     * because instanceof is false for null.
     */
    private static boolean isFormulaColumn(DataSet dataSet,String colName) throws JRScheduleException {
        JetUResourceEntity res = (JetUResourceEntity) dataSet.getResourceByName(colName);
        if(res instanceof JetUFormula) {
            return ReportTools.getFormulaType(dataSet.getCurrentUniverse(),
                    dataSet.getDataSourceName(), 
                    (JetUFormula) res) == 100;
        } else {
            return false;
        }
    }

    /**
     * Builds a dynamic query that evaluates the given formulas directly from the universe, with no
     * data source query behind them. Names that do not resolve to a formula are left out of the
     * data description.
     */
    private static JDynamicQuery createConstantFormulaQuery(
            JDataEngine dataEngine, int rawDataQueryId,
            JetUUniverse universe,String dataSource,String queryName,
            String user, Date createDate, String[] formulas, Properties params) throws DSException,JRScheduleException {
        JRLog.trace(6, "JRptSetEngine.genDynamicQueryOfConstantFormula()...");

        JDynamicQuery query = dataEngine.createDynamicQuery(rawDataQueryId);
        
        JetUFormula formula = null;
        Vector formulaList = new Vector(0);
        for(int i = 0; i < formulas.length; i++) {
            String formulaName = formulas[i];
            JetUResourceEntity res = universe.getResourceByName(
                dataSource, formulaName);
            if(res != null && res instanceof JetUFormula) {
                formula = (JetUFormula)res;
                formulaList.add(formula.createJetRptFormula());
            }
        }
        query.setDataDescription(DataDescription
            .create((JetRptFormula[])formulaList.toArray(new JetRptFormula[0])));
        // Lazy, single-threaded, with no limit on records or pages.
        query.setOption(createRawDataQueryOption());

        query.setMappingNames(formulas);

        // The Java formula code for the data source must load here, or a JRScheduleException with
        // code 220009 is thrown.
        query.setJavaFormula(loadJavaFormula(universe,dataSource));

        query.setBatchRun(true);
        
        try {
            // Only the parameters whose data source matches are passed. An
            // InvalidParameterException is wrapped in JRScheduleException.
            query.setParameterValues(createParameterValues(
                    universe, dataSource,queryName, params));
        } catch (InvalidParameterException e) {
            throw new JRScheduleException(e);
        }
        query.setSpecialFields(createSpecialFields(user, createDate));
        return query;
    }
    
    /**
     * The values of -1 leave the record count, page count and records per page unlimited.
     */
    private static RawDataQueryOption createRawDataQueryOption() throws DSException{
        Vector storedProcedures = new Vector();
        
        RawDataQueryOption rawDataQueryOption = new RawDataQueryOption();

        rawDataQueryOption.setEngineInfo(null);
        rawDataQueryOption.setFastPass(false);
        rawDataQueryOption.setLazyRun(true);
        rawDataQueryOption.setMaxRecords(-1);
        rawDataQueryOption.setMaxPageNumber(-1);
        rawDataQueryOption.setRecordsPerPage(-1);
        rawDataQueryOption.setSingleThread(true);
        rawDataQueryOption.setNoRecord(false);
        return rawDataQueryOption;
    }

    /**
     * Loads the compiled Java formula code of a data source. Each checked failure is wrapped in a
     * JRScheduleException with code 220009 and the data source name as its one argument, so
     * callers see a single error.
     */
    private static JavaFormula loadJavaFormula(JetUUniverse universe, 
            String dataSource) throws JRScheduleException {
        JavaFormula fml = null;
        try {
            fml = universe.loadJavaFormula(dataSource);
        } catch (ReadFailureException e) {
            throw new JRScheduleException(
                    220009,
                    new String[] { dataSource }, e);
        } catch (FileNotFoundException e) {
            throw new JRScheduleException(
                    220009,
                    new String[] { dataSource }, e);
        } catch (GenerateFormulasCodeException e) {
            throw new JRScheduleException(
                    220009,
                    new String[] { dataSource }, e);
        } catch (ClassNotFoundException e) {
            throw new JRScheduleException(
                    220009,
                    new String[] { dataSource }, e);
        } catch (IOException e) {
            throw new JRScheduleException(
                    220009,
                    new String[] { dataSource }, e);
        } catch (InstantiationException e) {
            throw new JRScheduleException(
                    220009,
                    new String[] { dataSource }, e);
        } catch (IllegalAccessException e) {
            throw new JRScheduleException(
                    220009,
                    new String[] { dataSource }, e);
        } catch (LoadJavaFormulaException e) {
            throw new JRScheduleException(
                    220009,
                    new String[] { dataSource }, e);
        }
        return fml;
    }

    /**
     * Filters the parameter map down to the values that belong to dataSource. Every value is cast
     * to ParamDesc, and the key itself is not used except to fetch its value.
     */
    private static ParameterValueList createParameterValues(JetUUniverse universe,
            String dataSource,String queryName, Properties params) throws DSException, InvalidParameterException {
        ParameterValueList parameterValues = new ParameterValueList();

        Enumeration keys = params.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            ParamDesc paramValue = (ParamDesc) params.get(key);

            if(paramValue.getDataSource().equals(dataSource)) {
                parameterValues.addParameterValue(paramValue);
            } 
        
        }

        return parameterValues;
    }
    
    /**
     * Modified date and time come from createDate, while print date and time come from the current
     * clock. With the caller passing new Date(), the two pairs differ only by the time that passes
     * between the calls.
     */
    private static SpecialFields createSpecialFields(String user, Date createDate) {
        SpecialFields specialFields = new SpecialFields();
        specialFields.setUserName(new DbChar(user));       
        Date now = new Date();
        specialFields.setModifiedDate(new DbDate(new java.sql.Date(createDate.getTime())));
        specialFields.setModifiedTime(new DbTime(new Time(createDate.getTime())));
        specialFields.setPrintDate(new DbDate(new java.sql.Date(now.getTime())));
        specialFields.setPrintTime(new DbTime(new Time(now.getTime())));
        return specialFields;
    }
    

    /**
     * Creates the middle stage of the pipeline, which reads from the raw query id. It loads its
     * own Java formula instance and lets the report set center prepare it. Parameter values are
     * set to null.
     */
    private static JComponentFilterQuery createFilterQuery(
            JRptSetEngine jRptSetEngine, JDataEngine dataEngine,DataSet dataSet,int rawDataQueryId, int filteredDataQueryId)
            throws DSException,JRScheduleException {
        JavaFormula javaFormula = null;
        String dataSource = dataSet.getDataSourceName();
        JComponentFilterQuery filterQuery;
        filterQuery = dataEngine.createComponentFilterQuery(filteredDataQueryId);
        filterQuery.setBaseId(rawDataQueryId);

        javaFormula = loadJavaFormula(jRptSetEngine.getUniverse(), dataSource);
        jRptSetEngine.getReportSetCenter().prepareJavaFormula(javaFormula);
        filterQuery.setJavaFormula(javaFormula);
        filterQuery.setParameterValues(null); 
        return filterQuery;
    }

    /**
     * Creates the final stage: a single leaf group over the filtered records. Its record layout
     * has one column per requested name, and its formula queue holds every global formula those
     * names reach, in dependency order.
     */
    private static JGroupQuery createGroupQuery(
            JRptSetEngine jRptSetEngine, JDataEngine dataEngine,DataSet dataSet, String[]colName,
            int filteredDataQueryId, int aggregationQueryId) throws DSException,JRScheduleException {

        JRLog.trace(6, "1eeeeeeeeeeeee, colName: " + colName);

        String dataSource = dataSet.getDataSourceName();
        String queryName = dataSet.getQueryName();
        JGroupQuery query = null;
        LeafGroupModel model;
        JavaFormula javaFormula = null;
        
        // One leaf level with a normal breaker, whose group list serves as the groupable of the
        // record model.
        model = new LeafGroupModel(null, null, null, 0, -1, 0,-1, null, -1);
        NormalGroupBreaker breaker = new NormalGroupBreaker(model);
        model.setBreaker(breaker);

        LeafGroupList list = model.getList();
        GroupModel model1 = model;
        // Slot 0 holds an unnamed INTEGER column ahead of the requested columns, so column i goes
        // to slot i+1. Three names give an array of four.
        DbColDesc[] colDesc = new DbColDesc[colName.length+1];
        colDesc[0] = new DbColDesc(null, Types.INTEGER, 0, 0,
                ResultSetMetaData.columnNullableUnknown);
        for (int i = 0; i < colName.length; i++) {
            DbColDesc dbColDesc = jRptSetEngine.getUniverse().getResourceByName(dataSource,
                    queryName,colName[i]).getColDesc();
            // The descriptor takes the requested name, so that cells can be read back by the name
            // the caller used.
            dbColDesc.colName = colName[i];
            JRLog.trace(6, "1eeeeeeeeeeeee, colName: "
                    + dbColDesc.getColName());
            colDesc[i+1]=dbColDesc;
        }
        RecordModelInfo modelInfo = new RecordModelInfo(colDesc);
        modelInfo.setGroupable(list);
        model1.setRecordModelInfo(modelInfo);
        query = dataEngine.createGroupQuery(aggregationQueryId);
        query.setBaseId(filteredDataQueryId);
        query.setGroupModel(model1);
        FormulaQueue formulaQueue = new FormulaQueue();
        JetUUniverse universe = jRptSetEngine.getUniverse();
        JetUDatabase database = universe.getDatabase(dataSource);
        HashVector orderedFormulas = new HashVector();
        // The referenced global formulas are gathered first and then sorted, so that each formula
        // sits in the queue after the formulas it uses.
        collectGlobalFormulas(database, orderedFormulas, colName);
        orderByDependency(orderedFormulas);
        for (int i = 0; i < orderedFormulas.size(); i++) {
            // Each formula goes both into the global sum queue, with the arguments 0 and 1, and
            // into group index 0.
            formulaQueue.addGlobalHSumQueue((JetRptFormula) orderedFormulas.get(orderedFormulas.elementAt(i)), 0, 1);
            formulaQueue.addFmlToGroupIdx((JetRptFormula) orderedFormulas.get(orderedFormulas.elementAt(i)), 0);
        }
        query.setFormulaQueue(formulaQueue);
        GroupQueryOption groupQueryOption = new GroupQueryOption();
        groupQueryOption.setSingleThread(jRptSetEngine.isSingleThread());
        query.setOption(groupQueryOption);
            
        javaFormula = loadJavaFormula(universe, dataSource);
        jRptSetEngine.getReportSetCenter().prepareJavaFormula(javaFormula);
        // Scopes 0 and 1 each get their own fresh global variable scope on this instance.
        javaFormula.setScope(0, new IGlobalVariableScopeImpl());
        javaFormula.setScope(1, new IGlobalVariableScopeImpl());
        query.setJavaFormula(javaFormula);
        return query;
    }
    
    // Reorders the formulas so that each one follows the formulas it references.
    private static void orderByDependency(HashVector vector) {
        Vector tmpVector = new Vector();
        // Each pass moves at most one formula, the first in current order with no reference still
        // in the vector. If A uses B and B uses nothing, pass one moves B and pass two moves A, so
        // the vector is refilled as B, A.
        while(vector.size() != 0) {
            Vector tmpv = removeIndependentFormulas(vector);
            for(int i = 0 ; i < tmpv.size() ; i ++) {
                tmpVector.addElement(tmpv.elementAt(i));
            }
            if(tmpv.size() == 0 && vector.size() != 0) {
                return;
            }
        }
        int size = tmpVector.size();
        for(int i = 0 ; i < size ; i ++) {
            vector.addElement(tmpVector.elementAt(i));
        }
    }
    
    /**
     * Removes and returns the first formula whose references are all already gone from the vector.
     * The result is empty when every remaining formula still references another remaining one.
     */
    private static Vector removeIndependentFormulas(HashVector vector) {
        Vector tmpv = new Vector();
        int size = vector.size();
        for(int i = 0 ; i < size ; i ++) {
            if(isIndependent(i, vector)) {
                tmpv.addElement(vector.elementAt(i));
                // The break limits each pass to a single formula, so the order among independent
                // formulas follows their position in the vector.
                break;
            }
        }
        int count = tmpv.size();
        for(int i = 0 ; i < count ; i ++) {
            vector.removeElement(tmpv.elementAt(i));
        }
        return tmpv;
    }
    /**
     * Only references still in the vector count. Formulas already placed, or never collected
     * because they are not global, do not hold a formula back. A null reference list counts as
     * independent, as collectGlobalFormulas tolerates null.
     */
    private static boolean isIndependent(int i, HashVector vector) {
        // The entries are names, and get maps a name to its JetRptFormula.
        Vector refFld = ((JetRptFormula)vector.get((String)vector.elementAt(i))).getRefFormuFld();
        if(refFld == null) {
            return true;
        }
        int size = refFld.size();
        for(int j = 0 ; j < size ; j ++) {
            if(vector.contains((String)refFld.elementAt(j))) {
                return false;
            }
        }
        return true;
    }
    /**
     * Walks the needed names and their references depth-first and puts every global formula found
     * into orderedFormulas under its name. Names that are not formulas are skipped.
     */
    private static void collectGlobalFormulas(JetUDatabase dbc, HashVector orderedFormulas,
            String[] needs) {
        JetUFormula fmlh;
        JetUResourceEntity res;
        for (int i = 0; i < needs.length; i++) {
            res = (JetUResourceEntity) dbc.getResourceByName(needs[i]);
            if (res instanceof JetUFormula) {
                fmlh = (JetUFormula) res;
                JetRptFormula fml = fmlh.getRptFormula();
                // The contains check keeps each formula to one entry, which also ends the
                // recursion when formulas refer to each other. A non-global formula is not added,
                // and its references are not followed.
                if (fml.isGlobal() && !orderedFormulas.contains(needs[i])) {
                    orderedFormulas.put(needs[i], fml);
                    Vector refFormulas = fml.getRefFormuFld();
                    if (refFormulas != null && refFormulas.size() > 0) {
                        // References are looked up in the same database as plain names, so any
                        // referenced formula that is global is collected in turn.
                        collectGlobalFormulas(dbc, orderedFormulas, (String[]) refFormulas.toArray(new String[0]));
                    }
                }
            }
        }
    }
}

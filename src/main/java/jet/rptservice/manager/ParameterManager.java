package jet.rptservice.manager;

import com.mirevo.api.datatypes.Types;
import com.mirevo.util.JRLog;

import guitools.toolkit.JDebug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NamingException;

import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.report.JReportNLSSupport;
import jet.report.JetRptDataContainer;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.ContainerInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.DataCollection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;
import jet.util.ImportParamValues;

import toolkit.db.gui.ConnectionsBroker;
import toolkit.db.gui.JdbcDatabase;
import toolkit.db.version2.ConnectionInfo;

public class ParameterManager {
  //ALL value as default value
   public static final String PARAM_ALL_VALUE = "\u0007";
   //values of sort order parameters
   private static String[] sortOrderValues = new String[]{ "ASCENDING", "DESCENDING" };
   //Report Set center
   private ReportSetCenter reportSetCenter;
   //general parameters
   private Hashtable paramBuff = new Hashtable();
   //interative parameters
   private Hashtable interactParamBuff = new Hashtable();
   //parameter value string divided by ','
   private String paramValueString = null;
   //parameter file name
   private String paramValueFile = null;
   //parameter values given as properties
   private Properties propertyValues = null;
   //group field parameters
   private Vector groupParams = new Vector();
   //parameter to subRPT
   private Hashtable paramToSubRpt = new Hashtable();
   //subRPT available group
   private Hashtable subRptAvlGroup = new Hashtable();
   //SUBRPT PARAMETER list automatically
   private Hashtable subRptParamLAuto = new Hashtable();
   //SUBRPT PARAMETER IMPVAL
   private Hashtable subRptImpParamVal = new Hashtable();
   //SUBRPT PARAMETER
   private Hashtable subRptParams = new Hashtable();
   //subRPT section parameter
   private Hashtable paramInSubSec = new Hashtable();
   //subRPT return value
   private Vector subRptReturnValues = new Vector();
   //LinkParametes for SubReport
   private Vector subRptLinkParams = new Vector();
   //show values of parameters
   private Hashtable showValueBuff = null;
   //parameters' valid values
   private Map validParamValues = null;
   //parameter - query buffer
   private HashMap queryNamesByParam = new HashMap();

   public ParameterManager(ReportSetCenter reportSetCenter) {
      this.reportSetCenter = reportSetCenter;
   }

   /**
    *
    * @param validParamValues Map
    */
   public void setValidParamValues(Map validParamValues) {
      this.validParamValues = validParamValues;
   }

   /**
    *
    * @return Map
    */
   public Map getValidParamValues() {
      return validParamValues;
   }

   public Hashtable getParamBuff() {
      return paramBuff;
   }

   private void setParamValueString(String paramValueString) {
      this.paramValueString = paramValueString;
   }

   private void setParamValueFile(String paramValueFile) {
      this.paramValueFile = paramValueFile;
   }

   private void setPropertyValues(Properties propertyValues) {
      this.propertyValues = propertyValues;
   }

   public Hashtable getParamToSubRpt() {
      return paramToSubRpt;
   }

   public Hashtable getSubRptAvlGrp() {
      return subRptAvlGroup;
   }

   public Hashtable getSubRptParmLAuto() {
      return subRptParamLAuto;
   }

   public Hashtable getSubRptImpParmVal() {
      return subRptImpParamVal;
   }

   public Vector getGroupParams() {
      return groupParams;
   }

   public Hashtable getSubRptParams() {
      return subRptParams;
   }

   public Hashtable getParamInSubSec() {
      return paramInSubSec;
   }

   public Vector getSubRptReturnValues() {
      return subRptReturnValues;
   }

   public Vector getSubRptLinkParams() {
      return subRptLinkParams;
   }


   public Vector getParameters(Hashtable rptView) {
      if (JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.getParameters()..., rptView: " + rptView);

      Vector params = reportSetCenter.getMappingFields(1, rptView);

      if (JRLog.isTrace(6))
         Tools.logTrace(6, "End of ParameterManager.getParameters(), return: " + params);

      return params;
   }

   public Vector getOpenedParameters() {
      Tools.logTrace(6, "ParameterManager.getOpenedParameters()...");

      Vector params = reportSetCenter.getOpenedMappingFields(1);

      if (JRLog.isTrace(6))
         Tools.logTrace(6, "End of ParameterManager.getOpenedParameters(), return: " + params);

      return params;
   }

   private String[] getParamBuffNames() {
      return filterNames(paramBuff);
   }

   private String[] filterNames(Map buffer) {
      String[] paramNames;
      if (buffer == null || buffer.isEmpty())
         paramNames = null;
      else {
         int i = 0;
         paramNames = new String[buffer.size()];
         for (Iterator itr = buffer.keySet().iterator(); itr.hasNext(); ) {
            String paramName = (String) itr.next();
            if (!paramToSubRpt.containsKey(paramName))
               paramNames[i++] = paramName;
         }
         String[] result = new String[i];
         System.arraycopy(paramNames, 0, result, 0, i);
         paramNames = result;
      }
      return paramNames;
   }

   /**
    * import parameters' values, setup valid values
    * @return boolean
    * @throws JRScheduleException
    */
   public boolean importParamValues() throws JRScheduleException {
      Tools.logTrace(6, "ParameterManager.importParamValues()...,");
      return importParamValues(true);
   }

   /**
    * import parameters' values, setup valid values
    * @param getShowValues boolean
    * @return boolean
    * @throws JRScheduleException
    */
   public boolean importParamValues(boolean getShowValues) throws JRScheduleException {
      long t = 0;
      if (JRLog.isTrace(6)) {
         t = System.currentTimeMillis();
         Tools.logTrace(6, "ParameterManager.importParamValues()..., getShowValues: " + getShowValues);
      }

      //get all parameter name
      int count = 0;
      int length = paramBuff.size();
      String[] paramNames = new String[length];

      for (Enumeration e = paramBuff.keys(); e.hasMoreElements();) {
         String pName = (String) e.nextElement();
         if (!paramToSubRpt.containsKey(pName)) {
            paramNames[count++] = pName;
         }
      }

      String[] tmpParamNames = new String[count];
      System.arraycopy(paramNames, 0, tmpParamNames, 0, count);
      if (count < length) {
         paramNames = new String[count];
         System.arraycopy(tmpParamNames, 0, paramNames, 0, count);
      }

      //import common parameters in the main template
      if (!reportSetCenter.getRptSet().paraListAuto.get()) {
         Tools.logTrace(6, "import values from user interface importParamValues.");
         try {
            importValues(reportSetCenter.getRptSet().importParamValues.get(), paramNames);
         } catch (InvalidParameterException ex) {
            throw new JRScheduleException(220014, ex);
         }
         catch (ClassNotFoundException ex) {
            throw new JRScheduleException(220014, ex);
         }
         catch (InstantiationException ex) {
            throw new JRScheduleException(220014, ex);
         }
         catch (IllegalAccessException ex) {
            throw new JRScheduleException(220014, ex);
         }
      }

      //import parameters in sub reports
      String[] subNames;

      for(Enumeration e = subRptParams.keys(); e.hasMoreElements(); ) {
         String subTemplateName = (String) e.nextElement();
         Vector splen = (Vector)subRptParams.get(subTemplateName);

         subNames = new String[splen.size()];
         int len = subNames.length;
         while(len-- > 0){
            String name = (String)splen.elementAt(len);
            subNames[len] = name;

            if(paramToSubRpt.get(name) != null){
               ParamDesc pd = (ParamDesc)paramBuff.get(name);
               if (pd.getBeColumn() != 4 && pd.getBeColumn() != 5)
                  pd.setBeColumn(1);
            }
         }

         JetBoolean paraListAuto = (JetBoolean)subRptParamLAuto.get(subTemplateName);
         if (paraListAuto == null || paraListAuto.get()) {
            //don't need to do anyting
         }else{
            Tools.logTrace(6, "import values from interface importParamValues in sub report.");
            String[] tempNames = new String[subNames.length];
            System.arraycopy(subNames, 0, tempNames, 0, subNames.length);
            try {
               importValues((String)subRptImpParamVal.get(subTemplateName), tempNames);
            } catch (InvalidParameterException ex) {
               throw new JRScheduleException(220014, ex);
            }
            catch (ClassNotFoundException ex) {
               throw new JRScheduleException(220014, ex);
            }
            catch (InstantiationException ex) {
               throw new JRScheduleException(220014, ex);
            }
            catch (IllegalAccessException ex) {
               throw new JRScheduleException(220014, ex);
            }
         }

         if (JRLog.isTrace(6))
            Tools.logTrace(6, "set col names from list in sub report. values: " + subRptAvlGroup.get(subTemplateName));

        if(subNames != null && subNames.length > 0){
         //set coloumn for list names
            Map groups = (Map)subRptAvlGroup.get(subTemplateName);
            for(int i = 0; i < subNames.length; i++){
               //there should be a Vector instead of a Hashtable
               Vector vtmp = groups == null ? null : (Vector)groups.get(subNames[i]);
               try {
                  addValues(vtmp, new String[] { subNames[i] });
               }
               catch (InvalidParameterException ex) {
                  throw new JRScheduleException(220014, ex);
               }
            }
         }
      }

      //get values for parameters in main report
      Tools.logTrace(6, "set col names from list in main report...");
      for (int i = 0; i < paramNames.length; i++) {
         Vector vtmp = getGroupFields(paramNames[i], (String[]) queryNamesByParam.get(paramNames[i]));
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "set col names from list in query. values: " + vtmp);

         try {
            addValues(vtmp, new String[] { paramNames[i] });
         }
         catch (InvalidParameterException ex) {
            throw new JRScheduleException(220014, ex);
         }
      }

      if (getShowValues) {
         try {
            Tools.logTrace(6, "get show value...");
            getShowValues();
         } catch (SQLException ex) {
            Tools.logTrace(6, ex);
            throw new JRScheduleException(220052, new String[] {ex.getMessage()}, ex);
         }
         catch (ClassNotFoundException ex) {
            Tools.logTrace(6, ex);
            throw new JRScheduleException(220014, ex);
         }
         catch (InvalidParameterException ex) {
            Tools.logTrace(6, ex);
            throw new JRScheduleException(220014, ex);
         }
      }
      Tools.logTrace(6, "End of ParameterManager.importParamValues().");
      return true;
   }

   /**
    * import parameters' values, setup valid values
    * @param mParamBuf Map
    * @return boolean
    * @throws JRScheduleException
    */
   private boolean importValuesFromMap(Map mParamBuf) throws JRScheduleException {
      long t = 0;
      if (JRLog.isTrace(6)) {
         t = System.currentTimeMillis();
         Tools.logTrace(6, "ParameterManager.importParamValues()...,, mParamBuf: " + mParamBuf);
      }
      if (mParamBuf == null || mParamBuf.isEmpty()) {
         Tools.logTrace(6, "End of ParameterManager.importParamValues(), no parameter to import value, return true.");
         return true;
      }
      //get all parameter name
      int count = 0;
      int length = mParamBuf.size();
      String[] paramNames = new String[length];
      String pName;
      for (Iterator itr = mParamBuf.keySet().iterator(); itr.hasNext();) {
         pName = (String) itr.next();
         if (!paramToSubRpt.containsKey(pName)) {
            paramNames[count++] = pName;
         }
      }
      String[] tmpParamNames = new String[count];
      System.arraycopy(paramNames, 0, tmpParamNames, 0, count);
      if (count < length) {
         paramNames = new String[count];
         System.arraycopy(tmpParamNames, 0, paramNames, 0, count);
      }
      //import common parameters in the main template
      if (!reportSetCenter.getRptSet().paraListAuto.get()) {
         Tools.logTrace(6, "import values from user interface importParamValues.");
         try {
            importValues(reportSetCenter.getRptSet().importParamValues.get(), paramNames);
         }
         catch (InvalidParameterException ex) {
            throw new JRScheduleException(220014, ex);
         }
         catch (ClassNotFoundException ex) {
            throw new JRScheduleException(220014, ex);
         }
         catch (InstantiationException ex) {
            throw new JRScheduleException(220014, ex);
         }
         catch (IllegalAccessException ex) {
            throw new JRScheduleException(220014, ex);
         }
      }
      //import parameters in sub reports
      String[] subNames;
      for (Enumeration e = subRptParams.keys(); e.hasMoreElements(); ) {
         String subTemplateName = (String) e.nextElement();
         Vector splen = (Vector) subRptParams.get(subTemplateName);
         subNames = new String[splen.size()];
         int len = subNames.length;
         while (len-- > 0) {
            String name = (String) splen.elementAt(len);
            subNames[len] = name;
            if (paramToSubRpt.get(name) != null) {
               ParamDesc pd = (ParamDesc) paramBuff.get(name);
               if (pd.getBeColumn() != 4 && pd.getBeColumn() != 5) {
                  pd.setBeColumn(1);
               }
            }
         }
         JetBoolean paraListAuto = (JetBoolean) subRptParamLAuto.get(subTemplateName);
         if (paraListAuto == null || paraListAuto.get()) {
            //don't need to do anyting
         }
         else {
            Tools.logTrace(6, "import values from interface importParamValues in sub report.");
            String[] tempNames = new String[subNames.length];
            System.arraycopy(subNames, 0, tempNames, 0, subNames.length);
            try {
               importValues( (String) subRptImpParamVal.get(subTemplateName), tempNames);
            }
            catch (InvalidParameterException ex) {
               throw new JRScheduleException(220014, ex);
            }
            catch (ClassNotFoundException ex) {
               throw new JRScheduleException(220014, ex);
            }
            catch (InstantiationException ex) {
               throw new JRScheduleException(220014, ex);
            }
            catch (IllegalAccessException ex) {
               throw new JRScheduleException(220014, ex);
            }
         }
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "set col names from list in sub report. values: " + subRptAvlGroup.get(subTemplateName));
         if (subNames != null && subNames.length > 0) {
            //set coloumn for list names
            Map groups = (Map) subRptAvlGroup.get(subTemplateName);
            for (int i = 0; i < subNames.length; i++) {
               //there should be a Vector instead of a Hashtable
               Vector vtmp = groups == null ? null : (Vector) groups.get(subNames[i]);
               try {
                  addValues(vtmp, new String[] {subNames[i]});
               }
               catch (InvalidParameterException ex) {
                  throw new JRScheduleException(220014, ex);
               }
            }
         }
      }
      //get values for parameters in main report
      Tools.logTrace(6, "set col names from list in main report...");
      for (int i = 0; i < paramNames.length; i++) {
         try {
            addValues(this.getGroupFields(paramNames[i], (String[]) queryNamesByParam.get(paramNames[i])), new String[] {paramNames[i]});
         }
         catch (InvalidParameterException ex) {
            throw new JRScheduleException(220014, ex);
         }
      }
      try {
         Tools.logTrace(6, "get show value...");
         getShowValues();
      }
      catch (SQLException ex) {
         throw new JRScheduleException(220052, new String[] {ex.getMessage()}, ex);
      }
      catch (ClassNotFoundException ex) {
         throw new JRScheduleException(220014, ex);
      }
      catch (InvalidParameterException ex) {
         throw new JRScheduleException(220014, ex);
      }
      if (JRLog.isTrace(6)) {
         Tools.logTrace(6, "End of ParameterManager.importParamValues().");
      }
      return true;
   }

   /**
    * get query names
    *
    * @param paramName String
    * @return String[]
    */
   private String[] getQueryNamesForParam(String paramName) {
      ReportViewCenter[] rvcs;
      ReportCenter[] rcs = reportSetCenter.getReportCenters();
      Vector result = new Vector();
      for (int i = 0; i < rcs.length; i++) {
         rvcs = rcs[i].getReportViewCenters();
         if (rvcs != null) {
            for (int j = 0; j < rvcs.length; j++) {
               String[] dcNames = rvcs[j].getAllDataContainerName();
               if (dcNames != null) {
                  for (int k = 0; k < dcNames.length; k++) {
                     MappingFieldContainer mfc = rvcs[j].getMappingFieldContainer(dcNames[k]);
                     if (mfc != null && mfc.getParamBuff().containsKey(paramName)) {
                        //this is a parameter
                        //find out the group field
                        ContainerInfo ci = rvcs[j].getContainerInfo(dcNames[k]);
                        if (ci != null && ci.getGroupParams() != null && ci.getGroupParams().contains(paramName)) {
                           //this is a parameter and a group field
                           //get query
                           JetRptDataContainer rdc = (JetRptDataContainer)reportSetCenter.getRptSet().nameToObject(dcNames[k]);
                           DataSet ds = ReportTools.getDataSet(rdc);
                           if (ds != null) {
                              ds.getName();
                              ds.getDataSourceName();
                              String qName = ds.getQueryName();
                              if (!result.contains(qName))
                                 result.addElement(qName);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      return result.isEmpty() ? null : (String[]) result.toArray(new String[result.size()]);
   }

   /**
    * Add value for parameters
    */
   private void addValues(Vector values, String[] names) throws InvalidParameterException {
      ParamDesc pt;
      if (values != null) {
         for (int i = names.length; i-- > 0; ) {
            if ( (pt = (ParamDesc) paramBuff.get(names[i])) != null) {
               if (pt.getBeColumn() == 1) {
                  try{
                     pt.setValues(values, null);
                     pt.setBeColumn(2);
                  }catch(InvalidParameterException ex){
                     throw ex;
                  }
               }
            }
         }
      }
   }

   private boolean parseParamValueString() {
      Tools.logTrace(6, "ParameterManager.prepareStrValues()..., paramValues = " + paramValueString);
      Map mValues = new HashMap();

      //seperate the value string into name/value pairs
      String valueSrc, strTmp;
      boolean isEscapedChar = false;
      String escapeChar = "\\";
      String sep = ",";
      valueSrc = "";
      StringTokenizer st = new StringTokenizer(paramValueString, sep, true);
      while (st.hasMoreTokens()) {
         strTmp = st.nextToken();
         if (strTmp.endsWith(escapeChar)) {
            strTmp = strTmp.substring(0, strTmp.length() - 1);
            valueSrc += strTmp;
            isEscapedChar = true;
            continue;
         }
         if (strTmp.equals(sep)) {
            if (isEscapedChar) {
               valueSrc += sep;
               isEscapedChar = false;
               continue;
            }
            else {
               strTmp = valueSrc;
               valueSrc = "";
               isEscapedChar = false;
            }
         }
         else {
            valueSrc += strTmp;
            isEscapedChar = false;
            if (st.hasMoreTokens())
               continue;
            else {
               strTmp = valueSrc;
               valueSrc = "";
               isEscapedChar = false;
            }
         }
         int pos = strTmp.indexOf("=");
         if (pos == -1) //not found '='
         {
            JDebug.OUTMSG("Trace info", toString(),
                          "not found '='.", 1);
            return false;
         }
         String key = strTmp.substring(0, pos);
         while (key.endsWith(escapeChar)) {
            key = key.substring(0, key.length() - 1) + "=";
            strTmp = strTmp.substring(pos + 1, strTmp.length());
            pos = strTmp.indexOf("=");
            key += strTmp.substring(0, pos);
         }
         if (key.equals("")) //not found name
         {
            JDebug.OUTMSG("Trace info", toString(),
                          "not found parameter name.", 1);
            return false;
         }
         key = key.trim();
         String value = strTmp.substring(pos + 1, strTmp.length());
         List values = (List)mValues.get(key);
         if(values == null){
            values = new ArrayList();
            mValues.put(key, values);
         }
         values.add(value);
      }
      storeValidValues(mValues);
      return true;
   }

   /**
    * parse valid param values from parameter file
    * @return
    */
   private boolean parseParamValueFile(){
      if (JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.prepareFileValues()..., paramValueFile = " +
                              paramValueFile);
      Map mValues = new HashMap();
      BufferedReader in = null;
      try {
         in = new BufferedReader(new FileReader(paramValueFile));
         String strLine;
         StringBuffer key = new StringBuffer();
         StringBuffer line = new StringBuffer();
         String escapeChar = "\\\\";

         while ((strLine = in.readLine()) != null) {
            try {
               StringTokenizer stk = new StringTokenizer(strLine, "=", true);
               ArrayList sl = new ArrayList();
               while (stk.hasMoreTokens()) {
                  sl.add(stk.nextToken());
               }
               StringBuffer value = new StringBuffer();
               for (int i = 0; i < sl.size(); ) {
                  String s = (String) sl.get(i++);
                  if (s.equals("=")) {
                     //an escaped '=' belongs to the name
                     if (!line.toString().equals("") && value.length() != 0) {
                        line.append('=');
                     }
                  }
                  else if (s.endsWith(escapeChar)) {
                     s = s.substring(0, s.length() - 2);
                     if (i == sl.size()) {
                        s = s + "=";
                     }
                     line.append(s);
                     value.append(s);
                  }
                  else {
                     line.append(s);
                     key.setLength(0);
                     key.append(line.toString());
                     line.setLength(0); //reset line end
                     value.setLength(0);
                     if (++i < sl.size()) {
                        value.append( (String) sl.get(i++));
                        while (i < sl.size()) {
                           value.append( (String) sl.get(i++));
                        }
                        int length = value.length();
                        //a single trailing '\' continues the value on the next line
                        if (value.charAt(length - 1) == '\\' && value.charAt(length - 2) != '\\') {
                           value.setLength(length - 1);
                           while ( (s = in.readLine()) != null) {
                              value.append('\n').append(s);
                              int l = value.length();
                              if (value.charAt(l - 1) == '\\' && value.charAt(l - 2) != '\\') {
                                 value.setLength(l - 1);
                                 continue;
                              }
                              else if (value.charAt(l - 1) == '\\' && value.charAt(l - 2) == '\\') {
                                 value.setLength(l - 1);
                              }
                              break;
                           }
                        }
                        else if (value.charAt(length - 1) == '\\' && value.charAt(length - 2) == '\\') { //default '\\'
                           value.setLength(length - 1);
                        }
                     }
                     String newKey = key.toString().trim();
                     String newVal = value.toString();
                     List values = (List) mValues.get(newKey);
                     if (values == null) {
                        values = new ArrayList();
                        mValues.put(newKey, values);
                     }
                     values.add(newVal);
                     break;
                  }
               }
            }
            catch (NoSuchElementException e) {
            }
         }
         in.close();
      }
      catch (IOException e) {
         JDebug.OUTMSG("Trace info", toString(),
                               "Parameter file name:" +
                               paramValueFile, 1);
         return false;
      }
      finally {
         if (in != null) {
            try {
               in.close();
            }
            catch (IOException e) {
            }
         }
      }
      storeValidValues(mValues);
    return true;
   }

   /**
    * prepare property values
    * @return
    */
   private boolean parsePropertyValues(){
      if (JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.preparePropertyValues()..., pParamValue = " +
                              propertyValues);
      if (propertyValues == null || propertyValues.isEmpty())
         return true;
      if(validParamValues == null)
         validParamValues = new HashMap();
      else
         validParamValues.clear();
      String key;
      for (Enumeration e = propertyValues.keys(); e.hasMoreElements(); ) {
         key = (String) e.nextElement();
         Object yourValues = propertyValues.get(key);
         Object values;
         if (yourValues instanceof String) { //if  only one, convert it into array
            values = new String[] {(String) yourValues};
         }
         else {
            values = yourValues;
         }
         validParamValues.put(key.toUpperCase(), values);
      }
      return true;
   }

   /**
    * store values
    * @param mValues
    */
   private void storeValidValues(Map mValues){
      if(mValues == null || mValues.isEmpty())
         return;
      if (validParamValues == null)
         validParamValues = new HashMap();
      else
         validParamValues.clear();
      String paramName;
      List lValues;
      String[] values;
      for (Iterator itr = mValues.keySet().iterator(); itr.hasNext(); ) {
         paramName = (String) itr.next();
         lValues = (List)mValues.get(paramName);
         values = lValues == null ? null : (String[]) lValues.toArray(new String[lValues.size()]);
         validParamValues.put(paramName.toUpperCase(), values);
      }
   }

   /**
    * set valid values
    * @return
    */
   private boolean prepareValidParamValues() throws JRScheduleException{
      if (JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.prepareValidParamValues()..., mParamValue = " +
                              validParamValues);

      Locale l = reportSetCenter.getRptSetEngine().getLocale();
      ParamDesc pt;
      String[] strValues ;
      String paramName;
      for(int i = 0; i < sortedParamNames.size(); i++){
         paramName = (String)sortedParamNames.get(i);
         strValues = validParamValues == null ? null : (String[])validParamValues.get(paramName);
         if (JRLog.isTrace(6))
            JRLog.trace(6, "paramName: " + paramName + " strValue: " + Tools.toString(strValues));
         pt = (ParamDesc) paramBuff.get(paramName);
         if (pt == null) {
            JDebug.OUTMSG("Trace info", toString(),"not found parameter name:" +
                          paramName, 1);
         }
         else {
            try {
               getShowValue(pt);
            }
            catch (SQLException ex) {
              throw new JRScheduleException(220034, new String[] {Tools.toString(strValues), paramName}, ex);
            }
            catch (ClassNotFoundException ex) {
              throw new JRScheduleException(220034, new String[] {Tools.toString(strValues), paramName}, ex);
            }
            catch (InvalidParameterException ex) {
              throw new JRScheduleException(220034, new String[] {Tools.toString(strValues), paramName}, ex);
            }
         }
         if(pt == null || strValues == null) //not found
            continue;
         String upperName = paramName.toUpperCase();
         ParamValue paramValue;
         if(pt.isMultipleValue()){
            paramValue = new ParamValue(strValues, pt,l);
         }else{
            paramValue = strValues.length != 0 ? new ParamValue(strValues[strValues.length - 1], pt,l) : null;
         }
         if(paramValue == null)
            continue;
         boolean result;
         try{
            result = setParamValue(pt, paramValue, getGroupFields(upperName, (String[])queryNamesByParam.get(upperName)));
         }catch(InvalidParameterException ex){
            throw new JRScheduleException(220034, new String[] {paramValue.getValueString(), paramName}, ex);
         }
         if (!result && JRLog.isError(2))
            JRLog.error(2, "Error: The parameter " + paramName + " value " + paramValue.getValueString() +
                        " is error!");
      }
      return true;
   }

   /**
    * modify valid values
    * @param mValues
    * @return
    */
   public boolean changeParamValues(Map mValues) throws JRScheduleException{
      if (JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.changeParamValues()..., mValues = " +
                              mValues);
      if (mValues == null || mValues.isEmpty())
         return true;
      Locale l = reportSetCenter.getRptSetEngine().getLocale();
      String paramName;
      ParamDesc pd;
      String[] strValues;
      for (Iterator itr = mValues.keySet().iterator(); itr.hasNext(); ) {
         paramName = (String) itr.next();
         String upperName = paramName.toUpperCase();
         Object tmp = mValues.get(paramName);

         if (tmp instanceof String) { //if  only one, convert it into array
            strValues = new String[] {(String) tmp};
         }
         else {
            strValues = (String[]) tmp;
         }
         if (validParamValues != null && validParamValues.containsKey(upperName))
            validParamValues.put(upperName, strValues);

         pd = this.findParamDesc(upperName);

         if (pd == null) {
            JDebug.OUTMSG("Trace info", toString(),"not found parameter name:" +
                          paramName, 1);
            continue;
         }

         ParamValue paramValue;
         if(pd.isMultipleValue()){
            paramValue = new ParamValue(strValues, pd,l);
         }else{
            paramValue = strValues != null && strValues.length != 0 ? new ParamValue(strValues[strValues.length - 1], pd,l) : null;
         }
         if(paramValue == null)
            continue;
         boolean result;
         try{
            result = setParamValue(pd, paramValue, getGroupFields(upperName, (String[])queryNamesByParam.get(upperName)));
         }catch(InvalidParameterException ex){
            throw new JRScheduleException(220034, new String[] {paramValue.getValueString(), paramName}, ex);
         }
         if (!result) {
            JRLog.error(2, "Error: The parameter " + paramName + " value " + tmp +
                           " is error!");
         }
      }
      return true;
   }

   /**
    * prepare parameter values
    * @param params
    * @return
    */
   public boolean prepareParamValues(Hashtable params) throws JRScheduleException{
      if (JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.prepareParameterValues()..., params = " +
                              params);
      if(params == null || params.isEmpty()){
         Tools.logTrace(6, "params is null or is empty.");
         return true;
      }
      Locale l = reportSetCenter.getRptSetEngine().getLocale();
      String paramName;
      ParamDesc pd;
      String[] strValues;
      for (Enumeration e = params.keys(); e.hasMoreElements(); ) {
         paramName = (String) e.nextElement();
         Object tmp = params.get(paramName);
         if (tmp instanceof String) { //if  only one, convert it into array
            strValues = new String[] {(String) tmp};
         }
         else {
            strValues = (String[]) tmp;
         }
         if (validParamValues == null || validParamValues.containsKey(paramName.toUpperCase())) {
            if (validParamValues == null)
               validParamValues = new HashMap();
            validParamValues.put(paramName.toUpperCase(), strValues);
         }

         pd = this.findParamDesc(paramName);

         if(pd == null){
            if (JRLog.isTrace(6))
               Tools.logTrace(6, "not found parameter name: " + paramName);
            continue;
         }

         ParamValue paramValue;
         if(pd.isMultipleValue()){
            paramValue = new ParamValue(strValues, pd,l);
         }else{
            paramValue = strValues != null && strValues.length != 0 ? new ParamValue(strValues[strValues.length - 1], pd,l) : null;
         }
         if(paramValue == null)
            continue;
         String upperName = paramName.toUpperCase();
         boolean result;
         try{
            result = setParamValue(pd, paramValue, getGroupFields(upperName, (String[])queryNamesByParam.get(upperName)));
         }catch(InvalidParameterException ex){
            throw new JRScheduleException(220034, new String[] {paramValue.getValueString(), paramName}, ex);
         }
         if (!result) {
            if (JRLog.isTrace(6))
               Tools.logTrace(6, "Error: The parameter " + paramName + " error!");
            return false;
         }
      }
      Tools.logTrace(6, "End of ParameterManager.prepareParameterValues().");
      return true;
   }

   /**
    * Get ParamDesc by name
    * @param name
    * @return
    */
   private ParamDesc findParamDesc(String name){
      ParamDesc pd = null;
      for(Enumeration e = paramBuff.keys(); e.hasMoreElements();){
         String str = (String)e.nextElement();
         if(name.equalsIgnoreCase(str)){
            pd = (ParamDesc)paramBuff.get(str);
            break;
         }
      }
      return pd;
   }

   /**
    * Import values
    * @param clazz
    * @param paramName
    */
   private void importValues(String clazz, String[] paramName) throws InvalidParameterException, ClassNotFoundException, InstantiationException, IllegalAccessException{
      long t = 0;
      if(JRLog.isTrace(6)){
         t = System.currentTimeMillis();
         Tools.logTrace(6, "ParameterManager.importValues()..., clazz: " + clazz + " paramName: " +
                           Tools.toString(paramName));
      }
      if(clazz != null && clazz.length() != 0 && paramName != null && paramName.length > 0) {
         ImportParamValues obj = (ImportParamValues) Class.forName(clazz).newInstance();
         Hashtable table = obj.promptValues(paramName);
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "get values: " + table);
         showValueBuff = (Hashtable) paramBuff.clone();
         if (table != null) {
            for (Enumeration e = table.keys(); e.hasMoreElements(); ) {
               String pname = (String) e.nextElement();
               Vector values = (Vector) table.get(pname);
               if(values != null){
                  showValueBuff.remove(pname);
               }
               ParamDesc pt = (ParamDesc) paramBuff.get(pname);
               if (pt.getBeColumn() == 5)
                  continue;
               if (pt.isUseCurrentDate() || pt.isUseCurrentDateWhenBlank())
                  continue;
               boolean flag = values.isEmpty();
               boolean hasColumn = pt.isColumn();
               //only when no column or have values, can use imported value.
               if(!hasColumn || (hasColumn && !flag)){
                  if (pt.getBeColumn() == 4 && !flag) {
                     Vector value = null;
                     Vector showValue = null;
                     try{
                        value = (Vector) values.elementAt(0);
                        if (values.size() > 1) {
                           showValue = (Vector) values.elementAt(1);
                        }
                        pt.setValues(value, null);
                        pt.setShowValues(showValue == null || value.size() != showValue.size() ? value : showValue);
                     }catch(ClassCastException ex){
                        ex.printStackTrace();
                        if (value == null)
                           pt.setValues(values, null);
                     }
                  }else {
                     pt.setValues(values, null);
                     if (pt.getBeColumn() == 1)
                        pt.setBeColumn(3);
                  }
               }
               if(!flag)
                  applyDefaultIndex(pt, 0);
            }
         }
      }
      if(JRLog.isTrace(6)){
         t = System.currentTimeMillis() - t;
         Tools.logTrace(6, "import values, cost time: " + t + "[ms]");

         Tools.logTrace(6, "End of ParameterManager.importValues().");
      }
   }

   private boolean setParamValue(ParamDesc pd, ParamValue paramValue, Vector fValues) throws InvalidParameterException{
      if(JRLog.isTrace(6)){
         JRLog.trace(6, "ParameterManager.setParamValue()..., paramDesc: " + pd + " value: " + paramValue +
                          " groupFields: " + fValues);
         JRLog.trace(6, "beColumn: " + pd.getBeColumn());
      }
      boolean result = true;
      if (pd.isColumnCal()) {
         if(pd.isMultipleValue()){
            applyParamValue(pd, paramValue);
            if(JRLog.isTrace(6)){
               JRLog.trace(6, "set parameter value, name: " + pd.getName() + " value: " + paramValue);
               JRLog.trace(6, "after set value, paramDesc: " + pd);
            }
            return true;
         }
         String value = paramValue.strValue;
         boolean contain = false;
         if (fValues != null) {
            for (int i = 0; i < fValues.size(); i++) {
               if (((String) fValues.elementAt(i)).equalsIgnoreCase(value)) {
                  contain = true;
                  break;
               }
            }
         }
         if (!contain && groupParams != null && !groupParams.isEmpty() && groupParams.contains(pd.name.toUpperCase())) {
            //when the error parameter value isn't in the group field value,
            //don't set this value
            JRLog.trace(6, "not set parameter value.");
            result = false;
         }
         else{
            applyParamValue(pd, paramValue);
            if (JRLog.isTrace(6))
               Tools.logTrace(6, "Trace info \n" + "set column parameter, name:" + pd.name + ",value:" + value);
         }
      }
      else{
         applyParamValue(pd, paramValue);
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "Trace info \n" + "set parameter, name:" + pd.name + ",value:" + paramValue.getValueString());
      }
      return result;
   }

    /**
     * get show values of all parameters
     * @throws SQLException
     * @throws ClassNotFoundException
     * @throws InvalidParameterException
     */
    private void getShowValues() throws SQLException, ClassNotFoundException,
            InvalidParameterException {
        long t = 0;
        if (JRLog.isTrace(6)) {
            t = System.currentTimeMillis();
            Tools.logTrace(6, "ParameterManager.getShowValue()...");
        }
        copyParamDescs(showValueBuff == null ? paramBuff : showValueBuff);
        Enumeration enum1 = showValueBuff == null ? paramBuff.elements() :
                            showValueBuff.elements();
        DataCollection table;
        table = null;
        Hashtable map = showValueBuff == null ? paramBuff : showValueBuff;
        for (int i = 0; i < sortedParamNames.size(); i++) {
            ParamDesc pt = (ParamDesc) map.get(sortedParamNames.elementAt(i));
            if (pt != null) {
                JRptSetEngine re = reportSetCenter.getRptSetEngine();
                if (table == null) {
                    table = new DataCollection(re.getJdbcDriversCfg());
                }
                table.unsetRLSContext();
                table.setUserName(re.getUserName());
                String entry = pt.getSecurityEntry();
                if (entry != null && entry.length() > 0) {
                    table.setRLSContext(entry, re.getUserName(), re.
                                        getSecurityContext(),
                                        JRptSetEngine.getSecurityData());
                }
                if (JRLog.isTrace(6))
                    Tools.logTrace(6, "for parameter + " + pt.getName());
                if (pt.getBeColumn() == 4 &&
                    !pt.isReferOther() && !re.isRsd()) {
                    Tools.logTrace(6, "PSEUDO & !isReferOther");
                    String name = pt.getDataSource();
                    DynamicQueryInfo dqi = reportSetCenter.getRptSetEngine().
                            getUsedDynamicQueryInfo(name);
                    JetUUniverse universe = reportSetCenter.getRptSetEngine().
                                            getUniverse();
                    Vector[] result;
                    if (dqi != null && (dqi.getQueryType() == 4 ||
                                        dqi.getQueryType() == 5)) {
                        Tools.logTrace(6, "from dynamic query.");
                        result = queryDynamicValues(pt, dqi, table, paramBuff, false);
                    }
                    else { //Note: this would possibly throw exceptions
                        Tools.logTrace(6, "from normal query.");
                        String cal = pt.getImportSql();
                        if (cal != null && cal.trim().length() > 0) {
                            Tools.logTrace(6, "has import sql.");
                            result = table.getResultSet(universe,
                                                        pt, null);
                        }
                        else {
                            Tools.logTrace(6, "no import sql.");
                            result = table.getResultSet(universe, name, pt.getColumn(),
                                                        pt.getColumns(),
                                                        pt.isDistinct(),
                                                        pt.getFormat());
                        }
                    }
                    if (result == null)
                        continue;
                    pt.setValues(result[0], Locale.getDefault());
                    pt.setShowValues(result.length > 1 ? result[1] : result[0]);
                    if (result[0] != null && !result[0].isEmpty()) {
                        applyDefaultIndex(pt, 0);
                    }
                }
                else if (pt.getBeColumn() == 4 &&
                         pt.isReferOther() && !reportSetCenter.getRptSetEngine().isRsd()) {
                    Tools.logTrace(6, "PSEUDO & isReferOther & !rsd");
                    JetUUniverse universe = reportSetCenter.getRptSetEngine().
                                            getUniverse();
                    String name = pt.getDataSource();
                    DynamicQueryInfo dqi = reportSetCenter.getRptSetEngine().
                            getUsedDynamicQueryInfo(name);
                    Vector[] result;
                    if (dqi != null && (dqi.getQueryType() == 4 ||
                                        dqi.getQueryType() == 5)) {
                        Tools.logTrace(6, "from dynamic query.");
                        result = queryDynamicValues(pt, dqi, table, paramBuff, true);
                    }
                    else {
                        Tools.logTrace(6, "from normal query.");
                        result = table.getResultSet(universe,
                                                    pt, paramBuff);
                    }
                    if (result == null)
                        continue;
                    pt.setValues(result[0], Locale.getDefault());
                    pt.setShowValues(result.length > 1 ? result[1] : result[0]);
                    if (result[0] != null && !result[0].isEmpty()) {
                        applyDefaultIndex(pt, 0);
                    }
                }
            }
        }
        if (showValueBuff != null) {
            showValueBuff = null;
        }
        if (JRLog.isTrace(6)) {
            t = System.currentTimeMillis() - t;
            Tools.logTrace(6, "get show value, cost time: " + t + "[ms]");
            Tools.logTrace(6, "End of ParameterManager.getShowValue().");
        }
    }

    /**
     * prepare something according to datasource types
     * @param pt ParamDesc
     * @throws SQLException
     * @throws ClassNotFoundException
     * @throws InvalidParameterException
     */
    private void getShowValue(ParamDesc pt) throws SQLException,
            ClassNotFoundException, InvalidParameterException {
        long t = 0;
        if (JRLog.isTrace(6)) {
            t = System.currentTimeMillis();
            Tools.logTrace(6, "ParameterManager.getShowValue()..., + param: " +
                              pt);
        }
        DataCollection table = null;
        Hashtable map = showValueBuff == null ? paramBuff : showValueBuff;
        JRptSetEngine re = reportSetCenter.getRptSetEngine();
        if (table == null) {
            table = new DataCollection(re.getJdbcDriversCfg());
        }
        table.unsetRLSContext();
        table.setUserName(re.getUserName());
        String entry = pt.getSecurityEntry();
        if (entry != null && entry.length() > 0) {
            table.setRLSContext(entry, re.getUserName(),
                                re.getSecurityContext(), JRptSetEngine.
                                getSecurityData());
        }
        if (JRLog.isTrace(6))
            Tools.logTrace(6, "for parameter + " + pt.getName());
        if (pt.getBeColumn() == 4 && !reportSetCenter.getRptSetEngine().isRsd()) {
            Tools.logTrace(6, "PSEUDO & isReferOther & !rsd");
            JetUUniverse universe = reportSetCenter.getRptSetEngine().
                                            getUniverse();
            String name = pt.getDataSource();
            DynamicQueryInfo dqi = reportSetCenter.getRptSetEngine().
                    getUsedDynamicQueryInfo(name);
            Vector[] result;
            if (dqi != null && (dqi.getQueryType() == 4 ||
                                        dqi.getQueryType() == 5)) {
                Tools.logTrace(6, "from dynamic query.");
                result = queryDynamicValues(pt, dqi, table, paramBuff, true);
            }
            else {
                Tools.logTrace(6, "from normal query.");
                result = table.getResultSet(universe,
                                                    pt, paramBuff);
            }

            if (result != null) {
                pt.setValues(result[0], Locale.getDefault());
                pt.setShowValues(result.length > 1 ? result[1] : result[0]);
                if (result[0] != null && !result[0].isEmpty()) {
                    applyDefaultIndex(pt, 0);
                }
            }
        }
        if (showValueBuff != null) {
            showValueBuff = null;
        }
        if (JRLog.isTrace(6)) {
            t = System.currentTimeMillis() - t;
            Tools.logTrace(6, "get show value, cost time: " + t + "[ms]");
            Tools.logTrace(6, "End of ParameterManager.getShowValue().");
        }
    }

    /**
     * query dynamic values from DQI
     * @param pt ParamDesc
     * @param dqi DynamicQueryInfo
     * @param table DataCollection
     * @return Vector[]
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    private Vector[] queryDynamicValues(ParamDesc pt, DynamicQueryInfo dqi, DataCollection table, Hashtable paramBuff, boolean createHashTable) throws SQLException,
            ClassNotFoundException {
        Vector[] result = null;
        JetUUniverse universe = reportSetCenter.getRptSetEngine().getUniverse();
        if (dqi != null && (dqi.getQueryType() == 4 ||
                            dqi.getQueryType() == 5)) {
            Connection conn = null;
            boolean toClose = false;
            JetUJdbcSupportInfo jsi = null;
            JdbcDatabase db = null;
            String name = pt.getDataSource();
            String url = null;
            int quoteType = 0;
            if (dqi.getQueryType() == 4) {
                Tools.logTrace(6, "with connection.");
                conn = dqi.getConnection();
                if (conn == null) { //get the connection
                    conn = getConnection(dqi.getConnectionInfo());
                    if (conn == null) {
                        JRLog.trace(6,
                                    "can't get connection, return null for show values.");
                        return null;
                    }
                    toClose = true;
                }
                db = new JdbcDatabase(conn);
                if (conn instanceof ConnectionInfo) {
                    jsi = ( (ConnectionInfo) conn).getSupportInfo();
                }
                else {
                    jsi = new JetUJdbcSupportInfo();
                    jsi.fetchJDBCSupportInfo(conn);
                }
            }
            else {
                Tools.logTrace(6, "with url etc.");
                JetUJDBCConnection pureJDBCConnection = (JetUJDBCConnection)
                        universe.getDatabase(name).getConnection();
                String jdbcDriver = dqi.getJdbcDriver() == null ?
                                    pureJDBCConnection.getJdbcDriver() :
                                    dqi.getJdbcDriver();
                url = dqi.getUrl() == null ? pureJDBCConnection.getURL() : dqi.
                        getUrl();
                String userId = dqi.getUserId() == null ?
                                pureJDBCConnection.
                                getUID() : dqi.getUserId();
                String password = dqi.getPassword() == null ?
                                  pureJDBCConnection.
                                  getPSWD() : dqi.getPassword();

                jsi = (JetUJdbcSupportInfo) pureJDBCConnection.getSupportInfo();
                quoteType = pureJDBCConnection.getQualifiedNamePattern();
                db = new JdbcDatabase(url, userId, password, jdbcDriver);
            }
            String aseqr = jsi.getExtraNameChar();
            String aseqr4change = jsi.getExtraKeywords();
            String quoteChar = jsi.getQuoteChar();
            String[] cols = pt.getColumns() == null ? new String[0] :
                            (String[]) pt.getColumns().toArray(new String[0]);
            try {
            result = table.getResultSet(db, aseqr, aseqr4change, quoteChar,
                                        quoteType, universe, name, pt.getColumn(),
                                        cols, pt.isDistinct(), pt.getFormat(),
                                        true, pt, paramBuff);
            } finally {
            if (toClose) {
                ConnectionsBroker.freeConnection(conn);
            }
            }
        }
        return result;
    }

   /**
    *
    * @param from Hashtable
    * @return Hashtable
    */
   private Hashtable copyParamDescs(Hashtable from){
      if(from == null)
         return null;
      Hashtable to = new Hashtable();
      if(!from.isEmpty()){
         ParamDesc pd;
         for (Iterator itr = from.keySet().iterator(); itr.hasNext(); ) {
            String key = (String) itr.next();
            pd = (ParamDesc) from.get(key);
            to.put(key, (ParamDesc) pd.clone());
         }
      }
      return to;
   }

   /**
    * get group fields
    * @param paramName String
    * @return Vector
    */
   private Vector getGroupFields(String paramName, String[] queryNames){
      long t = 0;
      if(JRLog.isTrace(6)){
         t = System.currentTimeMillis();
         Tools.logTrace(6, "ParameterManager.getGroupFields()..., paramName: " + paramName +
                           " queryNames: " + Tools.toVector(queryNames));
      }
      Vector result = null;
      if (paramToSubRpt.containsKey(paramName)) { //this is a SubReport parameter
         Hashtable allTables = subRptAvlGroup;
         Map table;
         for (Iterator itr = allTables.values().iterator(); itr.hasNext();) {
            table = (Map) itr.next();
            if (table.containsKey(paramName)) {
               result = (Vector) table.get(paramName);
               break;
            }
         }
      }
      else {
         if (queryNames == null)
            return null;
         else {
            ParamDesc pd = (ParamDesc) paramBuff.get(paramName);
            if (pd == null) {
               Tools.logTrace(6, "End of ParameterManager.getGroupFields(), return null.");
               return null;
            }
            String dsName = pd.getDataSource();
            String qName;
            Vector result2;
            for (int i = 0; i < queryNames.length; i++) {
               qName = queryNames[i];
               if(qName != null){
                  result2 = reportSetCenter.getAvlGroupFields(dsName, qName);
                  if (result == null) {
                     result = result2; //no fields existing
                  }
                  else {
                     if (result.retainAll(result2)) //result is changed
                     {
                        if (result.isEmpty()) {
                           break;
                        }
                     }
                  }
               }
            }
         }
      }
      if(JRLog.isTrace(6)){
         t = System.currentTimeMillis() - t;
         Tools.logTrace(6, "get group fields, cost time: " + t + "[ms]");
         Tools.logTrace(6, "End of ParameterManager.getGroupFields(), return: " + result);
      }
      return result;
   }

   /**
    * init param buff
    */
   public void initParamBuff() throws JRScheduleException{
      Tools.logTrace(6, "ParameterManager.initParamBuff()...");

      //clear paramBuff
      if (paramBuff == null)
         paramBuff = new Hashtable();
      paramBuff.clear();
      interactParamBuff.clear();
      ReportSetCenter[] rptSetCenters;
      JSubRptSetEngine[] rptSetEngines = reportSetCenter.getAllSubRptSetEngines();
      int len = rptSetEngines == null ? 0 : rptSetEngines.length;
      len += 1;
      rptSetCenters = new ReportSetCenter[len];
      rptSetCenters[0] = reportSetCenter;
      if (rptSetEngines != null) {
         for (int i = 0; i < rptSetEngines.length; i++) {
            rptSetCenters[i + 1] = rptSetEngines[i].getReportSetCenter();
         }
      }
      ReportSetCenter rsc;
      Hashtable params;
      //add the parameters used in the templates
      Tools.logTrace(6, "init parameters used in report template.");
      for (int i = 0; i < rptSetCenters.length; i++) {
         rsc = rptSetCenters[i];
         params = rsc.getParameters();
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "parameters used in report template: " + params);
         if (params != null && !params.isEmpty()) {
            //put them into PT
            for (Enumeration e = params.keys(); e.hasMoreElements(); ) {
               String paramName = ((String) e.nextElement()).toUpperCase();
               Hashtable buff = this.bufferFor(paramName);
               if (!buff.containsKey(paramName)) {
                   ParamDesc pd = UniverseTools.getParamDesc(
                               paramName, reportSetCenter.getRptSetEngine().getUniverse());
                   if (JRLog.isTrace(6))
                     Tools.logTrace(6, "put parameter into parameter buffer: " + pd);
                   if (pd != null)
                     buff.put(paramName, pd);
               }
            }
         }
      }
      //add the parameters used in the queries
      Tools.logTrace(6, "init parameters used in query.");
      Vector qparams;
      for (int i = 0; i < rptSetCenters.length; i++) {
         rsc = rptSetCenters[i];
         qparams = rsc.getQueryParameters();
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "parameters used in query: " + qparams);
         if(qparams != null && !qparams.isEmpty()){
            for(int k = 0; k < qparams.size(); k++){
               ParamDesc pd = (ParamDesc)qparams.elementAt(k);
               String pdName = pd.getName().toUpperCase();
               Hashtable buff = this.bufferFor(pdName);
               if(!buff.containsKey(pdName)){
                  buff.put(pdName, pd);
               }
            }
         }
      }
      //add the parameters used in the data sets
      Tools.logTrace(6, "init parameters used in data set.");
      for (int i = 0; i < rptSetCenters.length; i++) {
         rsc = rptSetCenters[i];
         qparams = rsc.getDataSetParameters();
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "parameters used in data set: " + qparams);
         if(qparams != null && !qparams.isEmpty()){

            for(int k = 0; k < qparams.size(); k++){
               ParamDesc pd = (ParamDesc)qparams.elementAt(k);
               String pdName = pd.getName().toUpperCase();
               Hashtable buff = this.bufferFor(pdName);
               if(!buff.containsKey(pdName)){
                  buff.put(pdName, pd);
               }
            }
         }
      }
      paramBuff.putAll(interactParamBuff);
      //add the parameter used in sub report
      if (JRLog.isTrace(6)) {
         Tools.logTrace(6, "init parameters used in sub report.");
         Tools.logTrace(6, "parameters used in sub report: " + subRptLinkParams);
      }
      for (int i = 0; i < subRptLinkParams.size(); i++) {
         String subParamName = ( (String) subRptLinkParams.elementAt(i)).toUpperCase();
         if (!paramBuff.containsKey(subParamName)) {
            ParamDesc pd = UniverseTools.getParamDesc(
                        subParamName, reportSetCenter.getRptSetEngine().getUniverse());
            if (JRLog.isTrace(6))
               Tools.logTrace(6, "put parameter into parameter buffer: " + pd);
            paramBuff.put(subParamName, pd);
         }
      }
      //put in recurrently
      putReferencedParameters(paramBuff, paramBuff);

      for (String paramName : (Set<String>) paramBuff.keySet()) {
          ParamDesc pt = (ParamDesc) paramBuff.get(paramName);

          //a group field parameter; its bound parameter becomes a sort order parameter
          if (groupParams.contains(paramName)) {
              pt.setBeColumn(1);

              if (pt.getBinding() != null && pt.getBinding().length() > 0) {
                  String varParam = pt.getBinding().toUpperCase();
                  if (!this.groupParams.contains(varParam) && paramBuff.get(varParam) != null) {
                      //if varParam is not group field then set as sort order parameter
                      ParamDesc subPt = (ParamDesc) paramBuff.get(varParam);
                      subPt.setBeColumn(5);
                      try {
                          initSortOrderParameter(subPt, getLocale());
                      }
                      catch (InvalidParameterException ex) {
                        throw new JRScheduleException(220057, new String[] {varParam}, ex);
                      }
                  }

              }
          }
          //a sub report parameter passed from the main report; its bound parameter
          //becomes a sort order parameter
          boolean subFlag = false;
          Enumeration e = null;
          for (e = this.subRptParams.keys(); e.hasMoreElements(); ) {
              String tmplName = (String) e.nextElement();
              Vector paramVec = (Vector) this.subRptParams.get(tmplName);

              if (paramVec.contains(paramName)) {
                  if (this.paramToSubRpt.containsKey(paramName)) {
                      subFlag = true;
                      break;
                  }
              }
          }
          if (subFlag) {

              pt = (ParamDesc) paramBuff.get(paramName);
              if (pt.getBinding() != null && pt.getBinding().length() > 0) {
                  String varParam = pt.getBinding().toUpperCase();
                  if (!this.paramToSubRpt.containsKey(varParam)) {
                      //only a plain prompted parameter without column is turned into sort order
                      ParamDesc subPt = (ParamDesc) paramBuff.get(varParam);
                      if (subPt != null && subPt.getBeColumn() == 0 &&
                          ( (subPt.getColumn() == null || subPt.getColumn().length() == 0))) {
                          subPt.setBeColumn(5);
                          try {
                              initSortOrderParameter(subPt, getLocale());
                          }
                          catch (InvalidParameterException ex) {
                            throw new JRScheduleException(220057, new String[] {varParam}, ex);
                          }
                      }
                  }
              }
          }

          //a prompted parameter bound to a column gets its values from that column
          String col = pt.getColumn();
          if (pt.getBeColumn() == 0 &&
              col != null && col.length() > 0) {
            pt.setBeColumn(4);
          }
      }

      String[] pNames = getParamBuffNames();
      if (queryNamesByParam.isEmpty() && pNames != null && pNames.length > 0) {
         for (int i = 0; i < pNames.length; i++) {
            if (!queryNamesByParam.containsKey(pNames[i])) {
               String[] fields = getQueryNamesForParam(pNames[i]);
               if (fields != null)
                  queryNamesByParam.put(pNames[i], fields);
            }
         }
      }
      JRptSetEngine eng = reportSetCenter.getRptSetEngine();
      JetRptReportSet reportSet = reportSetCenter.getRptSet();
      try {
        JReportNLSSupport.doParameterPromptNLS(reportSet.getFullFileName(),
                    eng.getLocale(), paramBuff, new Hashtable());
      } catch (IOException ex) {
        Tools.logTrace(6, "Parameter prompt failed. ");
      }
      sortParameters();
      if (JRLog.isTrace(6)) {
         Tools.logTrace(6, "End of ParameterManager.initParamBuff(), buff: " + paramBuff);
      }
   }

   /**
    * get destination buffer for given parameter
    * @param parameterName String
    * @return Hashtable
    */
   private Hashtable bufferFor(String parameterName){
      return subRptReturnValues == null || !subRptReturnValues.contains(parameterName) ? interactParamBuff : paramBuff;
   }

   /**
    * put in certain referenced parameters
    * @param dest Hashtable
    * @param src Hashtable
    * @return boolean
    */
   private boolean putReferencedParameters(Hashtable dest, Hashtable src){
      if(JRLog.isTrace(6)){
         Tools.logTrace(6, "ParameterManager.putReferencedParameters()..., dest: " + dest +
                           " src: " + src);
      }
      ParamDesc pd;
      boolean result = true;
      if(src != null && !src.isEmpty()){
         Iterator itr = new Hashtable(src).values().iterator();
         while(itr.hasNext()){
            pd = (ParamDesc)itr.next();
            result = result && putParameter(dest, pd);

         }
      }
      if(JRLog.isTrace(6))
         Tools.logTrace(6, "End of ParameterManager.putReferencedParameters()..., return: " +
                           result);
      return result;
   }

   /**
    * prcess one referenced parameter
    * @param dest Hashtable
    * @param pDesc ParamDesc
    * @return boolean
    */
   private boolean putParameter(Hashtable dest, ParamDesc pDesc){
      if(JRLog.isTrace(6)){
         Tools.logTrace(6, "ParameterManager.putParameter()..., dest: " + dest + " pd: " + pDesc);
      }

      String paramName, varParam, imparam;
      paramName = pDesc.getName();
      paramName = paramName.toUpperCase();
      if (!dest.containsKey(paramName)) {
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "put referenced parameter: " + pDesc);
         dest.put(paramName, pDesc);
      }
      String dsName = pDesc.getDataSource();
      JetUUniverse universe;
      universe = this.reportSetCenter.getRptSetEngine().getUniverse();
      ParamDesc subPt;
      Vector imparams;
      boolean result = true;
      //Deal with sort order parameters
      varParam = pDesc.getBinding();
      if(varParam != null && !varParam.equals("")){
         varParam = varParam.toUpperCase();
         if( !dest.containsKey(varParam)){
            subPt = UniverseTools.getParamDesc(varParam, universe, dsName);
            if(subPt == null)
               subPt = UniverseTools.getParamDesc(varParam, universe);
            if(subPt == null){
               result = false;
               if(JRLog.isTrace(5))
                  JRLog.trace(5, "parameter: " + varParam + " don't exist!");
            }else{
               dest.put(varParam, subPt);
            }
         }
      }
      if ((imparams = pDesc.getImportParams()) != null &&
          !imparams.isEmpty()) {
         //put in these multi-selectable parameters
         for (int i = 0; i < imparams.size(); i++) {
            imparam = (String) imparams.elementAt(i);
            imparam = imparam.toUpperCase();
            if (!dest.containsKey(imparam)) { //get and put
               subPt = UniverseTools.getParamDesc(imparam, universe, dsName);
               if(subPt == null)
                  subPt = UniverseTools.getParamDesc(imparam, universe);
               if(subPt == null){
                  result = false;
                  if(JRLog.isTrace(5))
                     JRLog.trace(5, "parameter: " + imparam + " don't exist!");
               }else{
                  result = result && putParameter(dest, subPt);
               }
            }
         }
      }
      if(JRLog.isTrace(6))
         Tools.logTrace(6, "End of ParameterManager.putParameter()..., return: " + result);
      return result;
   }

   /**
    * prcess one referenced parameter
    * @param dest Hashtable
    * @param src Hashtable
    * @param pDesc ParamDesc
    */
   private void collectParameter(Hashtable dest, Hashtable src, ParamDesc pDesc) {
      String paramName, varParam, imparam;
      paramName = pDesc.getName();
      paramName = paramName.toUpperCase();
      if (!dest.containsKey(paramName)) {
         if (JRLog.isTrace(6))
            Tools.logTrace(6, "put referenced parameter: " + pDesc);
         dest.put(paramName, pDesc);
      }
      ParamDesc subPt;
      Vector imparams;
      //Deal with sort order parameters
      varParam = pDesc.getBinding();
      if (varParam != null && !varParam.equals("")) {
         varParam = varParam.toUpperCase();
         if (!dest.containsKey(varParam)) {
            subPt = (ParamDesc) src.get(varParam);
            if (subPt != null) {
               dest.put(varParam, subPt);
            }
         }
      }
      if ( (imparams = pDesc.getImportParams()) != null &&
           !imparams.isEmpty()) {
         //put in these multi-selectable parameters
         for (int i = 0; i < imparams.size(); i++) {
            imparam = (String) imparams.elementAt(i);
            imparam = imparam.toUpperCase();
            if (!dest.containsKey(imparam)) { //get and put
               subPt = (ParamDesc) src.get(imparam);
               if (subPt != null) {
                  collectParameter(dest, src, subPt);
               }
            }
         }
      }
   }

   /**
    * get parameter descripters
    * @return
    */
   public Vector getParameters() {

      Tools.logTrace(6, "ParameterManager.getParameters()...");

      if (paramBuff == null || paramBuff.isEmpty()) {
         return new Vector();
      }

      Vector interactParamNames = new Vector();
      for (Enumeration e = this.interactParamBuff.keys(); e.hasMoreElements(); ) {
         interactParamNames.addElement(e.nextElement());
      }

      Vector result = getParameters((String[])interactParamNames.toArray(new String[interactParamNames.size()]));

      if (JRLog.isTrace(6))
         Tools.logTrace(6, "End of ParameterManager.getParameters(), return: " + result);

      return result;
   }

   /**
    * get parameter descripters
    * @return
    */
   public Vector getParameters(String[] paramNames) {
      if(JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.getParameters(), paramNames: " +
                           Tools.toString(paramNames));
      Vector result = new Vector();
      if(paramNames == null || paramNames.length == 0)
         return result;

      Hashtable out = new Hashtable();
      ParamDesc interactParamDesc;
      for (int i = 0; i < paramNames.length; i++) {
         interactParamDesc = (ParamDesc) this.interactParamBuff.get(paramNames[i]);
         if (interactParamDesc == null)
            continue;
         collectParameter(out, paramBuff, interactParamDesc);
      }

      result.addAll(out.values());

      if (JRLog.isTrace(6))
         Tools.logTrace(6, "End of ParameterManager.getParameters(), return: " + result);

      return result;
   }

   public ParamDesc[] getInteractParameters(){
      List result;
      if(interactParamBuff == null || interactParamBuff.isEmpty()){
         result = new ArrayList();
      }else{
         result = new ArrayList(interactParamBuff.values());
     }
      return (ParamDesc[])result.toArray(new ParamDesc[result.size()]);
   }

   /**
    * get the referenced parameters for the given parameters
    * @param params ParamDesc[]
    * @return ParamDesc[]
    */
   public ParamDesc[] getReferencedParameters(ParamDesc[] params){
      if(params == null)
         return null;
      List result = new ArrayList();
      ParamDesc subPt;
      Vector imparams;
      String varParam;
      for(int i = 0; i < params.length; i++){
         imparams = params[i].getImportParams();
         if((imparams == null || imparams.isEmpty()))
            continue;
         for (int r = 0; r < imparams.size(); r++) {
            varParam = (String) imparams.elementAt(r);
            varParam = varParam.toUpperCase();
            subPt = (ParamDesc) paramBuff.get(varParam);
            if(subPt == null || result.contains(subPt))
               continue;
            result.add(subPt);
         }
      }
      return (ParamDesc[])result.toArray(new ParamDesc[result.size()]);
   }

   /**
    * get locale
    * @return Locale
    */
   private Locale getLocale(){
      return reportSetCenter.getRptSetEngine().getLocale();
   }

   /**
    * generate valid values
    * @param paramValue String
    * @return boolean
    */
   public boolean genValidValues(String paramValue, String paramFile, Properties pParamValue){
      if (JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.genValidValues()..., paramValues: " + paramValue +
                              " paramFile: " + paramFile + " pParamValue: " + pParamValue);

      setParamValueString(paramValue);
      setParamValueFile(paramFile);
      setPropertyValues(pParamValue);

      boolean result = true;
      if(propertyValues != null && !propertyValues.isEmpty()){
         result = parsePropertyValues();
      } else if(paramValue != null && paramValue.length() > 0) {
         result = parseParamValueString();
      } else if(paramValueFile != null && paramValueFile.length() > 0) {
         result = parseParamValueFile();
      }

     if(JRLog.isTrace(5)){
        Tools.logTrace(5, "valid parameter buffer: " + validParamValues);
     }
     Tools.logTrace(6, "End of ParameterManager.genValidValues().");
     return result;
   }

   /**
    * set valid values to valid parameters
    * @return
    */
   public boolean setValidValues() throws JRScheduleException{
     Tools.logTrace(6, "ParameterManager.setValidValues()...");

     boolean result = prepareValidParamValues();

     Tools.logTrace(6, "End of ParameterManager.setValidValues().");

     return result;
   }

   /**
    * use appointing value for specified parameter
    * @param mValues
    * @return
    */
   public String[] setParamValues(Map mValues) throws JRScheduleException{
      if (JRLog.isTrace(6))
         Tools.logTrace(6, "ParameterManager.setParamValues()..., mParamValue: " + mValues);

      if(mValues.isEmpty())
         return new String[0];

      final int size = mValues.size();

      ParamDesc[] pDesc = new ParamDesc[size];
      String[] paramTexts = new String[size];
      DbValue[] paramValues = new DbValue[size];

      String paramName;
      int i = 0;
      for (Iterator itr = mValues.keySet().iterator(); itr.hasNext(); ) {
         paramName = (String) itr.next();
         if(!this.paramBuff.containsKey(paramName.toUpperCase())){
            throw new JRScheduleException(220037, new String[] {paramName}, null);
         }
         paramTexts[i] = paramName;
         pDesc[i] = (ParamDesc)this.paramBuff.get(paramName.toUpperCase());
         paramValues[i] = (DbValue)mValues.get(paramName);
         i++;
      }

      ParamValue paramValue;
      boolean result;
      Vector success = new Vector();
      for(i = 0; i < size; i++){
         if(paramValues[i].equals(pDesc[i].getValue()))
            continue;
         paramValue = new ParamValue(paramValues[i], pDesc[i], reportSetCenter.getRptSetEngine().getLocale());
         paramName = pDesc[i].getName();
         paramName = paramName.toUpperCase();
         try{
            result = setParamValue(pDesc[i], paramValue, getGroupFields(paramName, (String[])queryNamesByParam.get(paramName)));
         }catch(InvalidParameterException ex){
            throw new JRScheduleException(220034, new String[] {paramValues[i].toString(), paramTexts[i]}, ex);
         }
         if (result)
            success.addElement(paramTexts[i].toUpperCase());
         else{
            throw new JRScheduleException(220034, new String[] {paramValues[i].toString(), paramTexts[i]}, null);
         }
      }

      if (JRLog.isTrace(6))
         Tools.logTrace(6, "End of ParameterManager.setParamValues()., success: " + success);
      String[] result2 = (String[])success.toArray(new String[success.size()]);

      return result2;
   }

   public void reset(){
      groupParams.clear();
      paramToSubRpt.clear();
      subRptAvlGroup.clear();
      subRptParamLAuto.clear();
      subRptImpParamVal.clear();
      subRptParams.clear();
      paramInSubSec.clear();
      subRptReturnValues.clear();
      subRptLinkParams.clear();
      queryNamesByParam.clear();
   }
   /**
    * clear certain members of this time
    */
   public void clearMem() {

      this.reportSetCenter = null;

      if (paramBuff != null) {
         if (!paramBuff.isEmpty())
            paramBuff.clear();
         paramBuff = null;
      } //paramBuff

      if (interactParamBuff != null) {
         if (!interactParamBuff.isEmpty())
            interactParamBuff.clear();
         interactParamBuff = null;
      }

      if (groupParams != null) {
         if (!groupParams.isEmpty())
            groupParams.clear();
         groupParams = null;
      }

      // Clear paramToSubRpt
      if (paramToSubRpt != null) {
         if (!paramToSubRpt.isEmpty())
            paramToSubRpt.clear();
         paramToSubRpt = null;
      } //paramToSubRpt

      if (subRptAvlGroup != null) {
         if (!subRptAvlGroup.isEmpty()) {
            Enumeration e = subRptAvlGroup.keys();
            Map temp;
            while (e.hasMoreElements()) {
               temp = (Map)subRptAvlGroup.get(e.nextElement());

               if (temp != null) {
                  if (!temp.isEmpty()) {
                     Collection col = temp.values();
                     Iterator it = col.iterator();
                     Vector vTemp;
                     while (it.hasNext()) {
                        vTemp = (Vector)it.next();
                        if (vTemp != null) {
                           if (!vTemp.isEmpty()) {
                              vTemp.clear();
                           }
                        } //vTemp
                     } //this.temp
                     temp.clear();
                  }
               } //this.temp
            } //
            subRptAvlGroup.clear();
         }
         subRptAvlGroup = null;
      } //subRptAvlGroup

      if (subRptParamLAuto != null) {
         if (!subRptParamLAuto.isEmpty())
            subRptParamLAuto.clear();
         subRptParamLAuto = null;
      } //subRptParamLAuto
      if (subRptImpParamVal != null) {
         if (!subRptImpParamVal.isEmpty())
            subRptImpParamVal.clear();
         subRptImpParamVal = null;
      } //subRptParamImVal

      if (subRptParams != null) {
         if (!subRptParams.isEmpty()) {
            Enumeration e = subRptParams.keys();
            Vector temp;
            while (e.hasMoreElements()) {
               temp = (Vector)subRptParams.remove(e.nextElement());
               if (!temp.isEmpty())
                  temp.clear();
            }
         }
         subRptParams = null;
      } //subRptParams

      if (paramInSubSec != null) {
         if (!paramInSubSec.isEmpty())
            paramInSubSec.clear();
         paramInSubSec = null;
      } //paramInSubSec

      if (subRptReturnValues != null) {
         if (!subRptReturnValues.isEmpty())
            subRptReturnValues.clear();
         subRptReturnValues = null;
      } //subRptReturnValues

      if (showValueBuff != null) {
         if (!showValueBuff.isEmpty())
            showValueBuff.clear();
         showValueBuff = null;
      } //showValueBuff

      if(queryNamesByParam != null){
         if(!queryNamesByParam.isEmpty())
            queryNamesByParam.clear();
         queryNamesByParam = null;
      }//queryNamesByParam

      if(validParamValues != null){
         if(!validParamValues.isEmpty())
            validParamValues.clear();
         validParamValues = null;
      }
   }

   /**
    * Returns the parameters newly used by the given report views and adds them
    * to the param buff
    * @param paramBuffBySource Hashtable -- report name to Vector of report view names
    * @return Map
    */
   public Map prepareParamBuff(Hashtable paramBuffBySource) throws JRScheduleException{
     if(paramBuffBySource == null || paramBuffBySource.isEmpty())
        return null;

     if(paramBuff == null)
        paramBuff = new Hashtable();

     Hashtable result = new Hashtable();
     for(Enumeration e = paramBuffBySource.keys(); e.hasMoreElements();){
       String subRootName = (String)e.nextElement();
       Vector refViews = (Vector)paramBuffBySource.get(subRootName);
       if(refViews == null)
         continue;
       for(int i = 0; i < refViews.size(); i++){
         //collect parameter for one report view
         ReportViewCenter subRvc = reportSetCenter.getReportViewCenter(subRootName, (String)refViews.elementAt(i));
         Hashtable subParamBuff = subRvc.getParameters();
         if(subParamBuff != null && !subParamBuff.isEmpty()){
            String str;
            for(Enumeration e2 = subParamBuff.keys(); e2.hasMoreElements();){
               str = (String)e2.nextElement();
               if(!paramBuff.containsKey(str))
                 result.put(str, subParamBuff.get(str));
            }
         }

         //collect parameter for data set, including query
         Vector dataSetNames = subRvc.getUsedDataSet();
         if(dataSetNames != null){
            for(int i1 = 0; i1 < dataSetNames.size(); i1++){
              String dataSetName = (String)dataSetNames.elementAt(i1);
              putParamsByName(result, reportSetCenter.getDataSetParameters(dataSetName));
              putParamsByName(result, reportSetCenter.getQueryParameters(dataSetName));
            }
         }
       }
     }

     //collect the parameters linked to sub reports
     for (int i = 0; i < subRptLinkParams.size(); i++) {
        String subParamName = ((String) subRptLinkParams.elementAt(i)).toUpperCase();
        putParamsByName(result, new String[] {subParamName});
     }

      ParamDesc pd, subPt;
      String paramName, varParam;
      for(Enumeration e2 = result.keys(); e2.hasMoreElements();){
          paramName = (String)e2.nextElement();
          pd = (ParamDesc)result.get(paramName);

          if(groupParams.contains(paramName)){
              pd.setBeColumn(1);

              if(pd.getBinding() != null && pd.getBinding().length() > 0)
              {
                  varParam = ((String)pd.getBinding()).toUpperCase();
                  //the bound parameter becomes a sort order parameter
                  subPt = (ParamDesc)result.get(varParam);
                  if(subPt == null){
                      subPt = (ParamDesc)paramBuff.get(varParam);
                  }
                  subPt.setBeColumn(5);
                  try{
                    initSortOrderParameter( subPt, getLocale());
                  }catch(InvalidParameterException ex){
                    throw new JRScheduleException(220057, new String[] {varParam}, ex);
                  }
            }
          }
          String col = pd.getColumn();
          if( pd.getBeColumn() == 0 && col != null && col.length() > 0){
            pd.setBeColumn(4);
          }
     }

     paramBuff.putAll(result);
     String[] pNames = filterNames(result);
     if (queryNamesByParam.isEmpty() && pNames != null && pNames.length > 0) {
        for (int i = 0; i < pNames.length; i++) {
           if (!queryNamesByParam.containsKey(pNames[i])) {
              String[] fields = getQueryNamesForParam(pNames[i]);
              if (fields != null)
                 queryNamesByParam.put(pNames[i], fields);
           }
        }
     }
     sortParameters();

     //import param values from Map;
     importValuesFromMap(result);


     return result;
   }

   /**
    * input a set of strings as name parameters used in template, to get
    * apprpriate parameter information from universe (catalog) and put them into
    * certain Map
    * @param dest Hashtable
    * @param names String[]
    */
   private void putParamsByName(Hashtable dest, String[] names){
      if(names == null)
         return;
      for(int i = 0; i < names.length; i++){
         String pName = names[i];
         pName = pName.toUpperCase();
         if(paramBuff.containsKey(pName) || dest.containsKey(pName))
            continue;
         ParamDesc paramDesc = UniverseTools.getParamDesc(
             pName, reportSetCenter.getRptSetEngine().getUniverse());
         if (paramDesc == null) {
           if (JRLog.isTrace(5)) {
             Tools.logTrace(5, "no parameter " + pName + " in catalog!");
           }
           continue;
         }
         putParamDesc(paramDesc, dest);
      }
   }

   /**
    * put referenced parameter descriptor of pdToPut and and itself into dest;
    * this method is used to the add new param desc to possible referenced param
    * desc;
    * @param pdToPut ParamDesc
    * @param dest Hashtable
    */
   private void putParamDesc(ParamDesc pdToPut, Hashtable dest){
      String paramName = pdToPut.getName();
      paramName = paramName.toUpperCase();
      //namein pdToPut may be upper case version of original name
      if(paramBuff.containsKey(paramName) || dest.containsKey(paramName))
         return;
      dest.put(paramName, pdToPut);
      Vector varying = pdToPut.getImportParams();
      if(varying == null || varying.isEmpty())
         return;
      String dsName = pdToPut.getDataSource();
      JetUUniverse universe = reportSetCenter.getRptSetEngine().getUniverse();
      ParamDesc pd;
      for(int i = 0; i < varying.size(); i++){
         String paramName2 = (String)varying.elementAt(i);
         paramName2 = paramName2.toUpperCase();
         if(paramBuff.containsKey(paramName2) || dest.containsKey(paramName2))
            continue;
         pd = UniverseTools.getParamDesc(paramName2, universe, dsName);
         if(pd == null){
          pd = UniverseTools.getParamDesc(paramName2, universe);
          if(pd == null)
            continue;
        }
        putParamDesc(pd, dest);
      }
   }

   /**
    * update parameters for this time
    * @param buff1
    */
   public void refreshParameters(Hashtable buff1){
      if(buff1 == null || buff1.isEmpty())
         return;
      if(paramBuff == null)
         paramBuff = new Hashtable();
      String key, str;
      for(Enumeration e = buff1.keys(); e.hasMoreElements();){
        key = (String)e.nextElement();
        str = key.toUpperCase();
        if(!paramBuff.containsKey(str))
            paramBuff.put(str, buff1.get(key));
      }
   }

   /**
    * fill the values and show values of a column parameter
    * @param pt
    * @param rptSetCenter
    */
   public void SetShowValueForOneParamDesc(ParamDesc pt, ReportSetCenter rptSetCenter) throws SQLException,
            ClassNotFoundException, InvalidParameterException {

        String oldValue = pt.value;

        DataCollection table = null;
        Connection conn = null;

            if (pt.getBeColumn() == 4 &&
                    !pt.isReferOther()) {
                if (table == null) {
                    table = new DataCollection(rptSetCenter.getRptSetEngine().getJdbcDriversCfg());
                }
                String name = pt.getDataSource();
                DynamicQueryInfo dqi = rptSetCenter.getRptSetEngine().getUsedDynamicQueryInfo(name);
                if (dqi != null) {
                    conn = dqi.getConnection();
                }
                JetUUniverse universe = rptSetCenter.getRptSetEngine().getUniverse();
                Vector[] result;
                if (conn != null) { //Main Report
                    JdbcDatabase db = new JdbcDatabase(conn);
                    JetUJdbcSupportInfo jsi = new JetUJdbcSupportInfo();
                    jsi.fetchJDBCSupportInfo(conn);

                    String aseqr = jsi.getExtraNameChar();
                    String aseqr4change = jsi.getExtraKeywords();
                    String quoteChar = jsi.getQuoteChar();
                    result = table.getResultSet(db, aseqr, aseqr4change, quoteChar, 0, universe, name,
                            pt.getColumn(), pt.getColumns(), pt.isDistinct(),pt.getFormat());
                }
                else { //Note: this would possibly throw exceptions
                    String importSql = pt.getImportSql();
                    if (importSql != null && importSql.trim().length() > 0) {
                        result = table.getResultSet(universe, pt, null);
                    } else {
                        result = table.getResultSet(
                                universe, name, pt.getColumn(), pt.getColumns(),
                                pt.isDistinct(), pt.getFormat());
                    }
                }


                pt.setValues(result[0], Locale.getDefault());
                pt.setShowValues(result.length > 1 ? result[1] : result[0]);

                if (oldValue != null && oldValue.length() > 0) { //import pt designated value
                    pt.setValue(oldValue, Locale.getDefault());
                } else {
                    if (!result[0].isEmpty()) {
                        applyDefaultIndex(pt, 0);
                    }

                }
            }
    }
    /**
     * sorted parameter names
     */
    private Vector sortedParamNames = new Vector();

    /**
     * sort parameters according to their attributes
     */
    private void sortParameters(){
      if(JRLog.isTrace(6)){
         Tools.logTrace(6, "ParameterManager.sortParameters()...");
         Tools.logTrace(6, "paramBuff: " + paramBuff);
      }
      sortedParamNames.clear();
      if(paramBuff == null || paramBuff.isEmpty()){
         if(JRLog.isTrace(6))
            Tools.logTrace(6, "End of ParameterManager.sortParameters(), paramBuff is null or empty, return.");
         return;
      }
      String[] paramNames = new String[paramBuff.size()];
      Iterator itr = paramBuff.keySet().iterator();
      int i = 0;
      while(itr.hasNext()){
         paramNames[i++] = (String)itr.next();
      }
      ParameterSortor sortor = new ParameterSortor(paramNames, paramBuff);
      paramNames = sortor.sort();
      for(i = 0; i < paramNames.length; i++){
         sortedParamNames.addElement(paramNames[i]);
      }

      if(JRLog.isTrace(6)){
         Tools.logTrace(6, "End of ParameterManager.sortParameters(), result: " +
                           Tools.toString(sortedParamNames));
      }
   }
   /**
    * initialize pd if and only if it is sort order
    * @param pd ParamDesc
    * @return boolean true if pd is initialized, otherwise return false
    */
   private boolean initSortOrderParameter(ParamDesc pd, Locale locale) throws InvalidParameterException{
      if(JRLog.isTrace(6)){
         Tools.logTrace(6, "ParameterManager.initSortOrderParameter()..., pd: " +
                           pd);
      }
      if(pd.getBeColumn() != 5){
         if(JRLog.isTrace(6)){
            Tools.logTrace(6, "pd.getBeColumn(): " + pd.getBeColumn());
            Tools.logTrace(6, "End of ParameterManager.initSortOrderParameter(), not sort order parameter, return false!");
         }
         return false;
      }
      Vector values = new Vector();
      for(int i = 0; i < sortOrderValues.length; i++){
         values.addElement((sortOrderValues[i]));
      }
      pd.setValues(values, locale);
      applyDefaultIndex(pd, 0);
      Tools.logTrace(6, "End of ParameterManager.initSortOrderParameter(), return true!");
      return true;
   }
   public Connection getConnection(Properties props){
      if(props == null)
         return null;
      Connection conn = null;
      try {
         if(props.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC")){
            conn = ConnectionsBroker.getConnection((String)props.get("jrs.jdbc_url"),
            (String)props.get("jrs.ds_user"),
            (String)props.get("jrs.ds_pswd"),
            (String)props.get("jrs.jdbc_driver"));
         }
         else if(props.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI"))
         {
            conn = ConnectionsBroker.getJNDIConnection(
                (String)props.get("jrs.jndi_datasource"),
                (String)props.get("jrs.ds_user"),
                (String)props.get("jrs.ds_pswd"));
         }
      } catch (ClassNotFoundException ex) {
         JRLog.trace(5, ex);
      } catch (SQLException ex) {
         JRLog.trace(5, ex);
      } catch (NamingException ex) {
         JRLog.trace(5, ex);
      }
      return conn;
   }

   /**
    * apply parameter value to certain parameter
    * @param pd ParamDesc
    * @param pv ParamValue
    * @throws InvalidParameterException
    * @return boolean, true for operation successful, otherwise false.
    */
   private boolean applyParamValue(ParamDesc pd, ParamValue pv) throws InvalidParameterException{
      if(JRLog.isTrace(6)){
         JRLog.trace(6, "ParmaeterManager.setParamStrValue()..., pd: " + pd +
                       " pv: " + pv);
      }
      if(pd.isMultipleValue() != pv.isMultiple){
         if(JRLog.isTrace(5)){
            JRLog.trace(5, "multiple value type of ParamDesc and ParamValue don't match, pd: " +
                           pd.isMultipleValue() +
                           " pv: " + pv.isMultiple);
         }
         return false;
      }
      if(pd.isMultipleValue()){
         if(JRLog.isTrace(6))
            JRLog.trace(6, "isAllowAll: " + pd.isAllowAll());
         if(pd.isAllowAll()){
            if(pv.format != null && pv.format.length == 1 &&
               PARAM_ALL_VALUE.equals(pv.format[0])){
               pd.setAllSelected(true);
               return true;
            }
         }
         pd.setValue(pv.format,getLocale());
         pd.setAllSelected(false);
      }else{
         if(pv.strValue != null)
            pd.setValue(pv.strValue, getLocale());
         else
            pd.set(pv.dbValue);
      }
      return true;
   }

   private void applyDefaultIndex(ParamDesc pd, int defaultIndex){
      if(pd.isMultipleValue() && pd.isAllSelected())
         return;
      pd.setDefaultIndex(defaultIndex);
   }

   /**
    * structure for passing common values of parameters
    */
   private class ParamValue{
      private boolean isMultiple;
      private final String strValue;
      private final String[] format;
      private final DbValue dbValue;
      private ParamValue(String sValue, ParamDesc pd, Locale l) {
         this(sValue, null, null, pd, l);
         isMultiple = false;
      }
      private ParamValue(String[] strStrs, ParamDesc pd, Locale l){
         this((String)null,strStrs, null, pd, l);
         isMultiple = true;
      }
      private ParamValue(DbValue dbValue, ParamDesc pd, Locale l){
         this((String)null, null, dbValue, pd, l);
      }
      private ParamValue(String sValue, String[] strStrs, DbValue dbVal, ParamDesc pd, Locale l){
         this.dbValue = dbVal;
         if(isMultiple || (pd.isMultipleValue() && dbVal instanceof fArray)){
            if(strStrs == null){
               DbValue[] tmp = ( (fArray) dbVal).value;
               format = new String[ tmp.length];
               for (int i = 0; i < format.length; i++) {
                  format[i] = tmp[i] == null ? null : formatValue(tmp[i], pd, l);
               }
            }
            else{
               format = strStrs;
            }
            this.strValue = sValue;
         }else{
            if(sValue == null){
               this.strValue = formatValue(this.dbValue, pd, l);
            }else
               this.strValue = sValue;
            this.format = strStrs;
         }
         isMultiple = pd.isMultipleValue();
      }
      private String getValueString(){
         return isMultiple ? Tools.toString(this.format) : this.strValue;
      }
      private String formatValue(DbValue dbValue, ParamDesc pd, Locale l){
          String result = null;
          if (dbValue != null) {
              Date date;
              int type = pd.getColDesc().getSqlType();
              int type2 = dbValue.getColDesc().getSqlType();
              if (Types.isTimeType(type)) {
                String pattern = pd.getDefaultDateFormat(l);
                if (Types.isTimeType(type2)) {
                  date = ( (DbDateTime) dbValue).toUtilDate();
                  SimpleDateFormat format = new SimpleDateFormat(pattern);
                  result = format.format(date);
                }
              }
          }
          return result;
      }

      public String toString() {
         return "isMultiValue: " + this.isMultiple + "\n" + "paramValue: " +
             Tools.toString(this.dbValue) + "\n" + "strValue: " + strValue + "\n" +
             "strValues: " + Tools.toString(format);
      }

   }
}

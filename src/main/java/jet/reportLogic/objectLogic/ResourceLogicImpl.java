/*
 * Checks whether report objects still fit a dataset, typically after the dataset has changed.
 * Display fields, groups and charts are checked by a new DataSetChangeValidation created on each
 * call, while crosstab header, summary and special fields go through the local isQueryFieldMatch.
 * The chart checks return the validator's Hashtable copied into an IntKeyHashtable keyed by the
 * same Integer keys.
 */
package jet.reportLogic.objectLogic;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetChangeValidation;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.util.IntKeyHashtable;

class ResourceLogicImpl implements ResourceLogic {

	public boolean isDataMatch(JetRptObject reportObject, JetRptDataSet dataset){
		DataSetChangeValidation validation = new DataSetChangeValidation();
		return validation.isDataMatch(reportObject, dataset);
	}

	public boolean isDataMatch(DisplayFieldInfo fieldInfo, JetRptDataSet dataset){
		DataSetChangeValidation validation = new DataSetChangeValidation();
		return validation.isDataMatch(fieldInfo, dataset);
	}

	/**
	 * A group is judged by its grouping field alone.
	 */
	public boolean isDataMatch(GroupInfo groupInfo, JetRptDataSet dataset){
		DataSetChangeValidation validation = new DataSetChangeValidation();
		return validation.isDataMatch(groupInfo.getGroupFieldInfo(), dataset);
	}

	public boolean isDataMatch(CTHdFldInfo sortFldinfo, JetRptDataSet dataset){
		return isQueryFieldMatch(dataset, sortFldinfo.get_fldname());
	}

	/**
	 * Two checks must both pass. First the dataset's universe must accept the name as a field
	 * mapped to the dataset's query, and a rejected entity or a missing query is logged at trace
	 * level 6 and gives false. Then the resource found under that name decides: a database field
	 * matches, a formula matches only if it can be summarised, and a missing or other kind of
	 * resource does not.
	 */
	private boolean isQueryFieldMatch(JetRptDataSet ds, String fldName) {
		Vector fields = new Vector(0);
		fields.add(fldName);
		try {
			ds.getCurrentUniverse().checkIfMappingFldsValidToQuery(ds.getDataSourceName(), ds.getQueryName(), fields);
		} catch(InvalidEntityException e) {
			JRLog.trace(6, e);
			return false;
		} catch (CannotFindQuery e) {
			JRLog.trace(6, e);
			return false;
		}
		Object field = ds.getResourceByName(fldName);
		if (field == null || !(field instanceof JetUResourceEntity)) {
			return false;
		}
		JetUResourceEntity fld = (JetUResourceEntity) field;
		if (fld instanceof JetUFormula) {
			if (((JetUFormula)fld).canSummary())
				return true;
			else
				return false;
		}
		else if (fld instanceof JetUDBField) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDataMatch(CTSumFldInfo summaryinfo, JetRptDataSet dataset){
		return isQueryFieldMatch(dataset, summaryinfo.get_relativeField());
	}

	public boolean isDataMatch(CTSpecialFldInfo specialFieldInfo, JetRptDataSet dataset){
		return isQueryFieldMatch(dataset, specialFieldInfo.get_relativeField());
	}

	/**
	 * The context dataset is cast to JetRptDataSet, so any other DataSet implementation fails with
	 * ClassCastException. Each key of the validator's result must be an Integer.
	 */
	public IntKeyHashtable checkDataMatch(JetRptChartPlatform chartPlatform, DataSet contextDataset){
		DataSetChangeValidation validation = new DataSetChangeValidation();
		Hashtable originMaths=validation.isDataMatch(chartPlatform, (JetRptDataSet)contextDataset);
		IntKeyHashtable copyMaths= new IntKeyHashtable(originMaths.size());
		Enumeration keys = originMaths.keys();
        while(keys.hasMoreElements()){
        	Integer key = (Integer)keys.nextElement();
        	copyMaths.put(key, originMaths.get(key));
        }
		return copyMaths;
	}

	/**
	 * Uses the chart platform's own data-inherit flag, so the result follows whether the chart
	 * inherits data from its context.
	 */
	public IntKeyHashtable isDataMatch(JetRptChartPlatform chartPlatform, 
									  ChartDefinition def, 
									  JetRptDataSet dataset)
	{
		return isDataMatch(chartPlatform, def, dataset, chartPlatform.dataInherit.get());
	}
	
	public IntKeyHashtable isDataMatch(JetRptChartPlatform chartPlatform, 
									  ChartDefinition def,
									  JetRptDataSet dataset,boolean isDataInherit)
	{
		DataSetChangeValidation validation = new DataSetChangeValidation();
		Hashtable  originMaths=validation.isDataMatch(chartPlatform, def, dataset,isDataInherit);
		IntKeyHashtable copyMaths= new IntKeyHashtable(originMaths.size());
		Enumeration keys = originMaths.keys();
        while(keys.hasMoreElements()){
        	Integer key = (Integer)keys.nextElement();
        	copyMaths.put(key,originMaths.get(key));
        }
        return copyMaths;
	}
}

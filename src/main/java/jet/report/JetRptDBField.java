/*
 * A report element that shows one data column. Its constructor creates its editable properties,
 * first the general ones and then the column, null-suppression and null-text ones, and tags it as
 * object type 258. Most query methods resolve columnName to a universe resource. They take the
 * business object and query names from the dataset around the field or, failing that, from the
 * dataSource reference. They then classify the resource as summary or formula, or read a summary's
 * function, field and group-by names. afterInit binds the data source and defaults the anchor from
 * that lookup, while getIndecialMap and the static group table describe the properties to the
 * framework.
 */
package jet.report;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBLColumnName;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetMultiValue;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.formula.JetRptFormula;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.HashVector;

//自定义的文本属性
public class JetRptDBField extends JetRptField
{
    /**
     * Column name used as the lookup key in every resolution method below; checkIsSummary uses it
     * only when blColumnName is blank.
     */
    public JetColumnName columnName;
    public jet.controls.JetBoolean suppressedIfNull;
    public jet.controls.JetString displayNull;
    /**
     * Fallback source of universe, business object and query names when ReportTools.getDataSet
     * yields no JetRptDataSet; afterInit fills it in.
     */
    public JetRptDataSourceProperty dataSource;

    public JetString valueDelimiter;
    public JetString attLabel;
    public jet.controls.JetString qualifyName;
    public jet.controls.JetBoolean isModifyWidth;
    public JetReference title;
    public JetReference bind;
    public JetReference next;
    public JetReference prev;
    public JetBoolean cacheValue;
    /**
     * When non-blank, checkIsSummary resolves the field through the dataset's business-logic
     * element instead of through columnName.
     */
    public JetBLColumnName blColumnName;
    public JetString runtimeColumnName;
    
    public JetMultiValue filterOptions;
    public JetBoolean forTable;
    public JetBoolean drillToDetail;
   
    public jet.controls.JetString dataMappingFile;

    // Cached store of whether this is a summary resource or not.
    Boolean summaryCache = null;
    
    // Whether this object may be saved; carried over to duplicates
    boolean saved = true;
    
    public void setSaved(boolean b){
    	this.saved=b;
    }
    
    public boolean canSaved(){
    	return this.saved;
    }
    
    /**
     * Carries the saved flag onto the copy, so a field marked as not to be saved stays that way
     * after duplication.
     */
    public jet.controls.JetObject dup() {
    	JetRptDBField o = (JetRptDBField)super.dup();
    	o.setSaved(this.canSaved());
    	return o;
    }

    /**
     * As in dup, the deep copy keeps this field's saved flag, whatever withName and withId select.
     */
    public jet.controls.JetObject deepDupWithoutCopyProperties(Hashtable hash,Hashtable t,boolean withName,boolean withId) {
    	JetRptDBField o = (JetRptDBField)super.deepDupWithoutCopyProperties(hash,t,withName,withId);
    	o.setSaved(this.canSaved());
    	return o;
    }
    /**
     * Checks to see if this object is a summary or not.
     */
    public boolean checkIsSummary() {
        // The answer is computed once and kept in summaryCache, and nothing in this class clears
        // it, so later changes to the column or dataset are not seen here. When no dataset is
        // found for the enclosing container, the result is false.
        if ( summaryCache == null ) {

            int testsReqd = 0;
    
            // Over the data container and to the dataset.  Note that this may be a detail panel,
            // crosstab, subreport, etc.
            DataContainerLogic dcl = ObjectLogicFactory.getDataContainerLogic();
            // The cast assumes that any dataset returned for the enclosing container is a
            // JetRptDataSet.
            JetRptDataSet ds = (JetRptDataSet)dcl.getUsedDataSet(dcl.getDataContainer(this, true));
    
            if ( ds != null ) {
                // Check now to see if the dataelement is a summary object or not - either  
                // directly (in the case of a BL field) or after looking up the Universe department.
                String sFieldName = null;
                String sBLName = blColumnName.get();
                // A blank or whitespace-only BL name such as "  " falls through to the else branch
                // and uses columnName directly.
                if ( ( sBLName != null ) && (sBLName.trim().length() != 0 ) ) {
                    // Looking up the universe dept. 
                    BLNode oRefElement = ObjectLogicFactory.getDataSetLogic().getRefDataElement( ds, sBLName );
                    if ( oRefElement == null ) {
                        // No referenced data element.
                        summaryCache = Boolean.FALSE;
                        return false;
                    }
                    // A DataElementInfo that is not a summary redirects the check to the resource
                    // it maps to, via getRefMappingName; any other BLNode leaves sFieldName null
                    // for the lookup below.
                    if ( oRefElement instanceof DataElementInfo ) {
                        // element type 5 is a summary
                        if ( ( (DataElementInfo)oRefElement ).getElementType() == 5 ) {
                            summaryCache = Boolean.TRUE;
                            return true;
                        }
                        sFieldName = ( (DataElementInfo)oRefElement ).getRefMappingName();
                    }
                } else {
                    // Field is referring to the BO directly.
                    sFieldName = (String)columnName.get();
                }
                
                // Both paths meet here: the resolved name is looked up in the dataset, and only a
                // JetUSummary resource makes the field a summary.
                JetUResourceEntity oResource = (JetUResourceEntity)ds.getResourceByName( sFieldName );
                if ( oResource instanceof JetUSummary ) {
                    summaryCache = Boolean.TRUE;
                    return true;
                }
            }
            // Also reached when the dataset is null, so a field outside any data container caches
            // false.
            summaryCache = Boolean.FALSE;
            return false;
            
        } else {
            return ( summaryCache.booleanValue() ); 
        }
    }

    /**
     * Returns the group-by fields of the formula bound to this column, or null.
     */
    public Vector getGroupByVector() {
        // Returns null when no data source is bound or it has no formula named after columnName;
        // otherwise returns that formula's own group-by vector.
        Vector retVector = null;
        JetRptDataSource rptDataSource = dataSource.get();
        if (rptDataSource != null) {
            JetRptFormula formula = rptDataSource.getFormula((String)(columnName.get()));
            if (formula != null) {
            	retVector = formula.getGroupByVector();
            }
        }
        return (retVector);    	
    }

    /**
     * 返回此对象所实例化后的实例名前缀
     */
    public String getInstancePrefix(){
        // Instance names are prefixed with the column's display name, or with "DBField" when it
        // has none.
        return getDspFldName();    	
    }

    /**
     * Uses only the display name of columnName; both empty and null fall back to the literal
     * "DBField".
     */
    protected String getDspFldName() {
    	JetUResourceEntity uRE = null;
        String dspFldName = columnName.getDispName();
        //没有显示名时使用固定名称
        if (dspFldName == null || dspFldName.length() == 0){
        	dspFldName = "DBField";
        }
        return dspFldName;
    }

    /**
     * 返回此对象的前缀，包括国际化
     */
    public String getPrefix()
    {
		// Localized through JResource under the key "DBField", unlike getInstancePrefix, which
		// uses the column's display name.
		return JResource.getMessage("DBField");
	}

    /**
     * 是否需要自动加至各个子类的数据集合
     */
    protected boolean addToDatasource(){
        // Always true here, so fields of this class are added to the data source collections;
        // subclasses may override it.
        return true;    	
    }

    /**
     * 得到此场标示的真实parent不管中间是否有其他的如RptTable等
     */
    public JetRptSection getTheParentSection(){
		// Climbs parent links, skipping intermediate containers such as tables, until a
		// JetRptSection is found; reaching the top without one throws an Error rather than
		// returning null.
		JetContainable con= getParent();
		while ( con!=null && !(con instanceof JetRptSection)){
			con= ((JetObject)con).getParent();
		}
		if (con!=null)
			return (JetRptSection)con;
		else
			throw new Error("Error parent! the object is "+this);
    }

    /**
     * 此属性的attribute是否允许summarization
     */
    public boolean canSummary(){
        // True only when the column resolves to a resource that is neither a JetUSummary nor a
        // JetUFormula that refuses summarizing. An unresolved column, or a missing universe,
        // business object or query name, gives false. For example, a plain column resolving to
        // neither class can be summarized.
        String sField = columnName.get();
        
        //先通过sDataSet全局变量获取查询数据源，如详细面板或交叉表的数据源(除了报表对象)
        String sBO = null;
        String sQuery = null;
        JetUUniverse uOut = null;
        DataSet ds = ReportTools.getDataSet(this);
        // The dataset around the field wins; the field's own dataSource is consulted only when
        // there is no JetRptDataSet, and with neither the method returns false.
        if (ds != null && ds instanceof JetRptDataSet){
        	sBO = ((JetRptDataSet)ds).getDataSourceName();
        	sQuery = ((JetRptDataSet)ds).getQueryName();
        	uOut = ds.getCurrentUniverse();
        	
        }else{
        	JetRptDataSource dsc = (JetRptDataSource)dataSource.get();
        	if(dsc==null)
        		return false;
        	uOut = dsc.getUniverse();
        	sBO = dsc.sourceName.get();
        	sQuery = dsc.uQueryName.get();
        }
        
        if ((uOut == null) || (sBO == null) || (sQuery == null)){
        	return false;
		} else {
            JetUResourceEntity re = uOut.getResourceByName(sBO,sQuery,sField);
            
            //假如是summary只能做，则canSummary false
            boolean ret = false;
            
            //若为对象处于formula属性时 检查是否可能summary
            if (re != null){
                // A summary cannot itself be summarized again.
                if (re instanceof JetUSummary){
                	ret = false;     
                } else if ( (re instanceof JetUFormula) && !( ( (JetUFormula)re ).canSummary() ) ){
                    ret = false; 
                }
                else{
                	ret = true;
                }
            }
            
            return ret;
        }

    }
    /**
     *  此属性的attribute是否是一个summary的属性
     */
    public boolean beSummary(){
        // Same name resolution as canSummary; true only when the resource is a JetUSummary, and
        // false for any missing name or unresolved column.
        String sField = columnName.get();
        
        
        //先通过sDataSet全局变量获取查询数据源，如详细面板或交叉表的数据源(除了报表对象)
        String sBO = null;
        String sQuery = null;
        JetUUniverse uOut = null;
        DataSet ds = ReportTools.getDataSet(this);
        if (ds != null && ds instanceof JetRptDataSet){
        	sBO = ((JetRptDataSet)ds).getDataSourceName();
        	sQuery = ((JetRptDataSet)ds).getQueryName();
        	uOut = ds.getCurrentUniverse();
        	
        }else{
        	JetRptDataSource dsc = (JetRptDataSource)dataSource.get();
        	if(dsc==null)
        		return false;
        	uOut = dsc.getUniverse();
        	sBO = dsc.sourceName.get();
        	sQuery = dsc.uQueryName.get();
        }
        
        if ((uOut == null) || (sBO == null) || (sQuery == null)){
        	return false;
        } else {
            JetUResourceEntity re = uOut.getResourceByName(sBO,sQuery,sField);
            
            //假如是summary
            boolean ret = false;
            
            if (re != null){
            	if (re instanceof JetUSummary){
            		ret = true;            		
                } else {
                	ret = false;
                }
            }
            
            return ret;
        }
    	
    }
	/**
	 * Same resolution as beSummary but tests for JetUFormula, so a formula and a summary are told
	 * apart by resource class alone.
	 */
	public boolean beFormula(){
	     String sField = columnName.get();
	     
	     
	        //先通过sDataSet全局变量获取查询数据源，如详细面板或交叉表的数据源(除了报表对象)
	        String sBO = null;
	        String sQuery = null;
	        JetUUniverse uOut = null;
	        DataSet ds = ReportTools.getDataSet(this);
	        if (ds != null && ds instanceof JetRptDataSet){
	        	sBO = ((JetRptDataSet)ds).getDataSourceName();
	        	sQuery = ((JetRptDataSet)ds).getQueryName();
	        	uOut = ds.getCurrentUniverse();
	        	
	        }else{
	        	JetRptDataSource dsc = (JetRptDataSource)dataSource.get();
	        	if(dsc==null)
	        		return false;
	        	uOut = dsc.getUniverse();
	        	sBO = dsc.sourceName.get();
	        	sQuery = dsc.uQueryName.get();
	        }
	     
	    	if ((uOut == null) || (sBO == null) || (sQuery == null)){
	    		return false;
	    	} else {
	           JetUResourceEntity re = uOut.getResourceByName(sBO,sQuery,sField);
	           
	           //假如是formula
	           boolean ret = false;
	            
	            if (re != null){
	            	if (re instanceof JetUFormula){
	            		ret = true;            		
	                } else {
	                	ret = false;
	                }
	            }
	            
	            return ret;
	        }    	
	}

    /**
     * 此属性的attribute的function如 sum。。。 
     */
    public String getFunction(){
        // Unlike the methods above, this lookup uses getMaterialByName with the business object
        // name only and ignores the query name, so a missing query does not force null. It returns
        // the summary's function, or null for non-summary resources, unresolved columns or no data
        // source.
        String ret = null;
        String sField = columnName.get();
        
        
        //先通过sDataSet全局变量获取查询数据源，如详细面板或交叉表的数据源(除了报表对象)
        String sBO = null;
        JetUUniverse uOut = null;
        DataSet ds = ReportTools.getDataSet(this);
        if (ds != null && ds instanceof JetRptDataSet){
        	sBO = ((JetRptDataSet)ds).getDataSourceName();
        	uOut = ds.getCurrentUniverse();
        	
        }else{
        	JetRptDataSource dsc = (JetRptDataSource)dataSource.get();
        	if(dsc==null)
        		return ret;
        	uOut = dsc.getUniverse();
        	sBO = dsc.sourceName.get();
        }
      
        
        
        
        if ((uOut == null) || (sBO == null)){
        	return ret;
        } else {
        	JetUResourceEntity re = uOut.getMaterialByName(sBO,sField);
        	
        	if ((re != null) && (re instanceof JetUSummary)){
        		ret = ((JetUSummary) re).function.get();
        	}
        	
        	return ret;
        }

    }
    /**
     * 此属性的attribute的FldName如 order_ID.... 
     */
    public String getSumFldName(){
        // Same lookup as getFunction; returns the field name the summary is computed over, or null
        // when the column is not a summary.
        String ret = null;
        String sField = columnName.get();
        
        //先通过sDataSet全局变量获取查询数据源，如详细面板或交叉表的数据源(除了报表对象)
        String sBO = null;
        JetUUniverse uOut = null;
        DataSet ds = ReportTools.getDataSet(this);
        if (ds != null && ds instanceof JetRptDataSet){
        	sBO = ((JetRptDataSet)ds).getDataSourceName();
        	uOut = ds.getCurrentUniverse();
        	
        }else{
        	JetRptDataSource dsc = (JetRptDataSource)dataSource.get();
        	if(dsc==null)
        		return ret;
        	uOut = dsc.getUniverse();
        	sBO = dsc.sourceName.get();
        }    

        if ((uOut == null) || (sBO == null)){
        	return ret;
        } else {
        	JetUResourceEntity re = uOut.getMaterialByName(sBO,sField);
        	
        	if ((re != null) && (re instanceof JetUSummary)){
        		ret = ((JetUSummary) re).fldName.get();
        	}
        	
        	return ret;
        }

    }    

    /**
     * 此属性的attribute的GroupBy字段
     */
    public String getGroupByFld(){
        // Same lookup as getFunction; returns the summary's group-by field, or null when the
        // column is not a summary.
        String ret = null;
        String sField = columnName.get();
        

        //先通过sDataSet全局变量获取查询数据源，如详细面板或交叉表的数据源(除了报表对象)
        String sBO = null;
        JetUUniverse uOut = null;
        DataSet ds = ReportTools.getDataSet(this);
        if (ds != null && ds instanceof JetRptDataSet){
        	sBO = ((JetRptDataSet)ds).getDataSourceName();
        	uOut = ds.getCurrentUniverse();
        	
        }else{
        	JetRptDataSource dsc = (JetRptDataSource)dataSource.get();
        	if(dsc==null)
        		return ret;
        	uOut = dsc.getUniverse();
        	sBO = dsc.sourceName.get();
        }
        if ((uOut == null) || (sBO == null)){
        	return ret;
        } else {
        	JetUResourceEntity re = uOut.getMaterialByName(sBO,sField);
        	
        	if ((re != null) && (re instanceof JetUSummary)){
        		ret = ((JetUSummary) re).groupbyFld.get();
        	}
        	
        	return ret;
        }

    }

   /**
    * Rebinds dataSource from getRptDataSource on every init and refreshes qualifyName before
    * calling super.afterInit. The anchor is defaulted only when unset: a column with a non-null
    * getFunction, which requires a JetUSummary resource, gets true, anything else false. An anchor
    * already stored is kept.
    */
   public void afterInit() {
        JetRptDataSource id = getRptDataSource();
        dataSource.setObject(id);
        qualifyName.set(getQualifyName());
        if(anchor.isNull())
        {
        	if (getFunction()!=null)
        	{
        		anchor.set(true);
        	}
        	else
        	{
        		anchor.set(false);
        	}
        }
        super.afterInit();
    }   
  
   /**
    * Raw column name, with no fallback to the display name.
    */
   public String getFldName() {
       return (String)columnName.get();
   }
   
    /**
     * Shared by all instances; built on the first call from the parent's map plus this class's
     * entries.
     */
    private static volatile HashMap indecialMapCache = null;
	public HashMap getIndecialMap()
	{
	    // The local map below shadows this field and is published only once fully filled, so a
	    // reader of the volatile field never sees a half-built map; two threads racing here may
	    // each build one, and the last assignment wins.
	    if( indecialMapCache != null )
	    {
	        return indecialMapCache;
	    }
	    HashMap indecialMapCache = new HashMap();

	    HashMap rs = super.getIndecialMap();
	    // 把父类转入的值更新进来
	    indecialMapCache.putAll( rs );
	    
	    // New indices continue after the parent's entries: if the parent map holds 40 names,
	    // DataSource gets 40 and DisplayNull, the nineteenth entry, gets 58. The order matches the
	    // order in which the constructor creates these properties, so inserting or moving a line
	    // renumbers everything after it.
	    int n = rs.size();
	    indecialMapCache.put( "DataSource", new Integer( n++ ) );
	    indecialMapCache.put( "ValueDelimiter", new Integer( n++ ) );
	    indecialMapCache.put( "attLabel", new Integer( n++ ) );
	    indecialMapCache.put( "__isModifyWidth", new Integer( n++ ) );
	    indecialMapCache.put( "QualifyName", new Integer( n++ ) );
	    indecialMapCache.put( "Title", new Integer( n++ ) );
	    indecialMapCache.put( "Bind", new Integer( n++ ) );
	    indecialMapCache.put( "Next", new Integer( n++ ) );
	    indecialMapCache.put( "Prev", new Integer( n++ ) );
	    indecialMapCache.put( "CacheValue", new Integer( n++ ) );
	    indecialMapCache.put( "BLColumnName", new Integer( n++ ) );
	    indecialMapCache.put( "RuntimeColumnName", new Integer( n++ ) );
	    indecialMapCache.put( "FilterOptions", new Integer( n++ ) );
	    indecialMapCache.put("ForTable", new Integer( n++ ) );
	    indecialMapCache.put("DrillToDetail",new Integer( n++ ) );
	    indecialMapCache.put("DataMappingFile",new Integer( n++ ) );
	    indecialMapCache.put("ColumnName",new Integer( n++ ) );
	    indecialMapCache.put("SuppressedIfNull",new Integer( n++ ) );
	    indecialMapCache.put("DisplayNull",new Integer( n++ ) );
	    
	    JetRptDBField.indecialMapCache = indecialMapCache;
	    return indecialMapCache;
	}
	
	
	/**
	 * Creates every property except the column-related ones, with defaults such as a " LF" value
	 * delimiter, caching on and drill-to-detail on. filterOptions, dataMappingFile and cacheValue
	 * are locked against changes by other objects, and attLabel and isModifyWidth are transient.
	 */
	private void initComboEditor()
	{
	    dataSource = new JetRptDataSourceProperty(this,"DataSource");
	    valueDelimiter = new JetString(this,"ValueDelimiter"," LF");
	    attLabel = new JetString(this,"attLabel");
	    isModifyWidth = new JetBoolean(this,"__isModifyWidth",false);
	    qualifyName = new JetString(this,"QualifyName");
	    title = new JetReference(this,"Title");
	    bind = new JetReference(this,"Bind");
	    next = new JetReference(this,"Next");
	    prev = new JetReference(this,"Prev");
	    cacheValue = new JetBoolean(this,"CacheValue",true);
	    blColumnName = new JetBLColumnName(this,"BLColumnName",null);
	    runtimeColumnName = new JetString(this,"RuntimeColumnName");
	    filterOptions = new JetMultiValue(this,"FilterOptions");
	    forTable = new JetBoolean(this,"ForTable",false);
	    drillToDetail = new JetBoolean(this,"DrillToDetail",true);  
	    
	  dataMappingFile = new JetString(this,"DataMappingFile");
	  
	  
	    // Five items, each enabled, added in the order 0, 2, 3, 1, 4.
	    filterOptions.addItem(0,true);
	    filterOptions.addItem(2,true);
	    filterOptions.addItem(3,true);
	    filterOptions.addItem(1,true);
	   	filterOptions.addItem(4,true);
	   	filterOptions.setCanChangeByOthers(false);
	   	dataMappingFile.setCanChangeByOthers(false);
	   	dataMappingFile.setEditorType(JetString.COMBO_EDITOR);
	   	
	   	
	   	//内部变量 不予显示
	   	attLabel.setTransient(true);
	   	isModifyWidth.setTransient(true);
	   	
	   	// Set Can Change by Others to false
	   	cacheValue.setCanChangeByOthers(false);
	   	
	   	// Set the default value of the "Style" property
	   	style.setDefault( JRObjectTemplate.DBFIELD_STL);
	   	// Make sure the DBField style is in the style list
	   	if (style.getList() == null )
	   	{
	   		// Ensures the DBField style is offered: a new single-entry list is created when none
	   		// exists, otherwise the style is inserted at the front only if absent, so it is never
	   		// listed twice.
	   		Vector theValues=new Vector();
	   		theValues.add(JRObjectTemplate.DBFIELD_STL);
	   		style.setList(theValues);
	   	}else{
			if (!style.getList().contains(JRObjectTemplate.DBFIELD_STL))
				style.getList().insertElementAt(JRObjectTemplate.DBFIELD_STL,0);
	   	}
	}
	
    /**
     * Creates the column-related properties. DisplayNull starts as an empty string,
     * SuppressedIfNull is transient, and columnName uses the database-column editor and cannot be
     * changed by other objects.
     */
    private void initDbColEditor()
    {

        columnName = new JetColumnName(this,"ColumnName");
        suppressedIfNull = new JetBoolean(this,"SuppressedIfNull",false);
        displayNull = new JetString(this,"DisplayNull");
        displayNull.set("");
        
        columnName.setEditorType( JetProperty.DBCOL_EDITOR );

        columnName.setEditFlag(2);

        columnName.setCanChangeByOthers( false );
        suppressedIfNull.setTransient(true);
    }
        
    
	/**
	 * initComboEditor runs before initDbColEditor, matching the index order in getIndecialMap,
	 * where the column properties come last.
	 */
	public JetRptDBField()
	{
		initComboEditor();
	    initDbColEditor();
	    setObjectType(258);
	}

	// Property groups of this object, by group name
	private final static HashVector groupProps=new HashVector(10);
	static{  
	   // Built once when the class loads and shared by every instance; each group name maps to the
	   // property names shown under it. These must match the names the properties are created
	   // with, such as ColumnName or FilterOptions.
	   Vector keyvector=null,infovector=null;
	   final String geo = "Geometry";
	   final String color = "Color";
	   final String css = "CSS";
	   final String excel = "Excel";
	   final String padding = "Padding";
	   final String border = "Border";
	   final String pattern = "Pattern";
	   final String text = "TextFormat";
	   final String others = "Others";
	   final String toc = "TOC";
	   final String accessibility = "Accessibility";
	   
	   keyvector = new Vector(4);
	   keyvector.add("X");
	   keyvector.add("Y");	  
	   keyvector.add("Width");
	   keyvector.add("Height");

	   groupProps.put(geo,keyvector);

	   keyvector = new Vector(2);
	   keyvector.add("Background");
	   keyvector.add("Foreground");
	   groupProps.put(color,keyvector);
	   
	   keyvector= new Vector(3);
	   keyvector.add("Style");
	   keyvector.add("id");
	   keyvector.add("class");
	   groupProps.put(css,keyvector);
	   
	   keyvector= new Vector(2);
	   keyvector.add("ColumnIndex");
	   keyvector.add("RowIndex");
	   groupProps.put(excel,keyvector);
	   
	   keyvector= new Vector(4);
	   keyvector.add("padding-top");
	   keyvector.add("padding-bottom");
	   keyvector.add("padding-left");
	   keyvector.add("padding-right");
	   groupProps.put(padding,keyvector);

	   keyvector= new Vector(8);
	   keyvector.add("BorderWidth");
	   keyvector.add("TopLine");
	   keyvector.add("BottomLine");
	   keyvector.add("LeftLine");
	   keyvector.add("RightLine");
	   keyvector.add("Shadow");
	   keyvector.add("BorderColor");
	   keyvector.add("ShadowColor");

	   groupProps.put(border,keyvector);

	   keyvector= new Vector(2);
	   keyvector.add("PatternColor");
	   keyvector.add("PatternStyle");

	   groupProps.put(pattern,keyvector);
	   
	   keyvector= new Vector(13);
	   keyvector.add("FontFace");
	   keyvector.add("FontSize");
	   keyvector.add("Bold");
	   keyvector.add("Italic");
	   keyvector.add("StrikeOut");
	   keyvector.add("Underline");
	   keyvector.add("Format");
	   keyvector.add("AutoFit");
	   keyvector.add("MaxWidth");
	   keyvector.add("WordWrap");
	   keyvector.add("TransWhileToHtml");
	   keyvector.add("VerticalAlignment");
	   keyvector.add("HorizontalAlignment");

	   groupProps.put(text,keyvector);
	   
	   keyvector= new Vector(23);
	   keyvector.add("position");
	   keyvector.add("ExportToDHTML");
	   keyvector.add("Invisible");
	   keyvector.add("Suppressed");
	   keyvector.add("SuppressedIfNoRecords");
	   keyvector.add("RecordLocation");
	   keyvector.add("ExportToCSV");
	   keyvector.add("ExportToXLS");
	   keyvector.add("Link");
	   keyvector.add("EnableHyperlinkOnPDF");
	   keyvector.add("EnableHyperlinkOnExcel");
	   keyvector.add("EnableHyperlinkOnHTML");
	   keyvector.add("DetailReport");
	   keyvector.add("TransferStyle");
	   keyvector.add("GotoDetail");
	   keyvector.add("DetailTargetFrame");
	   // FilterOptions, DataMappingFile, SuppressedIfNull, DisplayNull, ColumnName, ValueDelimiter
	   // and CacheValue are properties created in this class.
	   keyvector.add("FilterOptions");
	   keyvector.add("DataMappingFile");
	   keyvector.add("SuppressedIfNull");
	   keyvector.add("DisplayNull");
	   keyvector.add("ColumnName");
	   keyvector.add("ValueDelimiter");
	   keyvector.add("CacheValue");
	   keyvector.add("ExportToPDF");

	   groupProps.put(others,keyvector);
	   
	   keyvector= new Vector(2);
	   keyvector.add("TOCAnchor");
	   keyvector.add("AnchorDispValue");
	   groupProps.put(toc,keyvector);
	   
	   keyvector= new Vector(10);
	   keyvector.add("ExternalCSSClassValue");
	   keyvector.add("ExternalID");
	   keyvector.add("ExternalStyle");
	   keyvector.add("ExternalAccessKey");
	   keyvector.add("ExternalDir");
	   keyvector.add("ExternalTabIndex");
	   keyvector.add("ExternalTitle");
	   keyvector.add("LongDesc");
	   keyvector.add("Lang");
	   keyvector.add("HrefLang");
	   groupProps.put(accessibility,keyvector);
	  }
    /**
     * Hands the static table to the inherited specialCaseOfPropGrps and returns whatever that
     * produces.
     */
    public HashVector getPropGrpsDesc()
    {
	    return specialCaseOfPropGrps(groupProps);
	}
}

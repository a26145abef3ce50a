package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic 
{
    /**
     * 添加新的行到Group/Header/Footer/Detail区域
     * 
     * @param tab
     * @param ele
     *            要添加的行所在的容器
     * @param col
     *            参考位置
     * @param type
     *            行的类型
     * @param begin
     *            在参考位置之前还是之后
     * @param height
     *            行高
     * @return 添加的行对象
     */
    private JetRptTableRowObject getColIndex(JetRptNewTable tab, JetContainable ele, int col, int type, boolean begin, int height) {
        	JetRptTableRowObject panel = getGroupByFld(type,getColNum((JetRptObject)ele,type));
            panel.setEditable();
            getHeaders(panel.height,String.valueOf(height),false);
            int renderIndex = -1;
          
           
            JetRptObject tempPanel = tab.getColumn(col);
            if(tempPanel instanceof JetRptTableRowObject){
            	JetContainable parent = tempPanel.getParent();
	            // If the reference row belongs to another container, inserting after it puts the
	            // new row first in ele. Inserting before it leaves renderIndex at -1.
	            if (parent != ele) {
	                if (!begin) {
	                    renderIndex = 0;
	                }
	            } else {
	                renderIndex = parent.getChildren().indexOf(tempPanel);
	                if (!begin) {
	                    renderIndex++;
	                }
	            }
            }
            return(JetRptTableRowObject)basicComponentLogic.add(ele, panel, renderIndex);
       
    }

    /**
     * 根据类型来取得行的名称
     * 
     * @param type
     * @return
     */
    private String getColNum(JetRptObject ele, int type) {
    	String name = "";
    	switch (type) {
        case 0: {
            name = "TableHeader";
            break;
        }
        case 1: {
            name = "TableFooter";
            break;
        }
        case 2: {
            name = "Detail";
            break;
        }
        case 3: {
        	// For types 3 and 4, a non-null ele must be a JetRptTableGroup or the cast throws. An
        	// unknown type yields null.
        	if(ele != null)
        		name = "GroupHeader("+((JetRptTableGroup)ele).groupBy.getInspValue()+")";
        	else
        		name = "GroupHeader";
            break;
        }
        case 4: {
        	if(ele != null)
        		name = "GroupFooter("+((JetRptTableGroup)ele).groupBy.getInspValue()+")";
        	else
        		name = "GroupFooter";
            break;
        }
        default: {
            return null;
        }
    	}
        return name;
    }

    /**
     * 在指定位置添加指定类型的行
     * 
     * @param lastTable
     *            要添加行的容器
     * @param col
     *            添加的位置
     * @param type
     *            行的类型
     * @param name
     *            行的名称
     * @param begin
     *            在要插入的行之前还是之后
     * @return 添加的行对象
     */
    private JetRptTableRowObject getColumNum(JetRptObject lastTable, int col, int type, String name, boolean begin) {
    	return getColumWidth(lastTable,col,getGroupByFld(type,name),begin);
    }

    /**
     * 在指定位置添加行对象,并同步表格的网格。
     * 
     * @param access
     *            要添加行的容器
     * @param col
     *            添加的位置
     * @param rowObj
     *            要添加的行对象
     * @param begin
     *            在要插入的行之前还是之后
     * @return 添加的行对象
     */
    private JetRptTableRowObject getColumWidth(JetRptObject access, int col, JetRptTableRowObject rowObj, boolean begin) {
        JetRptNewTable tab = getTable(access);
        Object panel = basicComponentLogic.add((JetContainable)access, rowObj, col);
        getColumn(tab, getGroupType(tab).indexOf(panel), (JetRptTableRowObject)panel, begin);
        return (JetRptTableRowObject)panel;
    }

    private void getColumn(JetRptNewTable tab, int row, JetRptTableRowObject panel, boolean begin) {
        if (row == -1) {
        	getGroupName(tab,panel);
        } else {
            int rowNum = tab.getRowNum();
            int colNum = tab.getColumNum();
            Tabular tabular = tab.getTabular();
            // A missing grid is created only when the table already has rows and columns. An empty
            // table gets no grid here.
            if (tabular == null && rowNum > 0 && colNum > 0) {
                tab.createTabular(rowNum, colNum);
            } else if (tabular != null) {
            	getColumnIndex(tabular,row,begin);
            }
            getInstName(tab,null);
        }
    }
    /**
     * 在指定位置的前或后添加行。
     * 
     * @param tabular
     * @param row
     *            行序号,超出范围或为-1时追加到末尾。
     * @param begin
     *            在要插入的行之前还是之后
     * @return 插入时返回的网格序号,追加时为null。
     */
    private int[] getColumnIndex(Tabular tabular, int row, boolean begin) {
    	int[] paragraphs = null;
        // A row of -1 or one past the end appends and returns null. Otherwise each grid returned
        // by the insert is split using its own current height and width.
        if (row >= tabular.getRowNum() || row == -1) {
        	tabular.appandRow();
        } else {
        	paragraphs = tabular.insertGridRow(row, begin);
        }
        for (int i = 0; paragraphs!=null && i < paragraphs.length; i++) {
        	tabular.split(paragraphs[i],tabular.getGridHeight(paragraphs[i]),tabular.getGridWidth(paragraphs[i]));
        }
        return paragraphs;
    }

    /**
     * 在指定位置的前或后添加列。
     * 
     * @param tabular
     * @param column
     *            列序号,超出范围时追加到末尾。
     * @param begin
     *            在要插入的列之前还是之后
     * @return 插入时返回的网格序号,追加时为null。
     */
    private int[] getColumnNum(Tabular tabular, int column, boolean begin) {
    	int[] paragraphs = null;
        // Unlike the row variant, -1 is not treated as append here; only column >= getColumnNum()
        // appends.
        if (column >= tabular.getColumnNum()) {
        	tabular.appandColumn();
        } else {
        	paragraphs = tabular.insertGridColumn(column, begin);
        }
        for (int i = 0; paragraphs!=null && i < paragraphs.length; i++) {
        	tabular.split(paragraphs[i],tabular.getGridHeight(paragraphs[i]),tabular.getGridWidth(paragraphs[i]));
        }
        return paragraphs;
    }

    private void getColumnWidth(JetRptNewTable tab, JetRptTableRowObject rowObj, boolean begin) {
    	// Passing -1 always takes the getGroupName branch, where begin has no effect.
    	getColumn(tab,-1,rowObj,begin);
    }

    private int getComponentCurrentRenderer(JetRptObject pt) {
    	// The match is by identity within the parent's children, and -1 is returned if pt is not
    	// found. The parent must be a JetRptObject.
    	Vector children = ((JetRptObject)pt.getParent()).getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (pt == children.elementAt(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 添加新的行到Group/Header/Footer/Detail区域
     * 
     * @param access
     * @param type
     * @return 添加的行对象
     */
    public JetRptTableRowObject addRow(JetRptObject access, int type) {
        JetRptNewTable tab = getTable(access);
        // New rows take the table's default row height.
        int height = tab.getDefaultRowHeight();
      
        return getCurKey(access, type,getColNum(access,type),height);
    }

    private JetRptTableRowObject getCurKey(JetRptObject access, int type,String name,int height) {
        JetRptTableRowObject panel = getGroupByFld(type,name);
        getHeaders(panel.height,String.valueOf(height),false);
      
        return getCurrentUniverse(access, panel);

    }

    private JetRptTableRowObject getCurrentUniverse(JetRptObject ele, JetRptTableRowObject panel) {
        JetRptNewTable tab;
        if(ele instanceof JetRptNewTable){
        	tab = (JetRptNewTable)ele;
        }else{
        	tab = getTable(ele);
        }
        return getGroupFieldInfo(tab, ele, panel);
    }

    public JetRptTableGroup insertGroup(JetRptObject access, String groupBy, String universeName) {
        return getDataContainer(access, groupBy, universeName,false);
    }

    public JetRptTableGroup insertGroup(JetRptTableGroup copy, String groupBy, String universeName,boolean isInline,boolean cur){
    	JetRptTableGroup group = getDefaultColumnWidth(ReportTools.getDataSet(copy),copy,groupBy,universeName,isInline);
    	getDataContainerLogic(group);
    	if(cur){
    		Vector children = group.getHeaders();
    		if(children != null && children.size() > 0){
    			changeInlinePanelStatus(getTable(group),(JetRptTableRowObject)children.elementAt(0));
    		}
    	}
    	return group;
    }
    
    private JetRptTableGroup getDataContainer(JetRptObject access, String groupByField, String universeName,boolean cur){
    	// Only a table or a group can take a new group. Any other object returns null and leaves
    	// the report unchanged.
    	if(!(access instanceof JetRptNewTable) && !(access instanceof JetRptTableGroup)){
    		return null;
    	}
    	JetRptTableGroup fld = getDefaultVAlignment(access,groupByField,universeName);
        getDispName(ReportTools.getDataSet(access),fld,true);
        getDataContainerLogic(fld);
        if(cur){
    		Vector children = fld.getHeaders();
    		if(children != null && children.size() > 0){
    			JetRptTableRowObject header = (JetRptTableRowObject)children.elementAt(0);
    			changeInlinePanelStatus(getTable(access),header);
    		}
    	}
        return fld;
    }
    
    private void getDataContainerLogic(JetRptTableGroup fld){
    	String name = fld.groupBy.get();
 		String universeName = fld.blColumnName.get();
 		DataSet curSet = ReportTools.getDataSet(fld);
 		String mappingName = name;
 		String agg = null;
 	    // A non-blank universe name needs a data set and a DataElementInfo, otherwise no styling
 	    // is applied. Measures also supply their aggregate function to the default format.
 	    if(universeName != null && universeName.trim().length()!= 0){
 	    	if(curSet==null){
 	    		return;
 	    	}
 	    	BLNode metaItem = ObjectLogicFactory.getDataSetLogic().getRefDataElement(curSet,universeName);
			if(!(metaItem instanceof DataElementInfo)){
				return;
			}
			mappingName = ((DataElementInfo)metaItem).getRefMappingName();
	    	if(metaItem instanceof MeasureInfo){
	    		agg = ((MeasureInfo)metaItem).getAggFunction();
	    	}
 	    }

 	    JetRptSystemField sysClass = getDataSourceName(fld);
		if(sysClass != null){
			getDataSet(sysClass,curSet,mappingName,agg,null);
		}
    }
    
    private void getDataContainerType(DataSet ds,JetRptTableGroup group,JetRptSystemField sysClass,Hashtable props){
    	String name = group.groupBy.get();
 		String universeName = group.blColumnName.get();
 		String mappingName = name;
 		String agg = null;
 	    // Unlike getDataContainerLogic, a null data set falls back to the raw groupBy name instead
 	    // of returning early. sysClass must be non-null for the displayName call.
 	    if(universeName != null && universeName.trim().length()!= 0 && ds != null){
 	    	BLNode metaItem = ObjectLogicFactory.getDataSetLogic().getRefDataElement(ds,universeName);
			if(!(metaItem instanceof DataElementInfo)){
				return;
			}
			mappingName = ((DataElementInfo)metaItem).getRefMappingName();
	    	if(metaItem instanceof MeasureInfo){
	    		agg = ((MeasureInfo)metaItem).getAggFunction();
	    	}
	    	
 	    }
 	    getDataSet(sysClass,ds,mappingName,agg,props);
 	    sysClass.displayName.set(mappingName);
    }
    
    private void getDataSet(JetRptField fld, DataSet ds, String name, String agg,Hashtable props){
    	if(fld != null){
    		if(props != null){
    			setFieldProps(fld,props,null,false);
    			// The default format is used only when props has no non-blank value under the
    			// field's format property name.
    			String format = (String)props.get(fld.format.getName());
    			if(format==null || format.trim().length()==0){
    				fld.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ds,name,agg));
    			}
    		}else{
		    	if (ds != null) {
		    		ObjectLogicFactory.getDataSetLogic().setFieldStyle(ds,name,fld);
		    		fld.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ds,name,agg));
		        }
    		}
    		if(fld instanceof JetRptSystemField){
    			getDataSetLogic((JetRptSystemField)fld);
    		}
    	}
    }
    
    private void getDataSetLogic(JetRptSystemField fld){
    	// Only system fields of type 9 are made bold and given alignment 0.
    	if(fld != null && getDataSqlType(fld)){
    		fld.bold.set(true);
    		fld.HAlignment.set(new Integer(0));
    	}
    }
    
    private JetRptSystemField getDataSourceName(JetRptTableGroup group){
    	Vector children = getStringForOrder(group);
    	if(children.size() == 0){
    		return null;
    	}
    	JetRptSystemField ret = null;
    	// Each break leaves only its innermost loop, so later matches overwrite ret. The result is
    	// the last type-9 field found across headers, cells and paragraph children, or null when
    	// there is none.
    	for ( int k = 0; k< children.size() ; k ++){
    		JetRptTableGroupHeader header = (JetRptTableGroupHeader)children.elementAt(k);
    		Vector cells = booleanValue(header);
    		for(int i=0;i<cells.size();i++){
    			JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
    			Vector objects = cell.getChildren();
    			for(int j=0;j<objects.size();j++){
    				Object obj = objects.elementAt(j);
    				if(obj instanceof JetRptSystemField && getDataSqlType((JetRptSystemField)obj)){
    					ret = (JetRptSystemField)obj;
    					break;
    				}
    				if(obj instanceof JetRptParagraph){
    					Vector vector = addChild((JetRptParagraph)obj);	
    					for(int n=0;n<vector.size();n++){
    						if(vector.elementAt(n) instanceof JetRptSystemField && getDataSqlType((JetRptSystemField)vector.elementAt(n))){
    							ret = (JetRptSystemField)vector.elementAt(n);
    							break;
    						}
    					}
    				}
    			}
    		}
    	
    	}
    	return ret;
    }

 private boolean getDataSqlType(JetRptObject obj){
    	return(obj instanceof JetRptSystemField) && ((JetRptSystemField)obj).getFieldType() == 9;
    }

    private JetRptTableGroup getDefaultColumnWidth(DataSet ds,JetRptTableGroup copy,String name,String universeName,boolean isInline){
    	JetRptTableGroup group;
    	if(isInline){
    		group = getDefaultHAlignment(copy,name, universeName);
    	}else{
    		group = getDefaultVAlignment(copy,name, universeName);
    	}
    	getDispName(ds,group,true);
    	return group;
    }
    
    private JetRptTableGroup getDefaultFormat(JetRptTableGroup copy, JetRptTableGroup group) {
        JetRptTableGroup newFld = null;

        JetContainable parent ;
        parent = copy.getParent();
        // The position is read before removal so the new group takes over the exact slot of copy,
        // and copy is then nested inside it.
        int index = getComponentCurrentRenderer(copy);
        JetRptTableGroup ref = (JetRptTableGroup)basicComponentLogic.remove(copy);
        newFld = (JetRptTableGroup)basicComponentLogic.add(parent, group, index);
        basicComponentLogic.add(newFld, ref, -1,false);

        return newFld;
    }

    private JetRptTableGroup getDefaultHAlignment(JetRptTableGroup copy, String fldName, String universeName) {
        JetRptTableGroup fld = (JetRptTableGroup)copyProperties();
        fld.groupBy.set(fldName);
        fld.blColumnName.set(universeName);
        return getDefaultFormat(copy, fld);
    }

    private JetRptTableGroup getDefaultRowHeight(JetRptObject parent, JetRptTableGroup fld) {
        JetRptTableGroup newFld = null;
        Vector v = parent.getChildren();
        int headerCount = 0;
        // Walking backwards keeps the remaining indices valid after each removal, and inserting
        // each moved child at 0 keeps their original order. For example, children [Header, Group1,
        // Detail] give fld [Detail] and then [Group1, Detail]. Headers and any other children stay
        // in parent.
        for (int i = v.size() - 1; i >= 0; i--) {
            JetRptObject o = (JetRptObject)v.elementAt(i);
            if ((o instanceof JetRptTableGroupHeader) || o instanceof JetRptTableHeader) {
                headerCount++;
            } else if (o instanceof JetRptTableDetail ||o instanceof JetRptTableGroup) {
                basicComponentLogic.add(fld, basicComponentLogic.remove(o), 0,false);
            }

        }
        // The new group goes in at an index equal to the number of headers found, so it lands
        // right after the headers when they come first.
        newFld = (JetRptTableGroup)basicComponentLogic.add((JetContainable)parent, fld, headerCount,false);
        return newFld;
    }

    private JetRptTableGroup getDefaultVAlignment(JetRptObject access, String fldName, String universeName) {
        JetRptTableGroup newFld = null;
        JetRptTableGroup fld = (JetRptTableGroup)copyProperties();
        fld.groupBy.set(fldName);
        fld.blColumnName.set(universeName);
        newFld = getDefaultRowHeight(access, fld);
        return newFld;
    }

     private void getDispName(DataSet ds,JetRptTableGroup _group,boolean isNew){
    	getDisplayInfos(ds,_group,0,isNew,null);
    	// The header goes in at position 0 first, so the current child count places the footer at
    	// the end.
    	getDisplayName(ds,_group,_group.getChildren().size(),isNew);
    }
    
    private JetRptTableRowObject getDisplayInfos(DataSet ds,JetRptTableGroup copy, int col,boolean isNew,DisplayFieldInfo fi) {
    	JetRptNewTable srcTab = getTable(copy);
        JetRptTableRowObject _row = getColumNum(copy, col,  3,getColNum(copy,3), true);
        getIExpression(srcTab, _row, srcTab.getDefaultRowHeight());
        
        Vector children = booleanValue(_row);
        // A header row without cells gets a column appended so that the paragraph and header steps
        // have cells to work on.
        if(children.size() <= 0){
        	insertColumn(srcTab, -1,false);
        	children = booleanValue(_row);
        }
        
        getParagraphLogic(srcTab,children);
        
        Vector refIndex = getIndexInChildren(srcTab,srcTab.getRowIndex(_row));
        addHeaderInfo(srcTab,refIndex);
       deepDupWithName(ds,getTable(copy),copy,isNew,fi);
        return (JetRptTableRowObject)(JetRptTableRowObject)_row;
    }

    private JetRptTableRowObject getDisplayName(DataSet ds,JetRptTableGroup copy, int type, boolean isNew) {
    	JetRptNewTable srcTab = getTable(copy);
        // Here type is used as the insert position passed to getColumNum.
        JetRptTableRowObject _row = getColumNum(copy, type, 4,getColNum(copy,4), true);
        getIExpression(srcTab, _row, srcTab.getDefaultRowHeight());
        
       getParagraphLogic(srcTab,booleanValue(_row));
     
        Vector refIndex = getIndexInChildren(srcTab,srcTab.getRowIndex(_row));
        addHeaderInfo(srcTab,refIndex);
      
        return (JetRptTableRowObject)(JetRptTableRowObject)_row;
    }

    public JetRptNewTable pivotGroup(JetRptTableGroup src, JetRptTableGroup dst, boolean isNeedReName) {
        return getTable(getElementType(src, dst, isNeedReName));
    }

    private JetRptTableGroup getElementType(JetRptTableGroup src, JetRptTableGroup dst, boolean isNeedReName) {
        // The duplicate keeps the original properties of src before they are overwritten. The next
        // two calls swap the properties of src and dst.
        JetRptTableGroup copy = (JetRptTableGroup)src.deepDupWithName();
        
        JetObject.copyProperties(src, dst);
        JetObject.copyProperties(dst, copy);
        
        // The footers of src are captured before src is altered by getFilter.
        Vector footers = getFooterInfos(src);
        getFilter(src,(dst).getChildren());
        getFilter(dst,footers);
        
        JetRptNewTable tab = getTable(src) ;
        getFieldName1(tab);
        tab.refreshTabular();
        return dst;
    }
    
    private void getFieldName(JetRptNewTable tab){
    	Vector panels = tab.getInlinePanels();
    	int index = 0;
    	for(int i=0;i<panels.size();i++){
    		JetRptTableRowObject row = (JetRptTableRowObject)panels.elementAt(i);
    		if(row.isInline() && row.getRefXIndex() != -1){
    			// Inline panels with a column reference are given the consecutive numbers 0, 1, 2
    			// in panel order. For example, refXIndex values [2, 0, 1] become [0, 1, 2]: the
    			// later panels move from 0 to 1 and from 1 to 2, and column 2 is moved to position
    			// 0.
    			if(index !=row.getRefXIndex()){
	    			// The column is fetched before any reference indices shift, so it is still the
	    			// one the panel referred to.
	    			JetRptTableColumn refCol = tab.getTableColumn(row.getRefXIndex());
	    			for(int j= index + 1;j< panels.size() ; j++){
	    				JetRptTableRowObject _row = (JetRptTableRowObject)panels.elementAt(j);
	    				if(_row.isInline() && _row.getRefXIndex() != -1 && _row.getRefXIndex() >= index && _row.getRefXIndex() < row.getRefXIndex()){
	    					_row.setRefXIndex(_row.getRefXIndex()+1);
	    				}
	    			}
	    			row.setRefXIndex(index);
	    			basicComponentLogic.add(refCol.getParent(),basicComponentLogic.remove(refCol),index);
    			}
    			
    			index++;
    		}
    	}
    }
    
    /**
     * 重新整理内联分组行与普通行中单元格的行列位置,删除超出范围的单元格
     */
    private void getFieldName1(JetRptNewTable tab){
    	getFieldName(tab);
          
    	// yIndex counts only rows that are not inline, and xIndex counts only inline group rows
    	// with a column reference. Each inline row becomes one column placed before the ordinary
    	// columns.
    	int yIndex = 0,xIndex = 0;
    	Vector rows= tab.getAllRows();
    	Vector tmp = new Vector();
    	for(int i=0; i < rows.size(); i++){
    		JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(i);
    		if(row.isInline() && row.getRefXIndex() != -1){
    			int yTmp = yIndex;
    			JetRptTableRowObject detail = getAvailableResourceEntitys(tab,row.getTableGroup());
    			// With no detail row, end stays -1, which is below any begin, so getFieldName2
    			// removes every cell of the inline row.
    			int end = -1;
    			if(detail != null){
    				end = tab.getRowIndex(detail);  
    			}
    			getFieldName2(tab,row,xIndex,yTmp,end);
    			// Every row from the group's start down to its detail row gets its columns shifted
    			// past the inline column, from xIndex + 1 onward.
    			for(int j=yTmp; j <= end ; j++){
    				JetRptTableRowObject _row = tab.getTableRowObj(j);
    				getFieldType(tab,_row,j,xIndex + 1,getBindDataContainer(booleanValue(_row)));
    				// Rows recorded here are not laid out again when the loop reaches them as
    				// ordinary rows, but they still advance yIndex.
    				if(!tmp.contains(_row)){
    				    tmp.add(_row);	
    				}
    			}
    			xIndex++;
    		}else{
    			Vector children = booleanValue(row);
    			if(children.size()>0){
    				if(!tmp.contains(row)){
    					getFieldType(tab,row,yIndex,0,getBindDataContainer(children));
    				}
    			}
    			
    			yIndex++;
    		}
    		
    			
    	}
    	
    }
    
    private void getFieldName2(JetRptNewTable tab,JetRptTableRowObject group,int index,int begin,int end){
    	Vector children = booleanValue(group);
    	// An empty or inverted span means the row owns no grid rows, so all of its cells are
    	// removed.
    	if(end < begin){
    		for(int i=0;i<children.size();i++){
        		basicComponentLogic.remove((JetObject)children.elementAt(i));
        	}
    		return;
    	}
    	for(int j = 0; j< children.size(); j++){
    		JetRptTableCell cell = (JetRptTableCell)children.elementAt(j);
    		cell.setXIndex(index);
    		int sIndex = cell.getYIndex();
    		int eIndex  = cell.getYIndex() + cell.getRowNum() - 1;
    		// A cell is kept only if its span, from Y to Y + rowNum - 1, overlaps begin..end.
    		if(eIndex >= begin && sIndex <= end){
    			getMarks(tab,cell,false);
				getMore(tab,cell,false);	
    		}else{
    			basicComponentLogic.remove(cell);
    		}
    		
    	}
    	
    	
    		// The start of this cell is moved to begin and its end is kept. For example, Y=1 and
    		// rowNum=4 (end 4) with begin=2 give Y=2 and rowNum=3. A span that shrinks to zero
    		// removes the cell.
    		JetRptTableCell qacell = getAdvOption(booleanValue(group));
    		int eIndex = qacell.getYIndex() + qacell.getRowNum()-1;
			qacell.setYIndex(begin);
			qacell.setRowNum(eIndex - qacell.getYIndex() +1);
		
			
			if(qacell.getRowNum()==0){
				basicComponentLogic.remove(qacell);
			}else{
				getMarks(tab,qacell,false);
				getMore(tab,qacell,false);		
			}
		
	
	
		JetRptTableCell agCell = getAggFunc(booleanValue(group));
		// The span of this cell is cut to finish at end. For example, Y=2 and end=3 give rowNum=2.
		agCell.setRowNum(end-agCell.getYIndex()+1);
		
		if(agCell.getRowNum()==0){
			basicComponentLogic.remove(agCell);
		}else{
			getMarks(tab,agCell,false);
			getMore(tab,agCell,false);
		}
    }
    
    private void getFieldType(JetRptNewTable tab,JetRptTableRowObject group,int index,int begin,int end){
    	Vector children = booleanValue(group);
    	if(end < begin){
    		for(int i=0;i<children.size();i++){
        		basicComponentLogic.remove((JetObject)children.elementAt(i));
        	}
    		return;
    	}
    	for(int j = 0; j< children.size(); j++){
    		JetRptTableCell cell = (JetRptTableCell)children.elementAt(j);
    		cell.setYIndex(index);
    		int sIndex = cell.getXIndex();
    		int eIndex  = cell.getXIndex() + cell.getColNum()-1;
    		// This is the column counterpart of getFieldName2: a cell is kept only if X to X +
    		// colNum - 1 overlaps begin..end.
    		if(eIndex >= begin && sIndex <= end){
    			getMarks(tab,cell,false);
				getMore(tab,cell,false);	
    		}else{
    			basicComponentLogic.remove(cell);
    		}
    		
    	}
    	
    	
    		// For example, X=0 and colNum=3 with begin=1 give X=1 and colNum=2.
    		JetRptTableCell qacell = getAdvOption(booleanValue(group));
    		int eIndex = qacell.getXIndex() + qacell.getColNum()-1;
			qacell.setXIndex(begin);
			qacell.setColNum(eIndex - qacell.getXIndex() +1);
		
			
			if(qacell.getColNum()==0){
				basicComponentLogic.remove(qacell);
			}else{
				  getMarks(tab,qacell,false);
				  getMore(tab,qacell,false);
			}
		
	
	
		JetRptTableCell agCell = getAggFunc(booleanValue(group));
		agCell.setColNum(end-agCell.getXIndex()+1);
		
		if(agCell.getColNum()==0){
			basicComponentLogic.remove(agCell);
		}else{
			 getMarks(tab,agCell,false);
			 getMore(tab,agCell,false);
		}
    }

  
}

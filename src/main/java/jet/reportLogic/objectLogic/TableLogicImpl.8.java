package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.filter.JetFilterExpression;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.TableActionResult;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {


    /* (non-Javadoc)
     * @see jet.reportLogic.objectLogic.TableLogic#drilToByValueOnGroup(jet.report.table.JetRptTableGroup, java.lang.String, java.lang.String, jet.report.filter.JetFilterExpression)
     */
    public JetRptNewTable drilToByValueOnGroup(JetRptTableGroup parent, String groupByValue ,String BLColumnValue ,JetFilterExpression filterExp){
    	// The group's groupBy and blColumnName are overwritten before any lookup, so everything
    	// below works with the new values.
    	parent.groupBy.set(groupByValue);
    	parent.blColumnName.set(BLColumnValue);
    	JetRptNewTable table = getTable(parent);
    	// Only the first filter child is replaced. A null filterExp removes the current filter and
    	// adds none.
    	JetFilterExpression existExp = getParent(table);
    	if(existExp != null)
    		table.remove(existExp);
    	if(filterExp != null)
    		table.add(filterExp);
    	JetRptSystemField dsn = getDataSourceName(parent);
    	DataSet ds = getUsedDataSet(getDataContainer(parent, true));
    	String valueFieldName = groupByValue;
    	// A non-empty BL column takes priority. Its mapped field name, not groupByValue, chooses
    	// the default format.
    	if(BLColumnValue != null && !BLColumnValue.equals(""))
    		valueFieldName = ds.getRefMappingName(BLColumnValue);
    	String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ds, valueFieldName, null);
    	// The format is worked out even when there is no data-source-name field, but it is only
    	// stored when that field exists.
    	if(dsn != null)
    		dsn.format.set(format);
    	return table;
    }
    
    /**
     * Returns the first JetFilterExpression among the container's direct children, or null if
     * there is none.
     */
    private JetFilterExpression getParent(JetRptDataContainer drillToTableGroup) {
        Vector vChildren = drillToTableGroup.getChildren();
        for(int i=0; i<vChildren.size(); i++){
            JetRptObject rptObject = (JetRptObject)vChildren.elementAt(i);
            if(rptObject instanceof JetFilterExpression)
                return (JetFilterExpression)rptObject;
        }
        return null;
    }

    public JetRptTableRowObject getTableRow(JetRptNewTable table,int rowIndex) {
        return table.getTableRowObj(rowIndex);
    }

    /**
     * A cell covers rows YIndex to YIndex+rowNum-1 and columns XIndex to XIndex+colNum-1. For
     * example, a cell at Y=2 with rowNum 3 answers for rows 2, 3 and 4. The first covering cell
     * wins, and null means no cell covers the position.
     */
    public JetRptTableCell getTableCell(JetRptNewTable table,int rowIndex,int columnIndex) {
        JetRptTableCell cell;
        Vector allCells = table.getTableCells().elements();

        for(int i=0; i<allCells.size(); i++) {
            cell = (JetRptTableCell)allCells.elementAt(i);

            int YIndex = cell.getYIndex();
            int MaxHeight = YIndex+cell.getRowNum();

            if(rowIndex>=YIndex && rowIndex<MaxHeight) {
                int XIndex = cell.getXIndex();
                int MaxWidth = XIndex+cell.getColNum();

                if(columnIndex>=XIndex && columnIndex<MaxWidth)
                    return cell;
            }
        }

        return null;
    }

    /**
     * Order matters here. Table properties are written first, then the header and footer, then the
     * group rows, and only then the advanced and sort options.
     */
    public TableActionResult format(JetRptNewTable table ,TableInfo tableInfo, TableActionResult result) {
        TableActionResult tableInfoResults = new TableActionResult();
        tableInfoResults.setOperationObject(table);
        getQueryName(table ,tableInfo);
        if(tableInfo.getFilter()!=null) {
            getRefClmIndex(table ,tableInfo.getFilter());
        }
        if(tableInfo.getHeaderInfo() != null) {
            JetRptTableRowObject header = table.getTableHeader();
            getRefDataElement(table ,header, tableInfo.getHeaderInfo(), tableInfoResults);
        }
        if(tableInfo.getFooterInfo() != null) {
            JetRptTableRowObject footer = table.getTableFooter();
            getRightBorder(table ,footer, tableInfo.getFooterInfo(), tableInfoResults);
        }
        if(tableInfo.getChildren()!=null) {
            Vector groups = new Vector();
            groups = getRowHeight(table ,groups);
            getRowInfo(tableInfo.getDataSet(), table, table, tableInfo.getChildren(), groups, tableInfoResults ,
            getPresentationName(tableInfo));
        }
        if(tableInfo.getAdvOption()!=null) {
            createSimpleField(table ,tableInfo.getAdvOption());
        }
        if(tableInfo.getSortInfos()!=null) {
            appandColumn(table ,tableInfo.getSortInfos());
        }

        // Rows are paired with row infos by the same index. Detail rows are skipped but still use
        // up an index. Processing stops at the first row that has no info.
        if(result==null) {
            Vector tableResultLst = table.getAllRows();
            Vector rowInfoLst = tableInfo.getRowInfo();
            for(int i=0; i<tableResultLst.size(); i++) {
                JetRptTableRowObject row = (JetRptTableRowObject)tableResultLst.get(i);
                if(!(row instanceof JetRptTableDetail)) {
                    // A row info that is neither a header nor a footer gives the row an empty
                    // display list.
                    Vector displayInfos = new Vector(0);

                    if(i>=rowInfoLst.size())
                        return tableInfoResults;

                    Object obj = rowInfoLst.elementAt(i);
                    if(obj instanceof HeaderInfo)
                        displayInfos = ((HeaderInfo)obj).getDisplayInfos();
                    else if(obj instanceof FooterInfo)
                        displayInfos = ((FooterInfo)obj).getDisplayInfos();

                    containRow(table ,row, displayInfos, tableInfoResults);
                }
            }
        }

        return tableInfoResults;
    }

    /**
     * Counts the group headers that are shown vertically to the detail.
     */
    private int getPresentationName(TableInfo tableInfo) {
        int count = 0;

        Vector rowInfos = tableInfo.getRowInfo();
        for(int i=0;i<rowInfos.size();i++) {
            Object info = rowInfos.elementAt(i);
            if(info instanceof HeaderInfo){
                if( ((HeaderInfo)info).getParent() instanceof GroupInfo)
                        if(((HeaderInfo)info).isVerticalToDetail())
                            count++;
            }
        }
        return count;
    }

    public void formatCellInfo(JetRptNewTable table ,TableCellInfo tableCellInfo) {
        Vector groups = getGroupType(table);
        for(int i=0; i<groups.size(); i++) {
            JetRptTableRowObject group = (JetRptTableRowObject)groups.elementAt(i);
            Vector cells = group.getChildren();
            Vector<Object> cellVec = new Vector<Object>();
            for(int j=0; j<cells.size(); j++) {
                Object cellObj = cells.elementAt(j);
                if(cellObj instanceof JetRptTableCell) {
                    int x = ((JetRptTableCell)cellObj).getXIndex();
                    int y = ((JetRptTableCell)cellObj).getYIndex();
                    int clmNum = ((JetRptTableCell)cellObj).getColNum();
                    // n is the column span the info asks for at this cell's origin. A larger n
                    // merges cells, and a smaller n is acted on only for group headers and footers
                    // that carry properties.
                    int n = tableCellInfo.getCellClmNum(x,y);
                    if(n>clmNum)
                    {
                        // merge the following cells into this one
                        cellVec.add(cellObj);
                        // This takes the n-1 following siblings and moves j past them so they are
                        // not visited again. For example, n=3 at j=4 merges cells 4, 5 and 6 and
                        // leaves j at 6.
                        for(int k=1; k<n; k++)
                        {
                            j++;
                            cellVec.add(cells.elementAt(j));
                        }
                        int tmp = getParagraphLogic(table, cellVec);
                        cellVec.clear();
                        // Later steps work on the merged cell, but properties are still looked up
                        // by the x and y read before the merge.
                        cellObj = group.getTableCell(tmp);
                    }
                    else if(n<clmNum)
                    {
                        if((group instanceof JetRptTableGroupHeader || group instanceof JetRptTableGroupFooter) && tableCellInfo.getCellProperties(x, y) != null)
                        {
                            getParameterNameForSelectN(table, (JetRptTableCell)cellObj);
                        }
                    }

                    Hashtable cellProps = tableCellInfo.getCellProperties(x,y);

                    Vector objs = tableCellInfo.getObjsInCell(x,y);
                    getProperties((JetRptTableCell)cellObj, objs, cellProps);

                    // Rows that the cell info does not contain get the properties applied a second
                    // time.
                    if(!tableCellInfo.containRow(group))
                        getResourceNameInUpperCase((JetRptTableCell)cellObj, cellProps);

                }
            }
        }
    }

    private void getProperties(JetRptTableCell cell,Vector objects,Hashtable newProperties) {
        // If any object belongs directly to a report or report set, the cell is left alone, and
        // its properties are not applied either.
        for(int k = 0; objects!=null && k<objects.size(); ++k) {
            JetObject root = JetObject.getRoot((JetObject)objects.elementAt(k));
            if(root!=null && (root instanceof JetRptReport || root instanceof JetRptReportSet))
                return;
        }
        if(objects!=null)
            getProperty(cell, objects);
        getResourceNameInUpperCase(cell, newProperties);
    }

    /**
     * This syncs the cell's children to objects. Children not listed are removed, and listed
     * objects not present are added. Templates go through FLOW_POSITION, and other objects are
     * added at -1.
     */
    private void getProperty(JetRptTableCell cell,Vector objects) {
        Vector children = cell.getChildren();

        for(int i=0; children!=null && i<children.size(); ++i)
                if(!objects.contains((JetObject)children.elementAt(i)))
                        basicComponentLogic.remove((JetObject)children.elementAt(i));

        for(int j=0; objects!=null && j<objects.size(); ++j)
            if(!children.contains((JetObject)objects.elementAt(j))) {
                JetObject obj = (JetObject)objects.elementAt(j);
                if(obj instanceof JRObjectTemplate)
                    FLOW_POSITION(cell, (JRObjectTemplate)obj);
                else
                    basicComponentLogic.add(cell, obj,  -1, false);
            }
    }

    private void getQueryName(JetRptNewTable table ,TableInfo info) {
        table.dataSet.setReference(info.getDataSet());

        // Height, width, orientation and inherit flag are always written as strings, even when
        // they are zero or false.
        getHeaders(table.height, String.valueOf(info.getHeight()), true);
        getHeaders(table.width, String.valueOf(info.getWidth()), true);
        getHeaders(table.horizontal, String.valueOf(info.isHorizontal()), true);
        getHeaders(table.dataInherit, String.valueOf(info.isInheritDataSet()), true);
     }

    private void getRefClmIndex(JetRptNewTable table ,IExpression filter) {
        setIExpression(table ,filter);
    }

    private void getRefDataElement(JetRptNewTable table ,JetRptTableRowObject head, HeaderInfo hInfo, TableActionResult result) {
        if(head==null)
            return;
        if(hInfo==null)
            return;

        // Zero or negative sizes leave the current header size unchanged.
        if(hInfo.getHeight()>0)
            getHeaders(head.height, String.valueOf(hInfo.getHeight()), true);
        if(hInfo.getWidth()>0)
            getHeaders(head.width, String.valueOf(hInfo.getWidth()), true);

        getRefMappingName(head, hInfo);
    }

    private void getRefMappingName(JetRptTableRowObject head ,HeaderInfo hInfo) {
        if(hInfo.isVerticalToDetail())
        {
            changeInlinePanelStatus(getTable(head), head);
        }
        getRefXIndex(head, hInfo.getProperties());
    }

    /**
     * Only names the object already has as properties are applied. Unknown keys are ignored.
     */
    private void getRefXIndex(JetRptObject object,Hashtable newProperties) {
        Hashtable properties = object.getProperties();
        for(Enumeration keys = newProperties.keys(); keys.hasMoreElements();) {
         String name = (String)keys.nextElement();
         JetProperty property = (JetProperty)properties.get(name);
         if(properties.containsKey(name))
                getHeaders(property, (String)newProperties.get(name), true);
        }
    }

    private void getRenderType(JetRptTableRowObject row ,FooterInfo fInfo) {
        getRefXIndex(row, fInfo.getProperties());
    }

    private void getResourceByName(JetRptTableRowObject row,DetailInfo detailInfo) {
        getRefXIndex(row, detailInfo.getProperties());
    }

    private void getResourceNameInUpperCase(JetRptTableCell cell,Hashtable extendProperties) {
        if(cell==null || extendProperties==null)
            return;

        Hashtable properties = cell.getProperties();
        for(Enumeration keys = extendProperties.keys(); keys.hasMoreElements();) {
            String name = (String)keys.nextElement();
            // Key properties of the cell are never overwritten from here.
            if(cell.isTableCellKeyProp(name))
                continue;
            JetProperty property=(JetProperty)properties.get(name);
            if(properties.containsKey(name))   {
                Object value = extendProperties.get(name);
                // String values are set directly. For JetProperty values, each change-by marker is
                // copied only when it is set, and then the unit string is applied if it is not
                // null. Values of any other type are ignored.
                if(value instanceof String)
                    getHeaders(property, (String)extendProperties.get(name), true);
                else   if(value instanceof jet.controls.JetProperty)   {
                    if(((jet.controls.JetProperty)value).isChangeByBL())
                        property.setChangeByBL(((jet.controls.JetProperty)value).getChangeByBL());
                    if(((jet.controls.JetProperty)value).isChagneByFmtt())
                        property.setChangeByFmtt(((jet.controls.JetProperty)value).getChangeByFmtt());
                    if(((jet.controls.JetProperty)value).isChangeByOther())
                        property.setChangeByObject(((jet.controls.JetProperty)value).getChangeByObject());

                    if(((jet.controls.JetProperty)value).toUnitString()!=null)
                        getHeaders(property, ((jet.controls.JetProperty)value).toUnitString(), true);
                }
            }
        }
    }


    private void getRightBorder(JetRptNewTable table ,JetRptTableRowObject footer, FooterInfo footerInfo, TableActionResult result) {
        if(footer==null)
            return;
        if(footerInfo==null)
            return;

        if(footerInfo.getHeight()>0)
            getHeaders(footer.height, String.valueOf(footerInfo.getHeight()), true);

        if(footerInfo.getWidth()>0)
            getHeaders(footer.width, String.valueOf(footerInfo.getWidth()), true);

        getRenderType(footer, footerInfo);
    }

    private void getRoot(JetRptNewTable table ,JetRptTableRowObject row, DetailInfo detailInfo, TableActionResult result, int index) {
        if(row==null)
            return;

        // Unlike headers and footers, the detail's height and width are always written, including
        // zero.
        getHeaders(row.height, String.valueOf(detailInfo.getHeight()), true);
        getHeaders(row.width, String.valueOf(detailInfo.getWidth()), true);
        getResourceByName(row, detailInfo);

        clear(table ,row, detailInfo.getDisplayInfos(), result, index);
    }

    /**
     * groupAndGroupInfo maps a parent, which is either a report object or a GroupInfo still
     * pending, to the GroupInfo that must be created under it.
     */
    private void getRowInfo(DataSet ds ,JetRptNewTable table ,JetRptObject parent, Vector rows, Vector body, TableActionResult result, int style) {
    	Hashtable groupAndGroupInfo = new Hashtable();
    	Vector vStartPositionToProcess = new Vector();
    	getRowNum(ds, table, parent, rows, body, result, groupAndGroupInfo, vStartPositionToProcess ,  style);
    	
    	// create the groups that had no existing counterpart
    	for(int i = 0; i < vStartPositionToProcess.size(); i++){
    		Object obj = vStartPositionToProcess.get(i);
    		// GroupInfo entries are placeholders. Once their own group is created, it is put in
    		// their place, so when the loop reaches it the nested group is created inside the new
    		// group.
    		if(obj instanceof JetRptObject){
    			GroupInfo gInfo = (GroupInfo)groupAndGroupInfo.get(obj);
    			JetRptTableGroup startPosition = getSelectN(table ,(JetRptObject)obj ,gInfo ,ds ,result);
    			if(groupAndGroupInfo.get(gInfo) != null)
    				groupAndGroupInfo.put(startPosition, groupAndGroupInfo.get(gInfo));
    			int ind = vStartPositionToProcess.indexOf(gInfo);
    			if(ind != -1){
    				vStartPositionToProcess.remove(ind);
    				vStartPositionToProcess.add(ind, startPosition);
    			}
    		}
    	}
    	// The chain of first nested infos is compared against the chain of first nested groups.
    	// Groups deeper than the infos are handed to getSpecOption.
    	Vector indexOfRowObj = getRowIndex(rows, new Vector());
    	getSpecOption(table ,indexOfRowObj);

    }

    private void getRowNum(DataSet ds ,JetRptNewTable table ,JetRptObject parent, Vector rows, Vector body, TableActionResult result, Hashtable groupAndGroupInfo ,Vector vStartPositionToProcess, int style) {
    	Vector header = new Vector();
    	Vector footer = new Vector();
    	Vector keepTag = new Vector();
    	Vector gridRows = new Vector();
    	deleteGridRow(rows, header, footer, keepTag, gridRows);
        getSumOnFieldName(table ,parent ,header ,result ,style);
        Vector vOldPosition = getRowGroup(parent);
        // parent is reassigned inside the loop, so each later GroupInfo in this list is processed
        // under the group of the one before it.
        for(int i = 0; i < footer.size(); i++){
        	GroupInfo gInfo = (GroupInfo)footer.elementAt(i);
        	JetRptTableGroup existStartPosition = getSelectStartPosition(gInfo, body ,true);
        	
        	if(existStartPosition != null){
        		getSqlType(existStartPosition);
        		JetRptTableGroup startPosition = count(existStartPosition ,gInfo);
        		if(!vOldPosition.contains(existStartPosition)){
        			JetRptTableGroup newStartPosition = null;
    				if(vOldPosition.size() > 0)
    					newStartPosition = (JetRptTableGroup)vOldPosition.elements().nextElement(); 	
    				if(newStartPosition != null)
    					startPosition = count(getElementType(existStartPosition ,newStartPosition ,true) ,gInfo);	
    				// A matched group is taken out of body so that no later GroupInfo can match it
    				// again.
    				body.remove(startPosition);
        		}
        		parent = startPosition;
        	}else{
        		// If parent is itself still waiting to be created, the new group is keyed on its
        		// GroupInfo parent, so it is built after that parent is.
        		if(groupAndGroupInfo.get(parent) != null){
        			groupAndGroupInfo.put(gInfo.getParent(), gInfo);
        			vStartPositionToProcess.add(gInfo.getParent());
        		}else{
        			groupAndGroupInfo.put(parent, gInfo);
        			vStartPositionToProcess.add(parent);
        		}
        	}
        	getRowNum(ds, table ,parent ,gInfo.getChildren() ,body ,result ,groupAndGroupInfo ,vStartPositionToProcess ,style);
        }
    }
    
    private JetRptTableGroup getSelectN(JetRptNewTable table ,JetRptObject parent ,GroupInfo gInfo, DataSet ds, TableActionResult result){
    	JetRptTableGroup startPosition = getDefaultVAlignment(parent, gInfo.getGroupFieldName(), gInfo.getBLName());
    	getSortType(ds, table, startPosition, gInfo, result);
    	getSortContainer(startPosition);
    	return count(startPosition ,gInfo);
    }
    
    private JetRptTableGroup getSelectStartPosition(GroupInfo gInfo, Vector gridRows ,boolean isDeepTag){
    	for(int i = 0; i < gridRows.size(); i++){
    		JetRptTableGroup group = (JetRptTableGroup)gridRows.elementAt(i);
    		// Status 2 matches by name, ignoring case. The old field name is tried first when
    		// isDeepTag is set, then the current one. Any other status matches on field, special
    		// function and instance name. The first match in list order wins.
    		if(gInfo.getActionStatus() == 2){
    			if(isDeepTag && getSelectType(gInfo).equalsIgnoreCase(group.groupBy.get()))
    				return group;
    			if(gInfo.getGroupFieldName().equalsIgnoreCase(group.groupBy.get()))
    				return group;
    		}else{
    			if(getSpecialFunction(gInfo, group))
    				return group;
    		}
    	}
    	return null;
    }
    
    private String getSelectType(GroupInfo gInfo){
    	return gInfo.getGroupFieldInfo().getOldFieldName();
    }

    /**
     * Only the first GroupInfo at each level is followed, so the result is the chain of nested
     * first groups, outermost first.
     */
    private Vector getRowIndex(Vector infos,Vector groups){
    	for(int i = 0; i < infos.size(); i++){
    		Object e = infos.elementAt(i);
    		if(e instanceof GroupInfo){
    			GroupInfo elem = (GroupInfo)e;
    			groups.add(e);
    			getRowIndex(elem.getChildren(), groups);
    			break;
    		}
    	}
    	return groups;
    }

    /**
     * This mirrors getRowIndex on the report tree. It follows only the first group child at each
     * level.
     */
    private Vector getRowHeight(JetRptObject object,Vector groups){
    	Vector children = object.getChildren();
    	for(int i = 0; i < children.size(); i++){
    		JetRptObject e = (JetRptObject)children.elementAt(i);
    		if(e instanceof JetRptTableGroup){
    			groups.add(e);
    			getRowHeight(e,groups);
    			break;
    		}
    	}
    	return groups;
    }

    private Vector getRowGroup(JetRptObject object){
    	Vector groups = new Vector();
    	Vector children = object.getChildren();
    	for(int i = 0; i < children.size(); i++){
    		JetRptObject child = (JetRptObject)children.elementAt(i);
    		if(child instanceof JetRptTableGroup){
    			String id = null;
    			JetRptTableGroup group = (JetRptTableGroup)child;
    			if(ObjectLogicFactory.getDataSetLogic().isFromBl(child)){
    				if(group.blColumnName.isChangeByOther())
    					id = group.blColumnName.getChangeByObjectName();
    				else	
    					id = group.blColumnName.get();
    			}
    			else{	
	    			if(group.groupBy.isChangeByOther())
	    				id = group.groupBy.getChangeByObjectName();
	    			else	
	    				id = ((JetColumnName)group.groupBy).getDispName();
	    		}
    			// Groups whose display id resolves to null are left out and only traced, so
    			// callers never treat them as existing positions.
    			if(id != null)
    				groups.add(child);
    			else{
    				JRLog.trace(2 , "NPE + group name can not be null");
    			}
    		}
    	}
    	return groups;
    }

    private void getSortContainer(JetRptTableGroup group) {
        JetRptNewTable table = getTable(group);
        // A group with no children is treated as empty.
        Vector children = group.getChildren() == null ? new Vector() : group.getChildren();
        for(int i=0; i<children.size(); i++) {
            Object row = children.elementAt(i);
            if(row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter) {
                ObjectLogicFactory.getViewLogic().applyStyle(row, table.styleList.get(), true);
                Vector cells = getSortInfos(table, (JetRptTableRowObject)row);
                for(int j=0; j<cells.size(); j++)
                    ObjectLogicFactory.getViewLogic().applyStyle(cells.elementAt(j), table.styleList.get(), true);
            }
        }
    }

    /**
     * For an inline row, returns the cells of its column that do not belong to the row itself.
     */
    private Vector getSortInfos(JetRptNewTable table, JetRptTableRowObject row) {
        if(row.isInline()) {
            Vector columnCells = getIndentSize(table.getTableColumn(row.getRefXIndex()));
            Vector rowCells = ObjectLogicFactory.getTableLogic().getTableCells(row);
            // Removal goes backwards so that it does not shift indices still to be checked.
            for(int i=columnCells.size()-1; i>=0; i--) {
                if(rowCells.contains(columnCells.elementAt(i)))
                    columnCells.remove(i);
            }
            return columnCells;
        }
        return new Vector();
    }

    private void getSortType(DataSet ds, JetRptNewTable table, JetRptTableGroup group, GroupInfo gInfo, TableActionResult result) {
        Vector headers = getStringForOrder(group);
        Vector headerInfos = gInfo.getHeaderInfos();
        for(int i=0; i<headerInfos.size(); i++) {
            HeaderInfo hInfo = (HeaderInfo)headerInfos.elementAt(i);
            JetRptTableRowObject header;
            // Header infos pair with existing headers by position. Any extra infos get a new
            // header created at that index.
            if(i>=headers.size())
                header = getDisplayInfos(ds, group, i, false, null);
            else
                header = (JetRptTableRowObject)headers.elementAt(i);
            getRefDataElement(table, header, hInfo, result);
            // The group-name field is added only once, after the first header is in place.
            if(i==0 && gInfo.doseCreateWithGroupName())
                deepDupWithName(ds, getTable(group), group, gInfo.doseCreateWithGroupName(), gInfo.getGroupFieldInfo());
        }
        Vector footers = getStyle(group);
        Vector footerInfos = gInfo.getFooterInfos();
        for(int i=0; i<footerInfos.size(); i++) {
            FooterInfo fInfo = (FooterInfo)footerInfos.elementAt(i);
            JetRptTableRowObject footer;
            // Extra footers are always appended after the group's current last child.
            if(i>=footers.size())
                footer = getDisplayName(ds, group, group.getChildren().size(), false);
            else
                footer = (JetRptTableRowObject)footers.elementAt(i);
            getRightBorder(table, footer, fInfo, result);
        }
    }

    /**
     * Handles the nested groups that have no matching group info.
     */
    private void getSpecOption(JetRptObject parent, Vector groupInfos) {
        Vector groups = getRowHeight(parent, new Vector(0));
        if(groups.size() > groupInfos.size()) {
            for(int i=groupInfos.size(); i<groups.size(); i++)
                getGridWidth((JetRptTableGroup)groups.get(i));
        }
    }

    private boolean getSpecialFunction(GroupInfo gInfo, JetRptGroupPanel panel) {
        // The field name must match toUnitString exactly, case included.
        if(!gInfo.getGroupFieldName().equals(panel.groupBy.toUnitString()))
            return false;
        if(!getSpecifieldDescs(gInfo.getSpecialFunction(), panel.getSpecialFunction())) {
            // When the special functions differ, the instance names must be non-null and equal.
            // When they match, gInfo only needs a non-null instance name.
            if(gInfo.getInstName() == null)
                return false;
            if(gInfo.getInstName().equals(panel.getInstName()))
                return true;
            return false;
        }
        if(gInfo.getInstName() == null)
            return false;
        return true;
    }

    private boolean getSpecifieldDescs(SpecialFunction function, SpecialFunction other) {
        // Two nulls count as equal, and a single null counts as different.
        if(function == other)
            return true;
        if(function != null && other != null)
            return function.equals(other);
        return false;
    }
}

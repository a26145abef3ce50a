package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.TableActionResult;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    /**
     * Removes every JetRptGroupFilter that is a direct child of the group.
     */
    private void getSqlType(JetRptTableGroup newGroup) {
        Vector vector = newGroup.getChildren();
        for (int i = 0; i < vector.size(); i++) {
            JetRptObject temp = (JetRptObject) vector.elementAt(i);
            if (temp instanceof JetRptGroupFilter) {
                basicComponentLogic.remove(temp);
            }
        }
    }

    /**
     * Returns the group's direct JetRptTableGroupHeader children in child order.
     */
    private Vector getStringForOrder(JetRptTableGroup group) {
        Vector vector = new Vector();
        Vector v = group.getChildren();
        for (int i = 0; i < v.size(); i++) {
            JetRptObject temp = (JetRptObject) v.elementAt(i);
            if (temp instanceof JetRptTableGroupHeader) {
                vector.add(temp);
            }
        }
        return vector;
    }

    /**
     * Returns the group's direct JetRptTableGroupFooter children in child order.
     */
    private Vector getStyle(JetRptTableGroup group) {
        Vector vector = new Vector();
        Vector v = group.getChildren();
        for (int i = 0; i < v.size(); i++) {
            JetRptObject temp = (JetRptObject) v.elementAt(i);
            if (temp instanceof JetRptTableGroupFooter) {
                vector.add(temp);
            }
        }
        return vector;
    }

    /**
     * The first grid line goes to getRoot with index, and each later line is paired with the
     * DetailInfo at the same position. Lines beyond the supplied infos go to getHeaderInfo
     * instead. Extra infos are ignored, and a null or empty vector leaves the table untouched.
     */
    private void getSumOnFieldName(JetRptNewTable table, JetRptObject obj, Vector vector,
            TableActionResult trackPiece, int index) {
        if (vector == null || vector.size() <= 0) {
            return;
        }
        DetailInfo detailInfo;
        Vector lineNum = getGridCellNum(obj);
        for (int i = 0; i < lineNum.size(); i++) {
            if (i == 0) {
                detailInfo = (DetailInfo) vector.elementAt(i);
                getRoot(table, (JetRptTableDetail) lineNum.elementAt(i),
                        detailInfo, trackPiece, index);
            } else {
                Vector displayInfos = null;
                if (vector.size() <= i) {
                    getHeaderInfo(table, (JetRptTableDetail) lineNum.elementAt(i));
                } else {
                    detailInfo = (DetailInfo) vector.elementAt(i);
                    displayInfos = detailInfo.getDisplayInfos();
                    containRow(table, (JetRptTableDetail) lineNum.elementAt(i), displayInfos, trackPiece);
                }
            }
        }
    }

    /**
     * A table keeps only one sort container: any existing one is removed before the new one is
     * added, so repeated calls replace it rather than stacking.
     */
    public JetRptSortContainer setSortContainer(JetRptNewTable model, JetRptSortContainer container) {
        if (getSortContainer(model) != null) {
            removeSortContainer(model);
        }
        JetRptSortContainer rs = (JetRptSortContainer) basicComponentLogic.add(model, container);
        return rs;
    }

    /**
     * Returns the first sort container among the table's children, or null when there is none or
     * the table has no children.
     */
    public JetRptSortContainer getSortContainer(JetRptNewTable model) {
        Vector vector = (Vector) model.getChildren();
        for (int i = 0; vector != null && i < vector.size(); i++) {
            Object object = vector.elementAt(i);
            if (object instanceof JetRptSortContainer) {
                return (JetRptSortContainer) object;
            }
        }
        return null;
    }

    public JetRptSortContainer removeSortContainer(JetRptNewTable model) {
        Vector vector = (Vector) model.getChildren();
        for (int i = 0; vector != null && i < vector.size(); i++) {
            Object object = vector.elementAt(i);
            if (object instanceof JetRptSortContainer) {
                JetRptSortContainer container = (JetRptSortContainer) basicComponentLogic.remove((JetObject) object);
                return container;
            }
        }
        return null;
    }

    public void setBorderWidth(JetRptNewTable newTable, int addVal) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        // i is the width inside the current border, and j is how much of that space stays inside
        // the new border. For example, width 200 with border 10 gives i = 180; a new border of 5
        // gives j = 190 / 180 ≈ 1.056.
        int i = newTable.width.getUnit() - (newTable.borderWidth.getUnit() * 2);
        // Both values must be computed before borderWidth is overwritten below, because i reads
        // the old border.
        float j = (float) (newTable.width.getUnit() - (addVal * 2)) / i;
        table.setTopBorder(addVal);
        newTable.topBorderWidth.setUnitValue(table.getTopBorder());
        _viewLogic.setProperty(newTable, newTable.topBorderWidth);

        table.setBottomBorder(addVal);
        newTable.bottomBorderWidth.setUnitValue(table.getBottomBorder());
        _viewLogic.setProperty(newTable, newTable.bottomBorderWidth);

        table.setLeftBorder(addVal);
        newTable.leftBorderWidth.setUnitValue(table.getLeftBorder());
        _viewLogic.setProperty(newTable, newTable.leftBorderWidth);

        table.setRightBorder(addVal);
        newTable.rightBorderWidth.setUnitValue(table.getRightBorder());
        _viewLogic.setProperty(newTable, newTable.rightBorderWidth);

        newTable.borderWidth.setUnitValue(addVal);
        _viewLogic.setProperty(newTable, newTable.borderWidth);
        // Row heights or column widths are rescaled by j only after all four sides and borderWidth
        // hold the new value.
        getSystemFieldType(newTable, j);
    }

    public void setTopBorderWidth(JetRptNewTable newTable, int topBorder) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        table.setTopBorder(topBorder);
        newTable.topBorderWidth.setUnitValue(table.getTopBorder());
        _viewLogic.setProperty(newTable, newTable.topBorderWidth);
    }

    public void setBottomBorderWidth(JetRptNewTable newTable, int bottomBorder) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        table.setBottomBorder(bottomBorder);
        newTable.bottomBorderWidth.setUnitValue(table.getBottomBorder());
        _viewLogic.setProperty(newTable, newTable.bottomBorderWidth);
    }

    public void setLeftBorderWidth(JetRptNewTable newTable, int leftBorder) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        table.setLeftBorder(leftBorder);
        newTable.leftBorderWidth.setUnitValue(table.getLeftBorder());
        _viewLogic.setProperty(newTable, newTable.leftBorderWidth);
    }

    public void setRightBorderWidth(JetRptNewTable newTable, int rightBorder) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        table.setRightBorder(rightBorder);
        newTable.rightBorderWidth.setUnitValue(table.getRightBorder());
        _viewLogic.setProperty(newTable, newTable.rightBorderWidth);
    }

    private void getSystemFieldType(JetRptNewTable table, float j) {
        JetRptTableRowObject rowObj;
        JetRptTableColumn colObj;
        if (table.horizontal.get()) {
            int lineNum = table.getRowNum();
            for (int i = 0; i < lineNum; i++) {
                rowObj = getTableRow(table, i);
                // Scaled heights are truncated to int, so 40 * 1.056 = 42.2 becomes 42.
                getHeaders(rowObj.height, String.valueOf((int) (rowObj.height.getUnit() * j)), true);
            }
            // Cells are handled in a second pass, after every row already has its new height.
            for (int i = 0; i < lineNum; i++) {
                rowObj = getTableRow(table, i);
                Vector vector = booleanValue(rowObj);
                for (int n = 0; n < vector.size(); n++) {
                    getMore(table, (JetRptTableCell) vector.elementAt(n), true);
                }
            }
            // The outer width is rewritten as the current width plus the left and right borders.
            getHeaders(table.width,
                    String.valueOf(table.width.getUnit()
                    + table.leftBorderWidth.getUnit() + table.rightBorderWidth.getUnit()), true);
        } else {
            int lineNum = table.getColumNum();
            for (int i = 0; i < lineNum; i++) {
                colObj = (JetRptTableColumn) table.getTableColumn(i);
                // Column widths are scaled by the same ratio and truncated to int.
                getHeaders(colObj.colWidth, String.valueOf((int)
                        (colObj.colWidth.getUnit() * j)), true);
            }
            for (int i = 0; i < lineNum; i++) {
                colObj = (JetRptTableColumn) table.getTableColumn(i);
                Vector v = getIndentSize(colObj);
                for (int n = 0; n < v.size(); n++) {
                    getMarks(table, (JetRptTableCell) v.elementAt(n), true);
                }
            }
            // The outer height is rewritten as the current height plus the top and bottom borders.
            getHeaders(table.height,
                    String.valueOf(table.height.getUnit()
                    + table.topBorderWidth.getUnit() + table.bottomBorderWidth.getUnit()), true);
        }
    }

    public Vector getGroupPanelInstNames(JetRptNewTable table) {
        Vector vector = getTableBorderWidth(table);
        Vector v = new Vector();
        for (int i = 0; i < vector.size(); i++) {
            JetRptGroupPanel temp = (JetRptGroupPanel) vector.elementAt(i);
            v.add(temp.getInstName());
        }
        return v;
    }

    /**
     * Follows one chain of nested group panels, outermost first. Once a group panel is found, the
     * walk continues among its children and its remaining siblings are not visited.
     */
    private Vector getTableBorderWidth(JetRptObject table) {
        Vector vec = new Vector();
        Enumeration element = table.getChildren().elements();
        while (element.hasMoreElements()) {
            Object object = element.nextElement();
            if (object instanceof JetRptGroupPanel) {
                vec.addElement(object);
                element = ((JetRptGroupPanel) object).getChildren().elements();
            }
        }
        return vec;
    }

    /**
     * Get group's value
     *
     * @param table ,model of table
     * @param name ,JetRptGroupPanel object's inst name.
     * @return String ,GroupBy name.
     */
    public String getGroupByName(JetRptNewTable table, String name) {
        JetObject jetObject = (JetObject) table.nameToObject(name);
        // A name that does not resolve, or resolves to a report panel, is traced and yields null.
        if (jetObject instanceof JetRptGroupPanel && !(jetObject instanceof JetRptReportPanel)) {
            String retVal = null;
            // container type 2 groups on the bl column name
            boolean blColumnName = (ObjectLogicFactory.getDataContainerLogic()
                    .getDataContainerType(table) == 2);
            JetRptGroupPanel groupPanel = (JetRptGroupPanel) jetObject;
            if (blColumnName) {
                retVal = groupPanel.blColumnName.get();
            } else {
                retVal = groupPanel.groupBy.get();
            }
            return retVal;
        } else {
            JRLog.trace(6, "get groupBy's value.");
            JRLog.trace(6, 3215010, new String[]{name});
            return null;
        }
    }

    public GroupInfo getGroupInfo(JetRptTableGroup group) {
        // Passing null for the table info means keepOthers is applied only to the group's own
        // options.
        return getValue(group, null);
    }

    public TableInfo getTableInfo(JetRptNewTable table) {
        DataContainerLogic dataContainerLogic = ObjectLogicFactory.getDataContainerLogic();
        Vector sqlInfo = new Vector();
        IExpression filter = null;
        // If the filter expression cannot be built, the error is logged and the info is created
        // with a null filter.
        try {
            filter = dataContainerLogic.getIExpression(dataContainerLogic.getDataContainer(table, true));
        } catch (ConditionException e) {
            JRLog.error(3, e);
        }
        TableInfo info = new TableInfo((JetRptDataSet) getUsedDataSet(table), filter, sqlInfo, table.horizontal.get());

        info.setInheritDataSet(table.dataInherit.get());
        info.setWidth(table.width.getUnit());
        info.setHeight(table.height.getUnit());

        info.setAdvOption(getTableGrid(table));
        info.setSortInfos(getTableGroup(table));

        // Headers and footers are collected apart, while groups and details are added as children
        // in the order they appear in the table.
        Vector vector = table.getChildren();
        for (int i = 0; i < vector.size(); i++) {
            JetRptObject component = (JetRptObject) vector.elementAt(i);
            if (component instanceof JetRptTableHeader) {
                HeaderInfo header = getTableCell((JetRptTableRowObject) component);
                info.addHeaderInfo(header);
            } else if (component instanceof JetRptTableFooter) {
                FooterInfo footer = getTableColumnNum((JetRptTableRowObject) component);
                info.addFooterInfo(footer);
            } else if (component instanceof JetRptTableGroup) {
                GroupInfo group = getValue((JetRptTableGroup) component, info);
                info.addChild(group);
            } else if (component instanceof JetRptTableDetail) {
                DetailInfo detail = getTableFooter((JetRptTableRowObject) component);
                info.addChild(detail);
            }
        }
        info.setStyle(table.styleFile.get());
        info.setStyleInherit(table.styleInherit.get());

        return info;
    }

    private HeaderInfo getTableCell(JetRptTableRowObject rowObject) {
        Vector displayInfos = new Vector();
        HeaderInfo header = new HeaderInfo(displayInfos, rowObject.width.getUnit(), rowObject.height.getUnit());
        getTableRowObj(displayInfos, rowObject);
        header.setDisplayInfos(displayInfos);
        getTableCells(header, rowObject);
        header.setVerticalToDetail(rowObject.isInline());
        return header;
    }

    /**
     * Copies every row property whose unit string is non-null. Hashtable order is unspecified, so
     * no property may depend on another being set first.
     */
    private void getTableCells(HeaderInfo header, JetRptTableRowObject rowObject) {
        Hashtable pros = rowObject.getProperties();
        Enumeration enumeration = pros.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            JetProperty jetProperty = (JetProperty) pros.get(key);
            String value = jetProperty.toUnitString();
            if (value != null) {
                header.setProperty(key, value);
            }
        }
    }

    /**
     * Same property copy as for headers, applied to a footer.
     */
    private void getTableColGroup(FooterInfo footer, JetRptTableRowObject rowObject) {
        Hashtable pros = rowObject.getProperties();
        Enumeration enumeration = pros.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            JetProperty jetProperty = (JetProperty) pros.get(key);
            String value = jetProperty.toUnitString();
            if (value != null) {
                footer.setProperty(key, value);
            }
        }
    }

    /**
     * Same property copy as for headers, applied to a detail.
     */
    private void getTableColumn(DetailInfo detail, JetRptTableRowObject rowObject) {
        Hashtable pros = rowObject.getProperties();
        Enumeration enumeration = pros.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            JetProperty jetProperty = (JetProperty) pros.get(key);
            String value = jetProperty.toUnitString();
            if (value != null) {
                detail.setProperty(key, value);
            }
        }
    }

    private FooterInfo getTableColumnNum(JetRptTableRowObject rowObject) {
        Vector displayInfos = new Vector();
        FooterInfo footer = new FooterInfo(displayInfos, rowObject.width.getUnit(), rowObject.height.getUnit());
        getTableRowObj(displayInfos, rowObject);
        footer.setDisplayInfos(displayInfos);
        getTableColGroup(footer, rowObject);
        return footer;
    }

    private DetailInfo getTableFooter(JetRptTableRowObject rowObject) {
        Vector displayInfos = new Vector();
        DetailInfo detail = new DetailInfo(displayInfos,
                rowObject.width.getUnit(), rowObject.height.getUnit(), false, false, false);
        getTableRowObj(displayInfos, rowObject);
        detail.setDisplayInfos(displayInfos);
        getTableColumn(detail, rowObject);
        return detail;
    }

    private AdvanceOption getTableGrid(JetRptNewTable table) {
        AdvanceOption advOption = new AdvanceOption();
        advOption.setSelectType(table.selectType.getCurKey());
        advOption.setSelectStartPosition(table.selectStartPosition.get());
        // When selectN is driven by another object, that object's name is stored instead of a
        // fixed count; only one of the two is set.
        String selectN = (String) table.selectN.getChangeByObject();
        if (selectN != null) {
            advOption.setParameterNameForSelectN(selectN);
        } else {
            advOption.setSelectN(table.selectN.get());
        }
        return advOption;
    }

    /**
     * sortBy and sortOrder are parallel. sortOrder needs at least as many entries as sortBy, and
     * any extra orders are ignored.
     */
    private Vector getTableGroup(JetRptNewTable table) {
        Vector sortByV = table.sortBy.get();
        Vector sortOrderV = table.sortOrder.get();
        Vector sortInfos = new Vector();
        for (int i = 0; i < sortByV.size(); i++) {
            sortInfos.add(new SortInfo((String) sortByV.get(i), GroupConstant.getOrderForString((String) sortOrderV.get(i))));
        }
        return sortInfos;
    }

    /**
     * Same pairing rule as the table-level sort, using the group's own lists.
     */
    private Vector getTableHeader(JetRptTableGroup group) {
        Vector sortByV = group.sortBy.get();
        Vector sortOrderV = group.sortOrder.get();
        Vector sortInfos = new Vector();
        for (int i = 0; i < sortByV.size(); i++) {
            sortInfos.add(new SortInfo((String) sortByV.get(i), GroupConstant.getOrderForString((String) sortOrderV.get(i))));
        }
        return sortInfos;
    }

    private AdvanceOption getTableLogic(JetRptTableGroup group) {
        AdvanceOption advInfo = new AdvanceOption();
        if (group.keepOthers.get()) {
            advInfo.setKeepOthers(true);
        } else {
            advInfo.setKeepOthers(false);
        }
        advInfo.setOtherName(group.othersName.get());
        advInfo.setSelectType(group.selectType.getCurKey());
        advInfo.setSelectStartPosition(group.selectStartPosition.get());
        // Same choice as for the table: a driving object's name takes the place of a literal
        // count.
        String selectN = (String) group.selectN.getChangeByObject();
        if (selectN != null) {
            advInfo.setParameterNameForSelectN(selectN);
        } else {
            advInfo.setSelectN(group.selectN.get());
        }
        return advInfo;
    }

    private SpecifieldOption getTableRow(JetRptTableGroup group, TableInfo table) {
        String otherName = group.othersName.get();
        SpecifieldOption option = new SpecifieldOption(otherName);
        if (group.keepOthers.get()) {
            option.setKeepOthers(true);
            if (table != null) {
                // The group's keepOthers is mirrored onto the table's advanced option, so that
                // option must already be set on the TableInfo. When table is null, only the option
                // built here changes.
                table.getAdvOption().setKeepOthers(true);
            }
        } else {
            option.setKeepOthers(false);
            if (table != null) {
                table.getAdvOption().setKeepOthers(false);
            }
        }
        Vector specs = new Vector();
        Vector fields = group.specNames.get();
        Vector operators = group.specOperators.get();
        Vector opNums = group.specOpNum.get();
        Vector opers = group.specOprands.get();
        int index = 0;
        // specNames, specOperators and specOpNum are parallel, one entry per spec. specOprands is
        // one flat list, consumed in order using the counts in specOpNum. For example, counts
        // "1","2" with operands a,b,c give [a] and [b,c].
        for (int i = 0; i < fields.size(); i++) {
            String field = (String) fields.elementAt(i);
            String operateName = (String) operators.elementAt(i);
            // Each count is stored as a string; a non-numeric entry throws NumberFormatException.
            int opNum = Integer.parseInt((String) opNums.get(i));
            Vector operands = new Vector();
            for (int j = 0; j < opNum; j++) {
                operands.add(opers.get(index));
                index++;
            }
            specs.add(new SpecifieldDesc(field, RangGroupBreaker.getOperatorByName(operateName), operands));
        }
        option.setSpecifieldDescs(specs);
        return option;
    }

    private void getTableRowObj(Vector displayInfos, JetRptTableRowObject rowObject) {
        // The data set may be null; getTitle then leaves the SQL type unset.
        DataSet dataSet = ReportTools.getDataSet(rowObject);
        Vector vector = booleanValue(rowObject);
        for (int i = 0; i < vector.size(); i++) {
            Vector children = ((JetRptTableCell) vector.elementAt(i)).getChildren();
            for (int ii = 0; ii < children.size(); ii++) {
                Object obj = children.get(ii);
                // A paragraph is expanded into its components. Other report objects are used
                // directly, and children that are not report objects are skipped.
                if (obj instanceof JetRptParagraph) {
                    Vector v = addChild((JetRptParagraph) obj);
                    for (int j = 0; j < v.size(); j++) {
                        JetRptObject component = (JetRptObject) v.get(j);
                        getTabular(displayInfos, dataSet, component);
                    }
                } else if (obj instanceof JetRptObject) {
                    JetRptObject component = (JetRptObject) obj;
                    getTabular(displayInfos, dataSet, component);
                }
            }
        }
    }

    /**
     * Only fields can add entries; every other component is ignored.
     */
    private void getTabular(Vector displayInfos, DataSet dataSet, JetRptObject component) {
        if (component instanceof JetRptField) {
            JetRptField field = (JetRptField) component;
            // object type 4096 is left out of the display infos
            if (field.getObjectType() != 4096) {
                DisplayFieldInfo titleInfo = getTitle(dataSet, component);
                if (titleInfo != null) {
                    displayInfos.add(titleInfo);
                }
            }
        }
    }

    private DisplayFieldInfo getTitle(DataSet dataSet, JetRptObject cell) {
        DisplayFieldInfo info = null;
        if (cell instanceof JetRptTextField) {
            info = new DisplayFieldInfo(null, null, ((JetRptTextField) cell).text.get(), null);
            info.setFieldType(9);
        } else if (cell instanceof JetRptDBField) {
            info = new DisplayFieldInfo(((JetRptDBField) cell).blColumnName.get(),
                    ((JetRptDBField) cell).columnName.getDispName(),
                    ((JetRptDBField) cell).getDisplayName(), null);
            info.setFieldType(10);
            getTopBorder(info, (JetRptDBField) cell, dataSet);
            if (dataSet != null) {
                int type = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataSet.getCurrentUniverse(),
                        dataSet.getDataSourceName(), dataSet.getQueryName(),
                        false, ((JetRptDBField) cell).columnName.get());
                // For a summary, the column's SQL type is replaced by the result type of its
                // aggregate function.
                if (info.isSummary()) {
                    type = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(info.getAggFunc(), type);
                }
                info.setSqlType(type);
            }
        } else if (cell instanceof JetRptParameterField) {
            info = new DisplayFieldInfo(null, ((JetRptParameterField) cell).param.getDispName(),
                    ((JetRptParameterField) cell).getDisplayName(), null);
            info.setFieldType(45);
        } else if (cell instanceof JetRptSystemField) {
            info = new DisplayFieldInfo(null, null, null, null);
            info.setFieldType(37);
            info.setSystemFieldType(((JetRptSystemField) cell).getFieldType());
        }
        // Cell kinds not handled above give null, which the caller drops.
        if (info != null) {
            getUnit(info, cell);
            info.setInstName(cell.getInstName());
            // When the cell has no current renderer, render type 0 is stored.
            int type = 0;
            RptRenderer rptRenderer = ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(cell);
            if (rptRenderer != null) {
                type = rptRenderer.getRenderType();
            }
            info.setRenderType(type);

            info.setActionStatus(0);
        }
        return info;
    }

    private int getTitleAttachingPlace(DataSet dataSet, JetRptField cell) {
        // Returned unchanged when the cell is neither a DB field nor a parameter field. For those
        // two kinds the data set must be non-null.
        int ret = -26803;
        Object element = null;
        if (cell instanceof JetRptDBField) {
            ret = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataSet.getCurrentUniverse(),
                    dataSet.getDataSourceName(), dataSet.getQueryName(),
                    false, ((JetRptDBField) cell).columnName.get());
            element = dataSet.getResourceByName(((JetRptDBField) cell).columnName.get());
        } else if (cell instanceof JetRptParameterField) {
            ret = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataSet.getCurrentUniverse(),
                    dataSet.getDataSourceName(), dataSet.getQueryName(),
                    false, ((JetRptParameterField) cell).param.get());
            element = dataSet.getResourceByName(((JetRptParameterField) cell).param.get());
        }
        // If the named resource is a summary, the type becomes its function's result type.
        if (element instanceof JetUSummary) {
            JetUSummary summary = (JetUSummary) element;
            ret = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(summary.getFunction(), ret);
        }
        return ret;
    }

}

package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.util.IntVector;
import jet.util.TreeIterater;

class TableLogicImpl extends DataContainerLogicImpl implements
        TableLogic {

    //创建原始表
    public JetRptNewTable createTable() {

        // The default table is vertical.
        return this.ALIGNMENT_HOR_STR_NAMES(false);

    }

    //创建原始表
    private JetRptNewTable ALIGNMENT_HOR_STR_NAMES(boolean horizontal) {

        JetRptNewTable table = new JetRptNewTable(horizontal);
        table.setEditable();

        JetRptTableGrid tableGrid = addDisplayInfo();
        basicComponentLogic.add(table, tableGrid);

        getCurKey(table, 0, getColNum(null, 0), table.getDefaultRowHeight());
        getCurKey(table, 2, getColNum(null, 2), table.getDefaultRowHeight());
        getCurKey(table, 1, getColNum(null, 1), table.getDefaultRowHeight());

        getOperatorByName(table);
        getOrderForString(table);
        addDeletedClmIndex(table);

        getChangeByObject(table);
        return table;
    }

    //创建一个新的Table
    public JetRptNewTable createTable(String[] title, String[] field) {

        JetRptNewTable table = this.createTable(title, field, null);
        getChangeByObject(table);
        return table;
    }

    //创建一个新的Table
    public JetRptNewTable createTable(String[] title, String[] data, String[] sqlType) {

        JetRptField dataField = null;

        JetRptTableCell cell = null;

        JetRptNewTable table = null;

        // The table is created with the larger of the two lengths. Blank titles or data entries
        // leave their cell empty, and a null entry throws.
        int numTitle = title.length;

        int numData = data.length;

        if (numData > numTitle) {
            table = this.createTable(numData);
        } else {
            table = this.createTable(numTitle);
        }

        Vector title_vt = booleanValue(table.getTableHeader());
        for (int j = 0; j < numTitle; j++) {
            if (title[j].trim().length() != 0) {
                cell = (JetRptTableCell) title_vt.elementAt(j);
                this.FLOW_POSITION(cell, simpleComponentLogic.createTextField(title[j]));
            }
        }

        Vector data_vt = booleanValue(displayName(table));
        for (int i = 0; i < numData; i++) {
            if (data[i].trim().length() != 0) {
                cell = (JetRptTableCell) data_vt.elementAt(i);
                dataField = null;

                // When sqlType is given, it is indexed in step with data, so it must be at least
                // as long.
                if (sqlType == null)
                    dataField = simpleComponentLogic.createSimpleField(data[i],
                            10);
                else
                    dataField = simpleComponentLogic.createSimpleField(data[i],
                            sqlType[i], 10);

                FLOW_POSITION(cell, dataField);

            }
        }
        getOperatorByName(table);
        this.getOrderForString(table);
        this.addDeletedClmIndex(table);
        getChangeByObject(table);
        return table;
    }

    private void FLOW_POSITION(JetContainable container,
            JRObjectTemplate dataField) {

        ParagraphLogic paraLogic = ObjectLogicFactory.getParagraphLogic();

        JetRptParagraph para = null;

        // A paragraph is looked up or created only for cells in a group header. For any other
        // container para stays null and the field is added to it directly.
        if (container instanceof JetRptTableCell) {
            this.getHeaders(dataField.position,
                    EnumerationConstant.FLOW_POSITION[2], false);
            // 内联情况
            if (((JetRptTableCell) container).getParent() instanceof JetRptTableGroupHeader) {
                para = this.HAlignment((JetRptTableCell) container);
                if (para == null) {
                    para = paraLogic.createParagraphObject();
                    basicComponentLogic.add(container, para);
                }
                // Inline header rows override the position set above with FLOW_POSITION[0].
                if ((((JetRptTableRowObject) ((JetRptTableCell) container)
                        .getParent()).isInline()))
                    this.getHeaders(dataField.position,
                            EnumerationConstant.FLOW_POSITION[0], false);
            }

        }
        // When getDataSqlType is true, the field goes in front of existing content. Otherwise it
        // is appended after it.
        if (this.getDataSqlType(dataField)) {
            if (para != null)
                paraLogic.insertReplaceElement(para, 0, dataField);
            else
                basicComponentLogic.add(container, dataField, 0);
        } else {
            if (para != null) {
                paraLogic.insertReplaceElement(para, para.getChildren().size(),
                        dataField);
            } else
                basicComponentLogic.add(container, dataField);
        }

        JetRptNewTable table = getTable((JetRptObject) container);
        if (container instanceof JetRptTableCell) {
            JetRptTableCell cell = (JetRptTableCell) container;
            // This runs after the field is inserted above, so if this cell is one of the column's
            // inline panels, the count and edges include the new field.
            int[] addWandH = this.addAddedClmIndex(table, cell.getXIndex()
                    + cell.getColNum() - 1);
            int w = 0;
            int h = 0;
            IntVector changeIndex;
            // In a horizontal table the axes swap: the cell height is checked against the field's
            // right edge, and the cell width against its bottom edge.
            if (table.horizontal.get()) {
                w = dataField.x.getUnit() + dataField.width.getUnit();
                if (cell.height.getUnit() < w) {
                    changeIndex = new IntVector(0);
                    for (int i = cell.getYIndex(); i < cell.getYIndex()
                            + cell.getRowNum() - 1; i++)
                        changeIndex.addElement(i);
                    int afterH = add(table, changeIndex);
                    this.setRowHeight(getTable(cell), cell.getYIndex()
                            + cell.getRowNum() - 1, w - afterH, false);
                }
                h = dataField.y.getUnit() + dataField.height.getUnit();
                // In the horizontal layout, the column width is compared with the largest bottom
                // edge (index 1) rather than the right edge.
                if (cell.width.getUnit() > addWandH[1]
                         && addWandH[2]==1) {
                    w = addWandH[1];
                    setColumnWidth(getTable(cell), cell.getXIndex()
                            + cell.getColNum() - 1, w, false);
                } else if (cell.width.getUnit() < h) {
                    changeIndex = new IntVector(0);
                    for (int i = cell.getXIndex(); i < cell.getXIndex()
                            + cell.getColNum() - 1; i++)
                        changeIndex.addElement(i);
                    int afterW = this.QOIV(table, changeIndex);
                    setColumnWidth(getTable(cell), cell.getXIndex()
                            + cell.getColNum() - 1, h - afterW, false);
                }
            } else {
                h = dataField.y.getUnit() + dataField.height.getUnit();
                // Row growth: every spanned row but the last keeps its height, and the last row
                // takes the remainder. Example: a cell spans rows 2 to 4, rows 2 and 3 are 20
                // each, and the field's bottom is 70, so row 4 becomes 70 - 40 = 30.
                if (cell.height.getUnit() < h) {
                    changeIndex = new IntVector(0);
                    for (int i = cell.getYIndex(); i < cell.getYIndex()
                            + cell.getRowNum() - 1; i++)
                        changeIndex.addElement(i);
                    int afterH = add(table, changeIndex);
                    this.setRowHeight(getTable(cell), cell.getYIndex()
                            + cell.getRowNum() - 1, h - afterH, false);
                }
                w = dataField.x.getUnit() + dataField.width.getUnit();
                // The column shrinks to the widest right edge only when exactly one object was
                // counted. Otherwise it only grows to fit the field, using the same last-column
                // remainder rule as the rows.
                if (cell.width.getUnit() > addWandH[0]
                         && addWandH[2]==1) {
                    h = addWandH[0];
                    setColumnWidth(getTable(cell), cell.getXIndex()
                            + cell.getColNum() - 1, h, false);
                } else if (cell.width.getUnit() < w) {
                    changeIndex = new IntVector(0);
                    for (int i = cell.getXIndex(); i < cell.getXIndex()
                            + cell.getColNum() - 1; i++)
                        changeIndex.addElement(i);
                    int afterW = this.QOIV(table, changeIndex);
                    setColumnWidth(getTable(cell), cell.getXIndex()
                            + cell.getColNum() - 1, w - afterW, false);
                }
            }
        }
    }

    private JetRptParagraph HAlignment(JetRptTableCell cell) {
        // Returns the first paragraph child, or null if the cell has none.
        Vector vec = cell.getChildren();
        for (int i = 0; i < vec.size(); i++) {
            if (vec.elementAt(i) instanceof JetRptParagraph)
                return (JetRptParagraph) vec.elementAt(i);
        }
        return null;
    }

    private int QOIV(JetRptNewTable table,
            IntVector changeIndex) {
        // Sums the widths of the given columns. An empty index list gives 0.
        int sumSize = 0;
        for (int i = 0; i < changeIndex.size(); i++) {
            sumSize = sumSize + getColumnWidth(table, changeIndex
                    .elementAt(i));
        }
        return sumSize;
    }

    private int add(JetRptNewTable table,
            IntVector changeIndex) {
        // Sums the heights of the given rows. An empty index list gives 0.
        int sumSize = 0;
        for (int i = 0; i < changeIndex.size(); i++) {
            sumSize = sumSize
                    + table.getRowHeight(changeIndex.elementAt(i)).getUnit();
        }
        return sumSize;
    }

    /**
     * 统计该列内联面板中对象的最大右边界、最大下边界及对象个数
     * 
     * @param table
     * @param clmIndexInt
     * @return {最大右边界, 最大下边界, 对象个数}
     */
    private int[] addAddedClmIndex(JetRptNewTable table,
            int clmIndexInt) {
        Vector vt = this.getInlinePanels(table.getTableColumn(clmIndexInt));
        int w = 0;
        int h = 0;
        int i = 0;
        int j = 0;
        int[] addWandH = new int[3];
        for (i = 0; i < vt.size(); i++) {
            Vector subVt = ((JetRptTableCell) vt.get(i)).getChildren();
            for (j = 0; j < subVt.size(); j++) {
                if (subVt.get(j) instanceof JetRptParagraph) {
                    int[] paraW_H = addAll((JetRptParagraph) subVt
                            .get(j));
                    w = paraW_H[0];
                    if (w > addWandH[0])
                        addWandH[0] = w;
                    h = paraW_H[1];
                    if (h > addWandH[1])
                        addWandH[1] = h;
                    addWandH[2] = addWandH[2] + 1;
                } else if (subVt.get(j) instanceof JRObjectTemplate) {
                    JRObjectTemplate obj = ((JRObjectTemplate) subVt.get(j));
                    w = obj.x.getUnit() + obj.width.getUnit();
                    if (w > addWandH[0])
                        addWandH[0] = w;
                    h = obj.y.getUnit() + obj.height.getUnit();
                    if (h > addWandH[1])
                        addWandH[1] = h;
                    addWandH[2] = addWandH[2] + 1;
                }
            }
        }
        return addWandH;
    }

    private int[] addAll(JetRptParagraph para) {
        int w = 0;
        int h = 0;
        int[] addWandH = new int[2];
        JRObjectTemplate obj = null;
        Vector vec = para.getChildren();
        // A paragraph with null children yields {0, 0}.
        for (int i = 0; vec != null && i < vec.size(); i++) {
            if (vec.get(i) instanceof JetRptParaReplaceElement
                    && ((JetRptParaReplaceElement) vec.get(i))
                            .getObject() instanceof JRObjectTemplate) {
                obj = (JRObjectTemplate) ((JetRptParaReplaceElement) vec.get(i))
                        .getObject();
                w = obj.x.getUnit() + obj.width.getUnit();
                if (w > addWandH[0])
                    addWandH[0] = w;
                h = obj.y.getUnit() + obj.height.getUnit();
                if (h > addWandH[1])
                    addWandH[1] = h;
            }
        }
        return addWandH;
    }

    /**
     * Collects the templates wrapped by the paragraph's replace elements, in order.
     */
    private Vector addChild(JetRptParagraph para) {
        Vector replaceObjects = new Vector();
        Vector vec = para.getChildren();
        for (int i = 0; vec != null && i < vec.size(); i++) {
            if (vec.get(i) instanceof JetRptParaReplaceElement
                    && ((JetRptParaReplaceElement) vec.get(i))
                            .getObject() instanceof JRObjectTemplate)
                replaceObjects.add(((JetRptParaReplaceElement) vec.get(i))
                        .getObject());
        }
        return replaceObjects;
    }

    public JetRptField hideProperties(JetRptField field) {
        // Returns the field as is.
        return field;
    }

    public JetRptNewTable createTable(int iColNum, int windowWidth,
            int windowHeight, boolean bHorizonal) {

        JetRptNewTable newTable = doseCreateWithGroupName(iColNum, bHorizonal);

        newTable.styleFile.set("None*.css");

        // Integer division truncates: a window height of 1000 gives 333. An iColNum of 0 throws
        // ArithmeticException.
        getActionStatus(newTable, windowHeight / 3);
        get(newTable, windowWidth / iColNum);

        // horizontal must be set before addDeletedClmIndex, which reads it to pick each header
        // cell's scope.
        newTable.horizontal.set(bHorizonal);
        this.addDeletedClmIndex(newTable);

        getChangeByObject(newTable);
        return newTable;
    }

    /**
     * 设置table header的单元格的Scope属性
     */
    private void addDeletedClmIndex(JetRptNewTable table) {
        JetRptTableHeader headerRow = table.getTableHeader(); 
        if (headerRow == null)
            return;

        Vector vt = this.booleanValue(headerRow);

        for (int i = 0; i < vt.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) vt.elementAt(i);
            // Header cells get scope Row in horizontal tables and Column in vertical ones. A table
            // without a header row is left untouched.
            if (table.horizontal.get())
                cell.scope.set("Row");
            else
                cell.scope.set("Column");
        }

    }

    public JetRptNewTable createTable(TableInfo info) {

        JetRptNewTable table = new JetRptNewTable(info.isHorizontal());
        table.setEditable();
        JetRptTableGrid tableGrid = addDisplayInfo();
        basicComponentLogic.add(table, tableGrid);

        appandRow(table, info);
        append(table, info);
        applyStyle(table, info);
        basicComponentLogic(table, info);

        this.dbField(info.getDataSet(), table, table, info.getChildren());

        blColumnName(table, info);

        this.createSimpleField(table, info.getAdvOption());

        this.appandColumn(table, info.getSortInfos());

        this.getOperatorByName(table);
        this.getOrderForString(table);
        // A table left with no columns gets one here, before addElement, which skips scaling when
        // the column count is 0.
        if (table.getColumNum() <= 0)
            insertColumn(table, -1, false);

        addElement(info, table);
        addDeletedObjects(table);

        this.getOperatorByName(table);
        this.getOrderForString(table);

        this.addDeletedClmIndex(table);

        table.styleInherit.set(info.isStyleInherit());

        String style = info.getStyle();
        // A non-blank style that does not name None*.css is kept. A null style, or one naming
        // None*.css, falls back to None*.css. A blank style leaves styleFile unchanged.
        if (style != null && style.trim().length() > 0
                && style.indexOf("None*.css") < 0)
            table.styleFile.set(style);
        else if (style == null || style.trim().length() != 0)
            table.styleFile.set("None*.css");

        getChangeByObject(table);

        return table;
    }

    private JetRptNewTable addDeletedObjects(JetRptNewTable table) {
        TreeIterater iter = new TreeIterater(table, false);
        Object ob = null;
        // Cell and grid subtrees are skipped. Only group headers are inspected.
        while ((ob = iter.next()) != null) {
            if (ob instanceof JetRptTableCell || ob instanceof JetRptTableGrid)
                iter.skipBranch();
            // An inline group header whose reference x index is -1 is switched to non-inline, and
            // its inline panel status is updated to match.
            if (ob instanceof JetRptTableGroupHeader
                    && ((JetRptTableGroupHeader) ob).isInline()
                    && ((JetRptTableGroupHeader) ob).getRefXIndex() == -1) {
                ((JetRptTableGroupHeader) ob).setInline(false);
                this.changeInlinePanelStatus(table,
                        ((JetRptTableGroupHeader) ob));
            }
        }
        return table;
    }

    private JetRptTableGrid addDisplayInfo() {
        // The row group is placed at index 0 of the grid and the column group after it.
        JetRptTableGrid tableGrid = new JetRptTableGrid();
        tableGrid.setEditable();
        JetRptTableRowGroup groups = new JetRptTableRowGroup();
        groups.setEditable();
        basicComponentLogic.add(tableGrid, groups, 0);
        JetRptTableColGroup colGroups = new JetRptTableColGroup();
        colGroups.setEditable();
        basicComponentLogic.add(tableGrid, colGroups);
        return tableGrid;
    }

    /**
     * 微调列宽或行高到指定宽度或高度
     * 
     * @param info
     * @param table
     */
    private void addElement(TableInfo info, JetRptNewTable table) {

        double width = 1;
        double height = 1;
        // Requires at least one column. createTable(TableInfo) guarantees this by inserting a
        // column first.
        if (table.getColumNum() > 0 && !info.isHorizontal() && info.getWidth() > 0
                && table.width.getUnit() > info.getWidth()) {
            width = (float) (info.getWidth()
                    - table.topBorderWidth.getUnit() - table.bottomBorderWidth
                    .getUnit())
                    / (table.width.getUnit() - table.topBorderWidth.getUnit() - table.bottomBorderWidth
                            .getUnit());
            this.format(table, (float) width);
        }
        if (table.getRowNum() > 0 && !info.isHorizontal() && info.getHeight() > 0
                && table.height.getUnit() > info.getHeight()) {
            // Example: a target height of 300 on a 400-high table gives a factor of 0.75. The
            // table is only shrunk, never stretched, and only for vertical tables.
            height = (float) (info.getHeight()) / (table.height.getUnit());
            this.func(table, (float) height);
        }
    }

    private void addFooterInfo(JetRptNewTable table, Vector vt, boolean isSubTotal) {

        for (int i = 0; i < vt.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) vt.elementAt(i);
            JetRptObject parent = (JetRptObject) cell.getParent();
            if (parent instanceof JetRptTableGroupHeader || parent instanceof JetRptTableGroupFooter) {
                int x = cell.getXIndex();
                int x2 = x + cell.getColNum();
                Vector others = booleanValue((JetRptTableRowObject) parent);
                Vector mergeVector = new Vector();
                boolean isFind = false;
                // Only the first neighbour found in row order is collected: either the cell ending
                // at this cell's left edge or the one starting at its right edge. If none matches,
                // merge gets just this cell.
                for (int j = 0; j < others.size(); j++) {
                    JetRptTableCell jc = (JetRptTableCell) others.elementAt(j);
                    if (jc == cell)
                        mergeVector.add(jc);
                    else {
                        if (!isFind) {
                            if (jc.getXIndex() + jc.getColNum() == x) {
                                mergeVector.add(jc);
                                isFind = true;
                            } else if (jc.getXIndex() == x2) {
                                mergeVector.add(jc);
                                isFind = true;
                            }
                        }
                    }
                }
                Hashtable ht = new Hashtable();
                // Properties come from the second collected cell, minus two property ids. With no
                // neighbour the map stays empty.
                if (mergeVector.size() > 1)
                    ht = ((JetRptTableCell) mergeVector.elementAt(1))
                            .getProperties();
                ht.remove(PropertyNameConstant
                        .getNameByID(1823));
                ht.remove(PropertyNameConstant
                        .getNameByID(912));
                int mgged = merge(mergeVector);
                cell = (JetRptTableCell) table.getTableCell(mgged);
                // Subtotal rows keep the merged cell's own properties.
                if (!isSubTotal) {
                    getResourceNameInUpperCase(cell, ht);
                }
            }
        }

        return;
    }

    private void addHeaderInfo(JetRptNewTable table, Vector vt) {
        for (int i = 0; i < vt.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) vt.elementAt(i);
            JetRptObject parent = (JetRptObject) cell.getParent();
            // Only cells in inline rows are merged. Others are left as they are.
            if (parent instanceof JetRptTableRowObject
                    && ((JetRptTableRowObject) parent).isInline()) {
                int y = cell.getYIndex();
                int y2 = y + cell.getRowNum();
                Vector others = booleanValue((JetRptTableRowObject) parent);
                Vector mergeVector = new Vector();
                boolean isFind = false;
                Hashtable ht = new Hashtable();
                for (int j = 0; j < others.size(); j++) {
                    JetRptTableCell jc = (JetRptTableCell) others.elementAt(j);
                    if (jc == cell)
                        mergeVector.add(jc);
                    else {
                        if (!isFind) {
                            // This is the vertical counterpart of addFooterInfo. It merges with
                            // the first cell ending at this cell's top or starting at its bottom,
                            // then applies that neighbour's properties to the merged cell.
                            if (jc.getYIndex() + jc.getRowNum() == y) {
                                mergeVector.add(jc);
                                isFind = true;
                                ht = jc.getProperties();
                            } else if (jc.getYIndex() == y2) {
                                mergeVector.add(jc);
                                isFind = true;
                                ht = jc.getProperties();
                            }
                        }
                    }
                }
                int mgged = merge(mergeVector);
                cell = (JetRptTableCell) table.getTableCell(mgged);
                getResourceNameInUpperCase(cell, ht);
            }
        }
    }

    private void appandColumn(JetRptNewTable table, Vector sortInfos) {

        // A null list keeps the table's current sort. An empty list clears it.
        if (sortInfos == null)
            return;

        table.sortBy.clear();
        table.sortOrder.clear();

        if (sortInfos.size() > 0) {

            for (int i = 0; i < sortInfos.size(); i++) {
                SortInfo info = (SortInfo) sortInfos.get(i);
                // sortBy and sortOrder are parallel: entry i of each describes the same sort key.
                table.sortBy.add(info.getFieldName());
                String order = GroupConstant.getStringForOrder(info
                        .getSortType());
                table.sortOrder.add(order);
            }
        }

        Vector setMultiValueVector = new Vector();
        setMultiValueVector.add(table.sortBy);
        setMultiValueVector.add(table.sortOrder);
        createSystemField(setMultiValueVector);
    }

    private void appandRow(JetRptNewTable table, TableInfo info) {
        getHeaders(table.horizontal, String.valueOf(info.isHorizontal()), true);
    }

    private void append(JetRptNewTable table, TableInfo info) {

        table.dataSet.setObject(info.getDataSet());
        table.dataInherit.set(info.isInheritDataSet());
    }

    private void applyStyle(JetRptNewTable table, TableInfo info) {
        IExpression filter = info.getFilter();
        if (filter == null)
            return;
        setIExpression(table, filter);
    }

    private void basicComponentLogic(JetRptNewTable table, TableInfo info) {

        HeaderInfo headerInfo = info.getHeaderInfo();
        if (headerInfo == null)
            return;

        this.bold(table, table, headerInfo);
    }

    private void blColumnName(JetRptNewTable table, TableInfo info) {
        FooterInfo footerInfo = info.getFooterInfo();
        if (footerInfo == null)
            return;

        borderWidth(table, table, footerInfo);
    }

    private JetRptTableRowObject bold(JetRptNewTable table, JetRptObject container,
            HeaderInfo info) {
        
        JetRptTableRowObject header = null;
        if (container instanceof JetRptNewTable) {
            header = getCurKey(container, 0, getColNum(null, 0), table
                    .getDefaultRowHeight());
        } else if (container instanceof JetRptTableGroup) {
            header = getCurKey(container, 3, getColNum(container, 3), table
                    .getDefaultRowHeight());
            Vector children = booleanValue(header);
            // A group header with no cells gets a new column first. children is then re-read from
            // getChildren, which can include non-cell children.
            if (children.size() <= 0) {
                insertColumn(table, -1, false);
                children = header.getChildren();
            }
            this.getParagraphLogic(table, children);
        }
        // The row index comes from indexOf and is -1 if the row is not in that vector.
        getHeight(table, ((Vector) getGroupType(table))
                .indexOf(header), info.getHeight());
        bottomBorderWidth(table, header, info.getDisplayInfos());
        return header;

    }

    private Vector booleanValue(JetRptTableRowObject row) {
        // Builds a new vector holding only the JetRptTableCell children, in row order.
        Vector cells = new Vector();
        Vector children = row.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof JetRptTableCell)
                cells.addElement(children.elementAt(i));
        }
        return cells;
    }

    public Vector getTableCells(JetRptObject table) {
        if (table instanceof JetRptTableColumn) {
            return getIndentSize((JetRptTableColumn) table);
        } else if (table instanceof JetRptTableRowObject) {
            return booleanValue((JetRptTableRowObject) table);
        } else if (table instanceof JetRptNewTable) {
            return ((JetRptNewTable) table).getTableCells().elements();
        }
        // Any other object type yields an empty vector.
        return new Vector();
    }

    private JetRptTableRowObject borderWidth(JetRptNewTable table, JetRptObject container,
            FooterInfo info) {
       
        JetRptTableRowObject footer = null;
        if (container instanceof JetRptNewTable) {
            footer = getCurKey(container, 1, getColNum(null, 1), table
                    .getDefaultRowHeight());
        } else if (container instanceof JetRptTableGroup) {
            footer = getCurKey(container, 4, getColNum(container, 4), table
                    .getDefaultRowHeight());
            Vector children = booleanValue(footer);
            this.getParagraphLogic(table, children);
        }
        getHeight(table, ((Vector) getGroupType(table))
                .indexOf(footer), info.getHeight());
        bottomBorderWidth(table, footer, info.getDisplayInfos());
        return footer;
    }

    private void bottom(JetRptNewTable table, JetRptObject container, DetailInfo info) {
        JetRptTableRowObject detail = getCurKey(container, 2, getColNum(null,
                2), table.getDefaultRowHeight());
        getHeight(table, ((Vector) getGroupType(table))
                .indexOf(detail), info.getHeight());
        bottomBorderWidth(table, detail, info.getDisplayInfos());
    }
}

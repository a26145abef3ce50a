package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntVector;
import jet.util.TreeIterater;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    private int horizontal(Vector group, DisplayFieldInfo display) {
        // only aggregate fields (type 10) are matched
        if (display.getFieldType() != 10)
            return -1;

        // Without a field name the match is by BL name; otherwise by the element's sum-on field
        // name. Each element's compared name must be non-null.
        String fieldName = display.getFieldName();
        if (fieldName == null || fieldName.trim().length() == 0) {
            for (int j = 0; j < group.size(); j++) {
                DisplayFieldInfo groupElement = (DisplayFieldInfo) group.get(j);
                if (groupElement.getBLName().equals(display.getBLName()))
                    return group.indexOf(groupElement);
            }

            return -1;
        }

        for (int j = 0; j < group.size(); j++) {
            DisplayFieldInfo groupElement = (DisplayFieldInfo) group.get(j);
            if (groupElement.getSumOnFieldName().equals(fieldName)) {
                return group.indexOf(groupElement);
            }
        }
        return -1;
    }

    /**
     * Returns {width, height}. With withAttached the fields stack vertically: width is the largest
     * width and heights add up; otherwise they sit side by side. A field whose title is attached
     * at attachedInRow counts its size twice, e.g. 100x20 and 80x30 stacked give {100, 50}, or
     * {100, 70} when the first has its title attached.
     */
    private int[] indexOf(Object attachedInRow, Vector element, boolean withAttached) {
        int width = 0, height = 0;
        int g = element.size();
        DisplayFieldInfo displayable;
        for (int i = 0; i < g; i++) {
            displayable = (DisplayFieldInfo) element.get(i);
            if (withAttached) {
                width = displayable.getWidth() > width ? displayable.getWidth() : width;
                height += displayable.getHeight();

                if (displayable.getTitleAttachingPlace() == attachedInRow)
                    height += displayable.getHeight();
            } else {
                width += displayable.getWidth();
                height = displayable.getHeight() > height ? displayable.getHeight() : height;
                if (displayable.getTitleAttachingPlace() == attachedInRow)
                    width += displayable.getWidth();
            }
        }

        return new int[]{width, height};
    }

    private void insertColumn(Vector displayInfos) {
        DisplayFieldInfo displayInfo;
        DisplayFieldInfo attachedTitle;

        for (int i = 0; i < displayInfos.size(); i++) {
            displayInfo = (DisplayFieldInfo) displayInfos.get(i);
            // type 9 marks a title element
            if (displayInfo.getFieldType() != 9) {
                // Only summary fields without a title and with a non-blank display name get a new
                // type 9 title built from that name.
                if (!displayInfo.isSummary())
                    continue;
                if (displayInfo.getTitle() != null)
                    continue;
                attachedTitle = null;
                if (displayInfo.getDisplayName() != null
                        && displayInfo.getDisplayName().trim().length() != 0) {
                    attachedTitle = new DisplayFieldInfo(null, null, displayInfo.getDisplayName(), null);
                    attachedTitle.setFieldType(9);
                }
                if (attachedTitle == null)
                    continue;
                // The title goes into the same header, footer or detail as its field; other parent
                // types add nothing.
                insertReplaceElement(displayInfo.getParent(), attachedTitle);
                displayInfo.setTitle(attachedTitle);
            }
        }

    }

    /**
     * Groups the summary fields by aggregate function and returns the groups,
     * their attached titles and the remaining fields.
     */
    private Object[] insertGridColumn(TableInfo tableInfo, Vector groups) {

        // Null groups give null rather than an empty result.
        if (groups == null)
            return null;
        Object[] gridInfo = new Object[3];
        Hashtable summary = new Hashtable(0);
        Hashtable attachedTitle = new Hashtable(0);
        Vector detail = new Vector(0);

        for (int i = 0; i < groups.size(); i++) {
            DisplayFieldInfo displayable = (DisplayFieldInfo) groups.get(i);
            if (displayable.getFieldType() != 9) {
                if (!displayable.isSummary())
                    continue;

                // Fields with a BL name only get special layout, together with their title; they
                // stay out of the aggregate groups and so end up in the detail vector.
                if (displayable.getBLName() == null || displayable.getBLName().trim().length() == 0) {
                    insertGridRow(tableInfo.getDataSet(), displayable);
                } else {
                    displayable.setSpecialLayout(true);
                    if (displayable.getTitle() != null) {
                        displayable.getTitle().setSpecialLayout(true);
                    }
                    continue;
                }

                String aggFunc = ((DisplayFieldInfo) displayable).getAggFunc();
                // aggFunc is a Hashtable key and must be non-null here.
                Vector aggGroup = (Vector) summary.get(aggFunc);

                if (aggGroup == null) {
                    aggGroup = new Vector(0);
                    summary.put(aggFunc, aggGroup);
                }
                aggGroup.add(displayable);

                // Only one title is kept per aggregate function; a later field with the same
                // function replaces it.
                if (displayable.getTitle() != null
                        && groups.contains(displayable.getTitle())) {
                    attachedTitle.put(aggFunc, displayable.getTitle());
                }
            }
        }

        // Second pass keeps original order; titles stored in the title map are left out of the
        // detail vector.
        for (int i = 0; i < groups.size(); i++) {
            DisplayFieldInfo summaryInDescription = (DisplayFieldInfo) groups.get(i);
            if (attachedTitle.containsValue(summaryInDescription))
                continue;
            // keep only fields that are in no aggregate group
            if (!invisible(summary, summaryInDescription)) {
                detail.add(summaryInDescription);
            }
        }

        gridInfo[0] = summary;
        gridInfo[1] = attachedTitle;
        gridInfo[2] = detail;
        return gridInfo;
    }

    private void insertGridRow(DataSet dataSet, DisplayFieldInfo displayable) {
        String fieldName = displayable.getFieldName();
        if (fieldName != null) {
            JetUResourceEntity entity = dataSet.getCurrentUniverse().getResourceByName(fieldName);

            if (entity instanceof JetUSummary) {
                String aggRowField = ((JetUSummary) entity).getFieldName();
                displayable.setSummaryInfo(true, ((JetUSummary) entity).getFunction(), "");

                // If aggRowField is a summary itself, find the underlying field
                for (Object underlying = dataSet.getResourceByName(aggRowField); underlying instanceof JetUSummary;
                        underlying = dataSet.getResourceByName(aggRowField)) {
                    aggRowField = ((JetUSummary) underlying).getFieldName();
                }

                displayable.setSumOnFieldName(aggRowField);
                return;
            }
        } else if (displayable.getBLName() != null) {
            BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataSet,
                    displayable.getBLName());
            // element type 5 is a measure
            if (node.getElementType() == 5) {
                // The cast relies on every element of type 5 being a MeasureInfo.
                displayable.setSummaryInfo(true, ((MeasureInfo) node).getAggFunction(), null);
            }
        }
    }

    /**
     * Adds the display info to the header, footer or detail it belongs to.
     */
    private void insertReplaceElement(Object attached, DisplayFieldInfo title) {
        if (attached instanceof HeaderInfo) {
            ((HeaderInfo) attached).addDisplayInfo(title);
        } else if (attached instanceof FooterInfo) {
            ((FooterInfo) attached).addDisplayInfo(title);
        } else if (attached instanceof DetailInfo) {
            ((DetailInfo) attached).addDisplayInfo(title);
        }
    }

    private Hashtable insertRow(Vector gridHeader, Hashtable aggregateGridInfo, Vector clmHeader) {
        String aggKey;
        Enumeration keys = aggregateGridInfo.keys();
        Hashtable data2Display = new Hashtable();

        // shift each aggregate next to the column header it belongs to.
        while (keys.hasMoreElements()) {
            aggKey = (String) keys.nextElement();
            Vector aggregate = (Vector) aggregateGridInfo.get(aggKey);
            if (aggregate.size() <= 0)
                continue;
            // start is read once per aggregate, before any moves, and assumes the aggregate's
            // elements lie next to each other in gridHeader from its first element on.
            int start = gridHeader.indexOf(aggregate.get(0));
            // Column header 0 is never matched; position counts the headers visited from index 1,
            // whether or not they match.
            for (int i = 1, position = 0; i < clmHeader.size(); i++) {
                DisplayFieldInfo header = (DisplayFieldInfo) clmHeader.get(i);
                DisplayFieldInfo element;
                int _j = horizontal(aggregate, header);
                if (_j >= 0) {
                    element = (DisplayFieldInfo) aggregate.get(_j);
                    // Coordinates are only copied when the aggregate has no more elements than
                    // there are matchable headers.
                    if (aggregate.size() <= clmHeader.size() - 1) {
                        // place the element at its column header
                        element.setX(header.getX());
                        element.setY(header.getY());
                        element.setRefClmIndex(i);
                    }
                    int aggCell = start + position;
                    int originalIndex = gridHeader.indexOf(element);
                    if (position > aggregate.size() - 1) {
                        // A position past the end of the aggregate moves the element to the slot
                        // right after the aggregate's block.
                        gridHeader.add(start + aggregate.size(), element);
                        gridHeader.remove(originalIndex);
                    } else if (position > aggregate.indexOf(element)) {
                        // The element sits before the insertion point, so adding first and then
                        // removing at originalIndex leaves it at start + position; with block
                        // [A,B,C] at start 0 and A at position 2, add at 3 gives [A,B,C,A] and the
                        // removal gives [B,C,A].
                        gridHeader.add(start + position + 1, element);
                        gridHeader.remove(originalIndex);
                    } else if (position < aggregate.indexOf(element)) {
                        // Inserting ahead of the element shifts its old copy one place right,
                        // hence originalIndex + 1 is removed; with C at index 2 and position 0,
                        // [C,A,B,C] becomes [C,A,B].
                        gridHeader.add(aggCell, element);
                        gridHeader.remove(originalIndex + 1);
                    }

                    data2Display.put(element, header);
                }
                position += 1;
            }
        }
        return data2Display;
    }

    /**
     * Moves each title just before the field it belongs to in the grid header vector.
     */
    private void intValue(Vector gridInfo) {
        DisplayFieldInfo summary;
        Vector processed = new Vector(0);

        for (int p = 0; p < gridInfo.size(); p++) {
            DisplayFieldInfo header = (DisplayFieldInfo) gridInfo.get(p);
            summary = (DisplayFieldInfo) header.getTitle();
            if (summary == null || processed.contains(summary))
                continue;

            // Removing before reading the header's index keeps that index correct whichever side
            // the title was on; a title not yet in the vector gets inserted.
            gridInfo.remove(summary);
            gridInfo.add(gridInfo.indexOf(header), summary);

            // A title shared by several fields is moved only once, before the first of them in
            // vector order.
            processed.add(summary);
        }
    }

    private boolean invisible(Hashtable allGroup, Object displayable) {
        Enumeration enu = allGroup.keys();
        while (enu.hasMoreElements()) {
            Vector group = (Vector) allGroup.get(enu.nextElement());
            if (group.contains(displayable)) {
                return true;
            }
        }
        return false;
    }

    private Hashtable isAlignSummaryVertically(DisplayFieldInfo displayInfo) {
        // Only properties that are set are copied, since Hashtable rejects null values.
        Hashtable attachedFont = new Hashtable();
        if (displayInfo.getProperty("FontFace") != null)
            attachedFont.put("FontFace", displayInfo.getProperty("FontFace"));
        if (displayInfo.getProperty("FontSize") != null)
            attachedFont.put("FontSize", displayInfo.getProperty("FontSize"));
        if (displayInfo.getProperty("HorizontalAlignment") != null)
            attachedFont.put("HorizontalAlignment", displayInfo.getProperty("HorizontalAlignment"));
        if (displayInfo.getProperty("VerticalAlignment") != null)
            attachedFont.put("VerticalAlignment", displayInfo.getProperty("VerticalAlignment"));
        return attachedFont;
    }

    /**
     * Depth-first: details are added as found; for a group its headers, then footers, then its
     * children. Anything not a DetailInfo must be a GroupInfo.
     */
    private void isChagneByFmtt(Vector result, Vector group) {
        Object o;
        for (int i = 0; i < group.size(); i++) {
            o = group.get(i);
            if (o instanceof DetailInfo) {
                result.add(o);
            } else {
                isChangeByBL(result, ((GroupInfo) o).getHeaderInfos());
                isChangeByBL(result, ((GroupInfo) o).getFooterInfos());

                isChagneByFmtt(result, ((GroupInfo) o).getChildren());
            }
        }
    }

    /**
     * Appends all elements of the header/footer information to the result.
     */
    private void isChangeByBL(Vector result, Vector headerInfo) {
        if (headerInfo == null)
            return;
        if (headerInfo.size() == 0)
            return;

        for (int i = 0; i < headerInfo.size(); i++) {
            result.add(headerInfo.get(i));
        }
    }

    private void isChangeByOther(TableInfo tableInfo, Vector groups, int rowHeight, int parentX, int parentY) {
        Object o;
        DisplayFieldInfo il;
        GroupInfo group;
        JetRptDataSet bindDataSet = tableInfo.getDataSet();

        for (int i = 0; i < groups.size(); i++) {
            o = groups.get(i);
            if (o instanceof GroupInfo) {
                group = (GroupInfo) o;
                il = group.getGroupFieldInfo();
                if (bindDataSet != null) {
                    // The resource is found by field name or, failing that, by the name the BL
                    // name maps to.
                    String columnName = il.getFieldName() == null ? bindDataSet
                            .getRefMappingName(il.getBLName())
                            : il.getFieldName();
                    JetUResourceEntity entity = bindDataSet.getCurrentUniverse().getResourceByName(columnName);
                    // copy the resource's properties
                    if (entity instanceof JetUResourceEntity) {
                        Enumeration propertyNames = ((JetUResourceEntity) entity).getProperties().keys();
                        String key;
                        while (propertyNames.hasMoreElements()) {
                            key = (String) propertyNames.nextElement();
                            il.setProperty(key, ((JetUResourceEntity) entity).nameToProperty(key).toUnitString());
                        }
                    }
                }

                int _btnGroupWidth = il.getWidth();
                int _btnGroupHeight = il.getHeight();
                if (tableInfo.isHorizontal()) {
                    // keep the group field inside the table height
                    if (tableInfo.getHeight() > 0 && parentY + _btnGroupHeight > tableInfo.getHeight())
                        parentY = tableInfo.getHeight() - _btnGroupHeight;
                } else {
                    // keep the group field inside the table width
                    if (tableInfo.getWidth() > 0 && parentX + _btnGroupWidth > tableInfo.getWidth())
                        parentX = tableInfo.getWidth() - _btnGroupWidth;
                }

                isIndentGroupName(il, parentX, parentY, _btnGroupWidth, _btnGroupHeight);


                il.setProperty("Bold", "true");
                il.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);

                if (tableInfo.isHorizontal()) {
                    isDataMatch(tableInfo, group, parentX, parentY + _btnGroupHeight);
                    // Horizontal tables place children below the group field; vertical ones place
                    // them to its right, or by the indent size when the group name is indented.
                    isChangeByOther(tableInfo, group.getChildren(), rowHeight, parentX, parentY + _btnGroupHeight);
                } else {
                    isDataMatch(tableInfo, group, parentX + _btnGroupWidth, parentY);
                    isChangeByOther(tableInfo, group.getChildren(), rowHeight, parentX + (group.isIndentGroupName() ? group.getIndentSize() : _btnGroupWidth), parentY);
                }
            }
        }
    }

    private void isDataMatch(TableInfo tableInfo, GroupInfo group, int parentX, int parentY) {
        Vector heterophyleticInfo = new Vector();
        Object view;
        isChangeByBL(heterophyleticInfo, group.getHeaderInfos());
        isChangeByBL(heterophyleticInfo, group.getFooterInfos());

        Vector children;
        for (int i = 0; i < heterophyleticInfo.size(); i++) {
            view = heterophyleticInfo.get(i);

            // Only headers of groups created with a group name are laid out.
            if (view instanceof HeaderInfo && group.doseCreateWithGroupName()) {
                children = ((HeaderInfo) view).getDisplayInfos();
                if (tableInfo.isHorizontal()) {
                    isDynamicSummary(tableInfo, group, parentX, parentY, children);
                } else {
                    isDynamicSummary(tableInfo, group, parentX, parentY, children);
                }
            } else if (view instanceof FooterInfo) {
            }
        }
    }

    private void isDynamicSummary(TableInfo tableInfo, GroupInfo group, int x, int y, Vector children) {
        if (children == null || children.size() == 0)
            return;

        DisplayFieldInfo il;
        float shrinkFactor = 1;
        if (tableInfo.isHorizontal()) {
            int _t = isHorizontal(children, group.getGroupFieldInfo());
            if (tableInfo.getHeight() > 0 && y + _t > tableInfo.getHeight()) {
                // Scales heights to fit the remaining table space, e.g. table height 1000, y 600
                // and total 800 give 0.5, so a 200-high field becomes 100.
                shrinkFactor = ((float) (tableInfo.getHeight() - y)) / (float) _t;
            }
        } else {
            int _t = isFromBl(children, group.getGroupFieldInfo());
            if (tableInfo.getWidth() > 0 && x + _t > tableInfo.getWidth()) {
                shrinkFactor = ((float) (tableInfo.getWidth() - x)) / (float) _t;
            }
        }

        if (tableInfo.isHorizontal()) {
            int _width;
            int _height;
            int _x;
            int _y;

            for (int j = 0; j < children.size(); j++) {
                il = (DisplayFieldInfo) children.get(j);
                _width = il.getWidth();
                _height = il.getHeight();
                _x = il.getX();
                // Horizontal layout shifts header fields down by y and keeps their x and width.
                _y = il.getY() + y;

                if (shrinkFactor != 1)
                    _height = (int) (il.getHeight() * shrinkFactor);

                isIndentGroupName(il, _x, _y, _width, _height);
            }
        } else {
            for (int i = 0; i < children.size(); i++) {
                il = (DisplayFieldInfo) children.get(i);
                // Vertical layout only moves header fields below the group field.
                il.setY(il.getY() + group.getGroupFieldInfo().getHeight());
            }
        }
    }

    private int isFromBl(Vector children, DisplayFieldInfo ignored) {
        DisplayFieldInfo il;
        int _width = 0;
        for (int j = 0; j < children.size(); j++) {
            il = (DisplayFieldInfo) children.get(j);
            if (ignored != null && il != ignored)
                _width += (il.getWidth() > 0 ? il.getWidth() : 6000);
        }
        return _width;
    }

    private int isHorizontal(Vector children, DisplayFieldInfo ignored) {
        DisplayFieldInfo il;
        int height = 0;
        for (int j = 0; j < children.size(); j++) {
            il = (DisplayFieldInfo) children.get(j);
            if (ignored != null && il != ignored)
                height += (il.getHeight() > 0 ? il.getHeight() : 1037);
        }

        return height;
    }

    private void isIndentGroupName(DisplayFieldInfo il, int x, int y, int width, int height) {
        il.setX(x);
        il.setY(y);
        il.setWidth(width);
        il.setHeight(height);
    }

    public IntVector getBlankClmIndex(JetRptNewTable newTable) {
        IntVector blankClms = new IntVector();

        int clmNum = newTable.getColumNum();
        for (int i = 0; i < clmNum; i++) {
            Vector clm = getIndentSize(newTable.getTableColumn(i));
            int j;
            // A column is blank when no cell has children; a column with no cells also counts.
            for (j = 0; j < clm.size() && ((JetRptTableCell) clm.get(j)).getChildren().size() <= 0; j++)
                ;

            if (j == clm.size())
                blankClms.addElement(i);
        }

        return blankClms;
    }

    public IntVector getBlankRowIndex(JetRptNewTable newTable) {
        IntVector blankRows = new IntVector();

        int rowNum = newTable.getRowNum();
        int j;
        for (int i = 0; i < rowNum; i++) {
            JetRptTableRowObject tableRow = getTableRow(newTable, i);
            Vector clm = booleanValue(tableRow);
            // Same test per row: blank when no cell has children, including a row with no cells.
            for (j = 0; j < clm.size() && ((JetRptTableCell) clm.get(j)).getChildren().size() <= 0; j++)
                ;

            if (j == clm.size())
                blankRows.addElement(i);
        }

        return blankRows;
    }

    /*
     * Lists the resources a condition formula of a table field may use.
     */
    public List getAvailableRscListForConditionFM(JetRptField rptField, boolean formula) {
        List list = new Vector();
        JetRptDataContainer newTable = getBindDataContainer(rptField);

        // Null, not an empty list, when the field is not bound to a JetRptNewTable.
        if (!(newTable instanceof JetRptNewTable))
            return null;

        DataSet dataSet = getUsedDataSet(newTable);
        JetRptTableRowObject tableRow = isInline(rptField);
        String groupName = null;
        JetRptTableGroup group = isInstance(rptField);
        if (group != null) {
            groupName = group.groupBy.get();
            // Without a group-by name the group's BL column is mapped to a resource name.
            if (groupName == null || groupName.trim().length() == 0) {
                groupName = dataSet.getRefMappingName(group.blColumnName.get());
            }
        }
        Vector resources = dataSet.getCurrentUniverse().getAvailableResourceEntitys(
                dataSet.getDataSourceName(), dataSet.getQueryName());

        if (!formula) {
            for (int i = 0; i < resources.size(); i++) {
                JetUResourceEntity object = (JetUResourceEntity) resources.get(i);
                if (isInheritDataSet(dataSet, object, tableRow, groupName)) {
                    list.add(object.getResourceNameInUpperCase());
                }
            }
        } else // use the business logic for business logic expressions
        {
            JBusinessLogic businessLogic = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataSet);
            Object o;
            String blQualifyName;
            JetUResourceEntity rsEntity;
            TreeIterater bsi = new TreeIterater(businessLogic, false);
            while ((o = bsi.next()) != null) {
                if (!(o instanceof BLNode))
                    continue;

                // Only element types 4 and 7 are offered, and only when they map to an available
                // resource.
                if (((BLNode) o).getElementType() != 4
                        && ((BLNode) o).getElementType() != 7)
                    continue;

                blQualifyName = ((DataElementInfo) o).getBLQualifyName();
                rsEntity = (JetUResourceEntity) dataSet.getResourceByName(((DataElementInfo) o).getRefMappingName());
                if (rsEntity == null)
                    continue;

                if (resources.contains(rsEntity)
                        && isInheritDataSet(dataSet, rsEntity, tableRow, groupName)) {
                    list.add(blQualifyName);
                }
            }
        }
        return list;
    }

    private boolean isInheritDataSet(DataSet dataSet, JetUResourceEntity rscEntity,
                                     JetRptTableRowObject tableRow, String groupName) {
        if (rscEntity instanceof JetUDBField)
            return true;
        else if (rscEntity instanceof JetUParameter) {
            return true;
        } else if (rscEntity instanceof JetUSummary)
        {
            if (tableRow instanceof JetRptTableDetail)
                return false;

            JetUSummary summary = (JetUSummary) rscEntity;
            if (isDynamicSummary(summary))
                return false;

            String summaryGroupBy = summary.getGroupByFld();
            if (groupName != null && summaryGroupBy != null
                    && summaryGroupBy.equalsIgnoreCase(groupName)) {
                return true;
            }

            // A summary with a group-by is rejected outside any group, and an ungrouped summary is
            // rejected inside one.
            if (groupName == null && (summaryGroupBy == null || summaryGroupBy.trim().length() == 0)) {
                return true;
            }
        } else if (rscEntity instanceof JetUFormula) {
            if (isValid(dataSet, (JetUFormula) rscEntity)) {
                return true;
            }
        }

        return false;
    }

    private JetRptTableRowObject isInline(JetRptObject rptField) {
        // Walks up the parents; null when no enclosing row is found.
        if (rptField == null)
            return null;
        JetRptObject parent = (JetRptObject) rptField.getParent();

        if (parent instanceof JetRptTableRowObject)
            return (JetRptTableRowObject) parent;
        return isInline(parent);
    }

    private JetRptTableGroup isInstance(JetRptObject rptField) {
        // Walks up the parents; null when no enclosing group is found.
        if (rptField == null)
            return null;
        JetRptObject parent = (JetRptObject) rptField.getParent();

        if (parent instanceof JetRptTableGroup)
            return (JetRptTableGroup) parent;
        return isInstance(parent);
    }

    public int getTableBorderWidth(JetRptNewTable table, int position) {
        int length = 0;
        int borderWidth = 0;
        // 0: top, 1: bottom, 2: left, 3: right
        switch (position) {
            case 0:
                length = table.top.intValue();
                borderWidth = table.topBorderWidth.getUnit();
                break;
            case 1:
                length = table.bottom.intValue();
                borderWidth = table.bottomBorderWidth.getUnit();
                break;
            case 2:
                length = table.left.intValue();
                borderWidth = table.leftBorderWidth.getUnit();
                break;
            case 3:
                length = table.right.intValue();
                borderWidth = table.rightBorderWidth.getUnit();

                break;
        }

        // A side of length 0, or a position outside 0 to 3, gives 0.
        if (length == 0)
            return 0;
        return borderWidth;
    }

    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so callers need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}

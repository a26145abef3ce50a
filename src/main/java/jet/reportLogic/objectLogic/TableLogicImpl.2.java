package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.TableActionResult;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    /**
     * Horizontal tables place fields by cell index; the others group them by Y value first.
     */
    private void bottomBorderWidth(JetRptNewTable table, JetRptTableRowObject bottom, Vector tempDFInfos) {
        if (table.horizontal.get()) {
            changeInlinePanelStatus(table, bottom, tempDFInfos);
        } else {
            class$(table, bottom, tempDFInfos);
        }
    }

    private void changeInlinePanelStatus(JetRptNewTable table, JetRptTableRowObject docked, Vector tempDFInfos) {
        int clmNum = tempDFInfos.size();
        Vector rTemDFInfs = booleanValue(docked);
        int t = 0;
        for (int i = 0; i < rTemDFInfs.size(); i++) {
            JetRptTableCell rCell = (JetRptTableCell) rTemDFInfs.elementAt(i);
            if (rCell.getChildren() != null && rCell.getChildren().size() > 0) {
                t = i + 1;
            }
        }
        // number of trailing empty cells
        t = rTemDFInfs.size() - t;
        // More cells are requested only when there are fewer trailing empty cells than fields, and
        // only for detail rows or rows whose table reports zero columns. There is one call per
        // missing cell, so four fields and two empty cells give two calls.
        if (t < clmNum) {
            if (docked instanceof JetRptTableDetail || getTable(docked).getColumNum() == 0) {
                for (int i = 0; i < clmNum - t; i++) {
                    getCellProperties(table, -1, true,
                            table.getDefaultColumnWidth(), true);
                }
            }
        }
        // This is read again after the calls above, so the indexes below count any cells those
        // calls produced.
        Vector dTemDFInfs = booleanValue(docked);
        boolean flag = true;
        if (docked instanceof JetRptTableGroupHeader
                || docked instanceof JetRptTableGroupFooter) {
            if (dTemDFInfs.size() > 1) {
                merge(dTemDFInfs);
            }
            flag = false;
        }
        int k = dTemDFInfs.size() - 1;
        for (int i = 0; i < clmNum; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) tempDFInfos.elementAt(i);
            JetRptField field = class$jet$report$table$JetRptTableHeader(info);
            if (docked instanceof JetRptTableHeader
                    || docked instanceof JetRptTableDetail) {
                // Header and detail fields are moved to the cell origin, which drops the x and y
                // copied from the info.
                if (flag) {
                    getHeaders(field.x, String.valueOf(0), false);
                    getHeaders(field.y, String.valueOf(0), false);
                }
                // Field i goes to cell i + t, and any index past the last cell lands in the last
                // cell. Group header and footer rows are merged first and put every field in cell
                // 0.
                if ((i + t) > k) {
                    FLOW_POSITION((JetRptTableCell) dTemDFInfs.elementAt(k), field);
                } else {
                    FLOW_POSITION((JetRptTableCell) dTemDFInfs.elementAt(i + t), field);
                }
            } else {
                FLOW_POSITION((JetRptTableCell) dTemDFInfs.elementAt(0), field);
            }
        }
    }

    private void class$(JetRptNewTable table, JetRptTableRowObject table2, Vector tempDFInfos) {
        /**
         * Fields are laid out one Y value at a time, so each Y group forms its own line across the
         * cells.
         */
        IntKeyHashtable violating = class$jet$report$table$JetRptTableGroupHeader(tempDFInfos);
        int rSize;
        /**
         * Only the first key's Y group decides how many cells are needed. A later group with more
         * fields overflows into the last cell below.
         */
        Vector violatingY =
                (violating.keys() == null ? new Vector(0) :
                (Vector) violating.get(violating.keys().elementAt(0)));
        rSize = violatingY.size();
        int control2 = rSize;
        Vector rTemDFInfs = booleanValue(table2);
        int t = 0;
        for (int i = 0; i < rTemDFInfs.size(); i++) {
            JetRptTableCell rCell = (JetRptTableCell) rTemDFInfs.elementAt(i);
            if (rCell.getChildren() != null && rCell.getChildren().size() > 0) {
                t = i + 1;
            }
        }
        // number of trailing empty cells
        t = rTemDFInfs.size() - t;
        if (t < control2) {
            if (table2 instanceof JetRptTableDetail || getTable(table2).getColumNum() == 0) {
                for (int i = 0; i < control2 - t; i++) {
                    getCellProperties(table, -1, true,
                            table.getDefaultColumnWidth(), true);
                }
            }
        }
        Vector dTemDFInfs = booleanValue(table2);
        boolean flag = true;
        boolean isHeader = false;
        if (table2 instanceof JetRptTableGroupHeader
                || table2 instanceof JetRptTableGroupFooter) {
            isHeader = true;
            if (dTemDFInfs.size() > 1) {
                merge(dTemDFInfs);
            }
            flag = false;
        }
        int indexCount = dTemDFInfs.size() - 1;
        IntVector keys = violating.keys();
        for (int j = 0; keys != null && j < keys.size(); j++) {
            violatingY = (Vector) violating.get(keys.elementAt(j));
            rSize = violatingY.size();
            // k stays 0, so field i of each group goes to cell i. Y is not reset, so groups with
            // different Y values stack inside the same cells.
            int k = 0;
            // This is rebuilt for each Y group, so the right-edge search below only sees fields of
            // the current group.
            Vector<JetRptField> fieldsHasWidth = new Vector(0);
            for (int i = 0; i < rSize; i++) {
                DisplayFieldInfo info = (DisplayFieldInfo) violatingY.elementAt(i);
                JetRptField field = class$jet$report$table$JetRptTableHeader(info);
                if (isHeader) {
                    FLOW_POSITION((JetRptTableCell) dTemDFInfs.elementAt(0), field);
                } else {
                    if ((i + k) > indexCount) {
                        // place the field to the right of the fields already put in the last cell
                        JetRptTableCell indexCell = (JetRptTableCell) dTemDFInfs.elementAt(indexCount);
                        // The widest right edge is taken over every field placed so far for this Y
                        // value, not only those already in the last cell. With three cells and
                        // five fields each 100 wide, fields 0 to 2 sit at x 0 in cells 0 to 2,
                        // field 3 goes to x 100 in the last cell, and field 4 goes to x 200.
                        int furtherInt = 0;
                        for (int f = 0; f < fieldsHasWidth.size(); f++) {
                            Object o = fieldsHasWidth.get(f);
                            if (o instanceof JRObjectTemplate) {
                                int x = ((JRObjectTemplate) o).x.getUnit() + ((JRObjectTemplate) o).width.getUnit();
                                if (furtherInt < x) {
                                    furtherInt = x;
                                }
                            }
                        }
                        getHeaders(field.x, String.valueOf(furtherInt), false);
                        FLOW_POSITION(indexCell, field);
                    } else {
                        int index = i + k;
                        if (flag) {
                            // A summary whose referenced column exists goes under that column
                            // instead of cell i. This happens only when the whole group fits
                            // within the cells up to the last index.
                            if (rSize <= indexCount
                                    && info.isSummary()
                                    && info.getRefClmIndex() != -1
                                    && info.getRefClmIndex() <= indexCount) {
                                index = info.getRefClmIndex();
                            }
                            getHeaders(field.x, String.valueOf(0), false);
                        }
                        FLOW_POSITION((JetRptTableCell) dTemDFInfs.elementAt(index), field);
                    }
                    fieldsHasWidth.add(field);
                }
            }
        }
    }

    /**
     * Groups the infos by their Y value and keeps the input order inside each group. An empty
     * input gives a table with no entries.
     */
    private IntKeyHashtable class$jet$report$table$JetRptTableGroupHeader(Vector fields) {
        IntKeyHashtable ryDFIHash = new IntKeyHashtable();
        int clmNum = fields.size();
        for (int i = 0; i < clmNum; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(i);
            int rY = info.getY();
            Vector sameYDFIs = (Vector) ryDFIHash.get(rY);
            if (sameYDFIs == null) {
                sameYDFIs = new Vector(0);
                ryDFIHash.put(rY, sameYDFIs);
            }
            sameYDFIs.add(info);
        }
        return ryDFIHash;
    }

    /**
     * Builds a new report field from an info. Type 9 fields take the display name as their name;
     * other types take the field name and get the display name set separately. Width, height, x
     * and y are passed from the info. A summary with a non-blank break field name is marked to go
     * to detail.
     */
    private JetRptField class$jet$report$table$JetRptTableHeader(DisplayFieldInfo info) {
        JetRptField field;
        String txt = info.getDisplayName();
        String fieldName = info.getFieldName();
        String name = "";
        if(info.getFieldType() == 9){
            name = txt;
        }
        else{
            name = fieldName;
        }
        field = simpleComponentLogic.createSimpleField(name, info.getBLName(),
                info.getFieldType(), info.getRenderType());
        if (info.getFieldType() != 9) {
            field.setDisplayName(info.getDisplayName());
        }
        getHeaders(field.width, String.valueOf(info.getWidth()), false);
        getHeaders(field.height, String.valueOf(info.getHeight()), false);
        getHeaders(field.x, String.valueOf(info.getX()), false);
        getHeaders(field.y, String.valueOf(info.getY()), false);
        setFieldProps(field, info.getProperties(), info.getMarks(), false);
        if (info.isSummary() && info.getBreakFieldName()!=null && info.getBreakFieldName().trim().length()!=0) {
            field.gotoDetail.set(true);
        }
        return field;
    }

    /**
     * Applies the edited field list to one table row and records the outcome in rst. Action status
     * 1 adds, 2 replaces, and anything else keeps or deletes. clmIndex starts at colIndex and
     * advances once per added field. It also advances once per existing field that is the first
     * data field of its cell, so several fields sharing a cell count as one column.
     */
    private void clear(JetRptNewTable table, JetRptTableRowObject docked, Vector tempDFInfos, TableActionResult rst, int colIndex) {
        int clmNum = tempDFInfos.size();
        int clmIndex = colIndex;
        DataSet ds = ReportTools.getDataSet(docked);
        Hashtable rFldHash = containsKey(docked);
        Vector displayNames = containsValue(tempDFInfos);

        for (int i = 0; i < clmNum; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) tempDFInfos.elementAt(i);
            String bn = info.getInstName();
            if (info.getActionStatus() == 1) {
                rst.addAddedClmIndex(clmIndex);
                JetRptField field = class$jet$report$table$JetRptTableHeader(info);
                ObjectLogicFactory.getDataSetLogic().setFieldPropertiesWidthDataType(ds, info.getFieldName(), null, field);
                rst.putField(clmIndex, field);
                // A separate title is built only when the info's title is attached somewhere else.
                // It is a type 9 copy with the same size and position, and it is stored only when
                // attached to a HeaderInfo.
                if (info.getTitleAttachingPlace() != info) {
                    DisplayFieldInfo summaryTitle = new DisplayFieldInfo(null, null, info.getDisplayName(), null,
                            info.getWidth(), info.getHeight(), info.getX(), info.getY());
                    summaryTitle.setFieldType(9);
                    summaryTitle.setProperties(isAlignSummaryVertically(info));
                    if (info.getTitleAttachingPlace() instanceof HeaderInfo) {
                        rst.putTitle(clmIndex, class$jet$report$table$JetRptTableHeader(summaryTitle));
                    }
                }
                clmIndex++;
            } else if (info.getActionStatus() == 2) {
                JetRptField field = (JetRptField) rFldHash.get(bn);
                // This is taken before the field is changed below, so the replaced map holds the
                // previous state.
                DisplayFieldInfo title = getTitle(ds, field);
                if (field instanceof JetRptDBField
                        || field instanceof JetRptParameterField) {
                    // A different SQL type replaces the whole field: the info gets the default
                    // format and alignments, and the swap is recorded. The same SQL type edits the
                    // field in place.
                    if (info.getSqlType() != getTitleAttachingPlace(ds, field)) {
                        colWidth(info, ds);
                        rst.putReplacingObjectsMap(field, info);
                    } else {
                        if (field instanceof JetRptDBField) {
                            ((JetRptDBField) field).columnName.set(info.getFieldName());
                            ((JetRptDBField) field).displayName.set(info.getDisplayName());
                            ((JetRptDBField) field).blColumnName.set(info.getBLName());
                        } else {
                            ((JetRptParameterField) field).param.set(info.getFieldName());
                            ((JetRptParameterField) field).displayName.set(info.getDisplayName());
                        }
                        setFieldProps(field, info.getProperties(), info.getMarks(), true);
                        rst.putReplacedObjectsMap(field, title);
                    }
                    JetContainable parent = field.getParent();
                    if (parent instanceof JetRptTableCell) {
                        // update the title in the table header cell of the same column
                        JetRptTableHeader header = table.getTableHeader();
                        int rowIndex = getGroupType(table).indexOf(header);
                        int colInd = ((JetRptTableCell) parent).getXIndex();
                        JetRptTableCell headerCell = getTableCell(table, rowIndex, colInd);
                        Vector titles = null;
                        if (headerCell != null) {
                            titles = headerCell.getChildren();
                        }
                        // Only the first text field in the header cell is renamed, and its old
                        // state is recorded first.
                        for (int j = 0; titles != null && j < titles.size(); j++) {
                            Object o = titles.get(j);
                            if (o instanceof JetRptTextField) {
                                DisplayFieldInfo ressstt = getTitle(ds, (JetRptTextField) o);
                                ((JetRptTextField) o).displayName.set(info.getDisplayName());
                                ((JetRptTextField) o).text.set(info.getDisplayName());
                                rst.putReplacedObjectsMap((JetRptTextField) o, ressstt);
                                break;
                            }
                        }

                    }

                }
                if (columnName((JetRptTableCell) field.getParent(), field)) {
                    clmIndex++;
                }

            } else {
                JetRptField field = (JetRptField) rFldHash.get(bn);
                if (field != null) {
                    // The field is marked deleted only when it neither matches the data nor has an
                    // old field name. Its properties and display name are still updated
                    // afterwards.
                    if (!info.isDataMatch() && info.getOldFieldName() == null) {
                        rst.addDeletedObjects(field);
                    }
                    setFieldProps(field, info.getProperties(), info.getMarks(), true);
                    field.setDisplayName(info.getDisplayName());
                    if (columnName((JetRptTableCell) field.getParent(), field)) {
                        clmIndex++;
                    }
                }
            }
        }
        // Data fields in the row whose inst name is not listed report their column as deleted. A
        // cell holding several such fields reports its column once per field, in Hashtable order.
        Enumeration en = rFldHash.keys();
        int i = 0;
        while (en.hasMoreElements()) {
            String s = (String) en.nextElement();
            Object o = rFldHash.get(s);
            if (o instanceof JetRptDBField || o instanceof JetRptParameterField) {
                if (!displayNames.contains(s)) {
                    JetContainable parent = ((JetRptField) o).getParent();
                    if (parent instanceof JetRptTableCell) {
                        int clm = ((JetRptTableCell) parent).getXIndex();
                        rst.addDeletedClmIndex(clm);
                    }
                }
            }
            i++;
        }
    }

    /**
     * Resets the info's format and horizontal and vertical alignment to the data set defaults.
     * With a blank field name, the element named by the BL name is used, along with its
     * aggregation function when it is a measure. If there is no such element, the info is left
     * unchanged.
     */
    private void colWidth(DisplayFieldInfo info, DataSet ds) {
        String fieldName = info.getFieldName();
        BLNode node;
        String aggregationType = null;
        if (fieldName == null || fieldName.trim().length() == 0){
            node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(ds, info.getBLName());
            if(node == null){
                return;
            }
            if(node instanceof MeasureInfo){
                aggregationType = ((MeasureInfo)node).getAggFunction();
            }
        }
        info.setProperty(PropertyNameConstant.getNameByID(800),
                ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ds, fieldName, aggregationType));
        info.setProperty(PropertyNameConstant.getNameByID(979),
                ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(ds, fieldName, aggregationType));
        info.setProperty(PropertyNameConstant.getNameByID(1760),
                ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(ds, fieldName, aggregationType));
    }

    /**
     * Returns true only if the first DB or parameter field among the children is this field. Text
     * and other children before it are skipped, and null children give false.
     */
    private boolean columnName(JetContainable rPrt, JetRptField field) {
        Vector children = rPrt.getChildren();
        JetRptField rult = null;
        int i = 0;
        // true if the field is the first data field of the container
        while (children != null && i < children.size()) {
            Object o = children.get(i);
            if (o instanceof JetRptParameterField
                    || o instanceof JetRptDBField) {
                if (o.equals(field)) {
                    rult = field;
                }
                break;
            }
            i++;
        }
        if (rult != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the field list to a row whose fields stack vertically. Type 9 and 37 infos are
     * skipped, but their names still count as listed.
     */
    private void containRow(JetRptNewTable table, JetRptTableRowObject table2, Vector tempDFInfos, TableActionResult result) {
        int colNum = tempDFInfos.size();
        DataSet ds = ReportTools.getDataSet(table2);
        Hashtable hashtable = containsKey(table2);
        // Added fields stack from the lowest existing bottom edge. With a bottom at 40 and two
        // fields 20 high, they go to y 40 and 60.
        int y = contains(table2);
        Vector displayNames = containsValue(tempDFInfos);

        for (int i = 0; i < colNum; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) tempDFInfos.elementAt(i);
            if (info.getFieldType() == 9 || info.getFieldType() == 37) {
                if (info.getInstName() != null) {
                    displayNames.add(info.getInstName());
                }
                continue;
            }
            String bn = info.getInstName();
            if (info.getActionStatus() == 1) {
                JetRptField field = class$jet$report$table$JetRptTableHeader(info);
                ObjectLogicFactory.getDataSetLogic().setFieldPropertiesWidthDataType(ReportTools.getDataSet(table), info.getFieldName(), null, field);
                getHeaders(field.y, String.valueOf(y), false);
                y = y + field.height.getUnit();
                result.putAddingFldsMap(table2, field);
            } else if (info.getActionStatus() == 2) {
                JetRptField field = (JetRptField) hashtable.get(bn);
                DisplayFieldInfo ressstt = getTitle(ds, field);
                if (field instanceof JetRptDBField
                        || field instanceof JetRptParameterField) {
                    if (field instanceof JetRptDBField) {
                        ((JetRptDBField) field).columnName.set(info.getFieldName());
                        ((JetRptDBField) field).displayName.set(info.getDisplayName());
                        ((JetRptDBField) field).blColumnName.set(info.getBLName());
                    } else {
                        ((JetRptParameterField) field).param.set(info.getFieldName());
                        ((JetRptParameterField) field).displayName.set(info.getDisplayName());
                    }
                    setFieldProps(field, info.getProperties(), info.getMarks(), true);
                    result.putReplacedObjectsMap(field, ressstt);
                }
            } else {
                JetRptField field = (JetRptField) hashtable.get(bn);
                if (field != null) {
                    // Kept fields take the info's width, height and properties; all other found
                    // fields are deleted.
                    if (info.isDataMatch() || info.getOldFieldName() != null || info.isSummary()
                            || info.getFieldType() == 9
                            || info.getFieldType() == 37) {
                        getHeaders(field.width, String.valueOf(info.getWidth()), true);
                        getHeaders(field.height, String.valueOf(info.getHeight()), true);
                        setFieldProps(field, info.getProperties(), info.getMarks(), true);
                    } else {
                        result.addDeletedObjects(field);
                    }
                }
            }
        }
        // Data fields that are not listed and sit in a table cell are deleted as objects, not by
        // column index.
        Enumeration en = hashtable.keys();

        int i = 0;
        while (en.hasMoreElements()) {
            String s = (String) en.nextElement();
            Object o = hashtable.get(s);
            if (o instanceof JetRptDBField || o instanceof JetRptParameterField) {
                if (!displayNames.contains(s) && (((JetRptField) o).getParent() instanceof JetRptTableCell)) {
                    result.addDeletedObjects((JetRptField) o);
                }
            }
            i++;
        }
    }

    /**
     * Returns the lowest bottom edge (y + height) among text, DB, parameter and system fields in
     * the first cell. It returns 0 when the row has no cells or no such fields.
     */
    private int contains(JetRptTableRowObject tableTitle) {
        int value = 0;
        Vector cells = booleanValue(tableTitle);
        if (cells.size() > 0) {
            Vector childs = ((JetRptTableCell) cells.elementAt(0)).getChildren();
            for (int i = 0; i < childs.size(); i++) {
                Object o = childs.elementAt(i);
                if (o instanceof JetRptTextField
                        || o instanceof JetRptDBField
                        || o instanceof JetRptParameterField
                        || o instanceof JetRptSystemField) {
                    int y = ((JetRptField) o).y.getUnit() + ((JetRptField) o).height.getUnit();
                    if (y > value) {
                        value = y;
                    }
                }
            }
            return value;
        } else {
            return value;
        }
    }

    /**
     * Maps inst name to field across all cells. A name seen twice keeps the field from the later
     * cell.
     */
    private Hashtable containsKey(JetRptTableRowObject rPart) {
        Hashtable valueToKey = new Hashtable();
        Vector cells = booleanValue(rPart);
        for (int i = 0; i < cells.size(); i++) {
            Vector childs = ((JetRptTableCell) cells.elementAt(i)).getChildren();
            for (int j = 0; j < childs.size(); j++) {
                Object o = childs.elementAt(j);
                if (o instanceof JetRptTextField
                        || o instanceof JetRptDBField
                        || o instanceof JetRptParameterField
                        || o instanceof JetRptSystemField) {
                    valueToKey.put(((JetRptObject) o).getInstName(), o);
                }
            }
        }
        return valueToKey;
    }

    private Vector containsValue(Vector tempDFInfos) {
        Vector Names = new Vector();
        for (int i = 0; i < tempDFInfos.size(); i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) tempDFInfos.elementAt(i);
            if (info.getInstName() != null) {
                Names.add(info.getInstName());
            }
        }
        return Names;
    }

    /**
     * Copies values from ht onto properties the field already has. Unknown keys and JetColumnable
     * or JetReference properties are ignored. A key marked true in properties is set as an object;
     * otherwise it is set as a unit string. A null ht changes nothing.
     */
    public void setFieldProps(JetRptField field, Hashtable ht, Hashtable properties, boolean isHasWidthHei) {
        if (ht == null) {
            return;
        }
        Hashtable htt = field.getProperties();
        Enumeration en = ht.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            JetProperty o = (JetProperty) htt.get(key);
            if (o != null && !(o instanceof JetColumnable)
                    && !(o instanceof JetReference)) {
                if (properties != null) {
                    Object bb = properties.get(key);
                    if (bb != null && (Boolean) bb) {
                        o.setChangeByObject(ht.get(key));
                    } else {
                        o.setUnitValue((String) ht.get(key));
                    }
                } else {
                    o.setUnitValue((String) ht.get(key));
                }
                // With the flag set, each change is also passed on to the view logic.
                if (isHasWidthHei) {
                    ObjectLogicFactory.getViewLogic().setProperty(field, o);
                }
            }
        }
    }

    private JetRptTableGroup copyProperties() {
        JetRptTableGroup group = new JetRptTableGroup();
        group.setEditable();
        return group;
    }
}

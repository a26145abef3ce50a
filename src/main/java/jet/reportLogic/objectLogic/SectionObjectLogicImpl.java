/*
 * Builds the object tree of a report section object from SectionObjectInfo descriptors, edits that
 * tree, and converts it back into descriptors. Building runs top down: a section object gets a
 * page panel, and every header, footer, group and detail descriptor becomes an editable panel
 * whose fields are made by createDisplayField and whose properties are copied by
 * setPropertiesFromMap. Structural edits that add, insert, pivot or remove group and detail panels
 * first pass the requested position through getHeaderFooterPostion and getAvailabelBodyPos, then
 * hand the panel to basicComponentLogic. getSectionObjectInfo and getGroupInfo walk the tree the
 * other way. count then repositions and resizes the fields inside a descriptor tree, passing a
 * table from field names to DisplayFieldInfo through its layout passes, and the drill methods
 * rebind a group panel and can add a matching filter to the section.
 */
package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetConstantExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.PageInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.TreeIterater;

/**
 * Most property writes here go through the private setProperty, applyUnitValue, applyUnitString,
 * applyEnumIndex and applyEnumString helpers, which skip a property whose getParent() is null. The
 * builders therefore depend on each property object already belonging to its panel or field.
 */
class SectionObjectLogicImpl extends DataContainerLogicImpl implements
        SectionObjectLogic {

    /**
     * The new section object holds one editable page panel. Group panels, detail panels and page
     * headers and footers are later added under this page, reached through getPage(), while
     * section headers and footers are added to the section object itself through addHeader and
     * addFooter.
     */
    public JetRptSectionObject createSectionObject() {
        JetRptSectionObject sectionObject = new JetRptSectionObject();
        sectionObject.setEditable();
        JetRptSectionPagePanel page = new JetRptSectionPagePanel();
        page.setEditable();
        basicComponentLogic.add(sectionObject, page);
        return sectionObject;
    }

    /**
     * Fills a fresh section object from the descriptor in a fixed order: orientation, sorting, row
     * selection, data set, filter, section headers, page attributes, page headers, body groups and
     * details, page footers, section footers, style. The page header and page footer vectors are
     * read without a null check, so the descriptor must supply both, even if they are empty.
     */
    public JetRptSectionObject createSectionObject(
            SectionObjectInfo sectionObjectInfo) {
        JetRptSectionObject sectionObject = createSectionObject();
        // Width and height get opposite edit flags by orientation: a horizontal section gives
        // width flag 0 and height flag 2, a vertical one the reverse. In each case flag 0 lands on
        // the axis along which getSectionObjectWidthHeight adds up the section sizes.
        if (sectionObjectInfo.isHorizontal()) {
            sectionObject.width.setEditFlag(0);
            sectionObject.height.setEditFlag(2);
        } else {
            sectionObject.width.setEditFlag(2);
            sectionObject.height.setEditFlag(0);
        }
        // The boolean is written as the string "true" or "false" so it passes through setProperty,
        // which does nothing if the property has no parent.
        this.setProperty(sectionObject.horizontal, "" + sectionObjectInfo.isHorizontal());

        AdvanceOption advOption = sectionObjectInfo.getAdvOption();
        Vector sInfos = sectionObjectInfo.getSortInfos();
        SortInfo sInfo = null;
        String order, by, dir;
        // Each sort descriptor appends one entry to each of the three parallel vectors sortBy,
        // sortOrder and branch, so the three stay index-aligned; toSectionSortInfos reads them
        // back by that shared index. A null sort list gives num 0 and adds nothing.
        int num = sInfos == null ? 0 : sInfos.size();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                sInfo = (SortInfo) sInfos.get(i);
                by = sInfo.getFieldName();
                addToVector(sectionObject.sortBy, by);

                // The numeric sort type is stored in its string form from
                // GroupConstant.getStringForOrder; getOrderForString converts it back when the
                // descriptor is rebuilt.
                order = GroupConstant.getStringForOrder(sInfo.getSortType());
                addToVector(sectionObject.sortOrder, order);

                dir = sInfo.getBranch();
                addToVector(sectionObject.branch, dir);
            }
        }
        // Row-selection settings are applied only when an AdvanceOption is present;
        // applySelectOptions returns at once for null.
        applySelectOptions(sectionObject, advOption);

        JetRptDataSet rptDataSet = sectionObjectInfo.getDataSet();
        // The data set object is stored together with the inherit flag. rptDataSet is also handed
        // to every top-level createGroupPanel call below, where it is used to format group name
        // fields.
        sectionObject.dataSet.setObject(rptDataSet);
        sectionObject.dataInherit.set(sectionObjectInfo.isInheritDataSet());

        // A filter is installed only when the descriptor carries one; with null, the section's
        // filter is not touched.
        IExpression filter = sectionObjectInfo.getFilter();
        if (filter != null)
            setIExpression(sectionObject, filter);

        //headers
        Vector sectionHeaderInfos = sectionObjectInfo.getHeaderInfos();
        // Section headers are created in list order and each is handed to addSectionHeader with
        // position -1; a null list adds none.
        if (sectionHeaderInfos != null) {
            int s = sectionHeaderInfos.size();
            for (int i = 0; i < s; i++) {
                JetRptSectionHeader sectionHeader = createSectionHeader((HeaderInfo) sectionHeaderInfos
                        .get(i));
                addSectionHeader(sectionObject, sectionHeader, -1);
            }
        }

        //page attris
        PageInfo pageInfo = sectionObjectInfo.getPageInfo();
        // Page type, orientation, size and margins are copied only when both the descriptor's
        // PageInfo and the section's page panel exist. The enumeration values arrive as strings
        // and the sizes as unit integers.
        JetRptSectionPagePanel page = sectionObject.getPage();
        if (pageInfo != null && page != null) {
            applyEnumString(page.pageType, pageInfo.getPageType());
            applyEnumString(page.pageOrient, pageInfo.getOrientation());

            applyUnitValue(page.height, pageInfo.getHeight());
            applyUnitValue(page.width, pageInfo.getWidth());
            applyUnitValue(page.leftmargin, pageInfo.getLeftMargin());
            applyUnitValue(page.rightmargin, pageInfo.getRightMargin());
            applyUnitValue(page.topmargin, pageInfo.getTopMargin());
            applyUnitValue(page.bottommargin, pageInfo.getBottomMargin());
        }

        //page header
        Vector pageHeaders = sectionObjectInfo.getPageHeaderInfos();
        // Page headers go straight onto the page panel through basicComponentLogic.add, without
        // the position handling of addSectionPageHeader.
        int size = pageHeaders.size();
        JetRptSectionPageHeader ph = null;
        for (int i = 0; i < size; i++) {
            ph = createPageHeader((HeaderInfo) pageHeaders.get(i));
            basicComponentLogic.add(sectionObject.getPage(), ph);
        }

        //body groups and details
        Object o = null;
        // Body entries keep the descriptor's order. A GroupInfo becomes a group panel tree and,
        // once attached, has its group name field styled from the data set; a DetailInfo becomes a
        // detail panel; any other entry type is skipped.
        Vector childInfos = sectionObjectInfo.getChildren();
        for (int i = 0; childInfos != null && i < childInfos.size(); i++) {
            o = childInfos.get(i);
            if (o instanceof GroupInfo) {
                GroupInfo gInfo = (GroupInfo) o;
                JetRptGroupPanel groupRoot = this.createGroupPanel(gInfo,
                        rptDataSet);
                addGroupPanel(sectionObject, groupRoot, -1);
                // Styling runs after addGroupPanel, so the group panel is already in the page when
                // its system field is located and formatted.
                setSystemFieldStyle(groupRoot, sectionObjectInfo.getDataSet());
            } else if (o instanceof DetailInfo) {
                DetailInfo detail = (DetailInfo) o;
                addDetailPanel(sectionObject, createDetailPanel(detail), -1);
            }
        }

        //page footers
        Vector pageFooters = sectionObjectInfo.getPageFooterInfos();
        // Page footers are added to the page panel in the same way as the page headers above.
        JetRptSectionPageFooter sectionPageFooter;
        size = pageFooters.size();
        for (int i = 0; i < size; i++) {
            FooterInfo pageFooterInfo = (FooterInfo) pageFooters.get(i);
            sectionPageFooter = createPageFooter(pageFooterInfo);
            basicComponentLogic.add(sectionObject.getPage(), sectionPageFooter);
        }

        //section footers
        Vector sectionFooterInfos = sectionObjectInfo.getFooterInfos();
        // Section footers follow the body, each added through addSectionFooter with position -1.
        if (sectionFooterInfos != null) {
            int s = sectionFooterInfos.size();
            for (int i = 0; i < s; i++) {
                JetRptSectionFooter sectionFooter = createSectionFooter((FooterInfo) sectionFooterInfos
                        .get(i));
                addSectionFooter(sectionObject, sectionFooter, -1);
            }
        }
        // A non-blank style name that does not contain "None*.css" is stored as given. A null
        // name, or a non-blank one containing that marker, is stored as "None*.css". A non-null
        // name made only of whitespace leaves styleFile as it was. For example "blue.css" is kept,
        // while null and "x/None*.css" both become "None*.css".
        sectionObject.styleInherit.set(sectionObjectInfo.isStyleInherit());
        String styleName = sectionObjectInfo.getStyle();
        if (styleName != null && styleName.trim().length() > 0
                && styleName.indexOf("None*.css") < 0) {
            sectionObject.styleFile.set(styleName);
        } else if (styleName == null || styleName.trim().length() != 0) {
            styleName = "None*.css";
            sectionObject.styleFile.set(styleName);
        }
        return sectionObject;
    }

    /**
     * Copies the row-selection settings of an AdvanceOption onto the section. The start position
     * is written only when the select type, after conversion, has int value 3. The count is bound
     * to a parameter by name through setChangeByObject when the option names one; otherwise it is
     * stored as a literal number, so a parameter name wins over getSelectN.
     */
    private void applySelectOptions(JetRptSectionObject sectionObject,
                                    AdvanceOption advOption) {
        if (advOption == null)
            return;

        setProperty(sectionObject.selectType,advOption.getSelectType());
        if (sectionObject.selectType.intValue() == 3) {
            this.setProperty(sectionObject.selectStartPosition,
                    "" + advOption.getSelectStartPosition());
        }
        String paraName = advOption.getParameterNameForSelectN();
        if (paraName != null)
            sectionObject.selectN.setChangeByObject(paraName);
        else {
            int n = advOption.getSelectN();
            this.setProperty(sectionObject.selectN, "" + n);
        }
    }

    /**
     * Builds one page footer: properties first, then height and width, then one field per display
     * descriptor. The size is set before the fields because the default field size is derived from
     * it.
     */
    private JetRptSectionPageFooter createPageFooter(FooterInfo pageFooterInfo) {
        JetRptSectionPageFooter sectionPageFooter = new JetRptSectionPageFooter();
        sectionPageFooter.setEditable();

        //attributes
        Map props = pageFooterInfo.getProperties();
        setPropertiesFromMap(sectionPageFooter, props, null);

        int h = pageFooterInfo.getHeight();
        applyUnitValue(sectionPageFooter.height, h);

        int w = pageFooterInfo.getWidth();
        applyUnitValue(sectionPageFooter.width, w);

        //fields
        Vector displays = pageFooterInfo.getDisplayInfos();
        if (displays != null && displays.size() != 0) {
            int size = displays.size();
            DisplayFieldInfo displayInfo = null;
            JetRptField field = null;
            for (int i = 0; i < size; i++) {
                displayInfo = (DisplayFieldInfo) displays.get(i);
                // Fields without their own size fall back to at most 6000 wide and 1037 high, but
                // never more than the footer. A footer 4000 wide and 800 high gives defaults of
                // 4000 by 800, while one 20000 by 3000 gives 6000 by 1037.
                int defw = 6000 < sectionPageFooter.width
                        .getUnit() ? 6000
                        : sectionPageFooter.width.getUnit();
                int defh = 1037 < sectionPageFooter.height
                        .getUnit() ? 1037
                        : sectionPageFooter.height.getUnit();
                field = createDisplayField(displayInfo, defw, defh);
                basicComponentLogic.add(sectionPageFooter, field);
            }
            // Both branches return the same footer; with no display descriptors it simply has no
            // fields.
            return sectionPageFooter;
        } else
            return sectionPageFooter;
    }

    /**
     * Builds one page header in the same way as createPageFooter: properties, then size, then
     * fields whose default size is capped by the header size.
     */
    private JetRptSectionPageHeader createPageHeader(HeaderInfo pageHeaderInfo) {
        JetRptSectionPageHeader sectionPageHeader = new JetRptSectionPageHeader();
        sectionPageHeader.setEditable();

        //attributes
        Map props = pageHeaderInfo.getProperties();
        setPropertiesFromMap(sectionPageHeader, props, null);

        int h = pageHeaderInfo.getHeight();
        applyUnitValue(sectionPageHeader.height, h);

        int w = pageHeaderInfo.getWidth();
        applyUnitValue(sectionPageHeader.width, w);

        //fields
        Vector displays = pageHeaderInfo.getDisplayInfos();
        if (displays != null && displays.size() != 0) {
            int size = displays.size();
            DisplayFieldInfo displayInfo = null;
            JetRptField field = null;
            for (int i = 0; i < size; i++) {
                displayInfo = (DisplayFieldInfo) displays.get(i);
                // Same capped default as the footer: the smaller of 6000 and the header width, and
                // the smaller of 1037 and the header height.
                int defw = 6000 < sectionPageHeader.width
                        .getUnit() ? 6000
                        : sectionPageHeader.width.getUnit();
                int defh = 1037 < sectionPageHeader.height
                        .getUnit() ? 1037
                        : sectionPageHeader.height.getUnit();
                field = createDisplayField(displayInfo, defw, defh);
                basicComponentLogic.add(sectionPageHeader, field);
            }
            return sectionPageHeader;
        } else
            return sectionPageHeader;
    }

    /**
     * Builds a detail panel from its descriptor; the parallel flag selects
     * JetRptParallelDetailPanel. createDetailPanel(boolean) sets height 1037, which the descriptor
     * height then replaces. The display list is read without a null check, so it must not be null.
     */
    public JetRptDetailPanel createDetailPanel(DetailInfo detailInfo) {
        JetRptDetailPanel panel;
        panel = createDetailPanel(detailInfo.isParallel());

        Map props = detailInfo.getProperties();
        setPropertiesFromMap(panel, props, null);

        int w = detailInfo.getWidth();
        int h = detailInfo.getHeight();
        applyUnitValue(panel.height, h);
        applyUnitValue(panel.width, w);

        // The tile flags are written as "true"/"false" strings through setProperty.
        setProperty(panel.tileHorizontal, "" + detailInfo.isTileHorizontal());
        setProperty(panel.tileDetail, "" + detailInfo.isTileDetail());

        Vector infos = detailInfo.getDisplayInfos();
        DisplayFieldInfo info = null;
        int size = infos.size();
        JetRptField field = null;
        for (int i = 0; i < size; i++) {
            info = (DisplayFieldInfo) infos.get(i);
            // The default field size is min(6000, panel width) by min(1037, panel height),
            // recomputed for each field from the panel's current size.
            int defw = 6000 < panel.width.getUnit() ? 6000
                    : panel.width.getUnit();
            int defh = 1037 < panel.height.getUnit() ? 1037
                    : panel.height.getUnit();
            field = createDisplayField(info, defw, defh);
            basicComponentLogic.add(panel, field);
        }
        return panel;
    }

    /**
     * Public entry for building one field outside a panel. The defaults are the descriptor's own
     * width and height when positive, otherwise 6000 and 1037. Since createDisplayField replaces
     * only a zero size, a descriptor with width 0 ends up 6000 wide.
     */
    public JetRptField createField(DisplayFieldInfo info) {
        int defw = info.getWidth() > 0 ? info.getWidth() : 6000;
        int defh = info.getHeight() > 0 ? info.getHeight() : 1037;
        return createDisplayField(info, defw, defh);
    }

    /**
     * Builds a report field from a display descriptor. For field type 9 the display text is the
     * name passed to createSimpleField and no separate display name is set. For other types the
     * column name is passed and the display text becomes the display name. A zero width or height
     * is replaced by the caller's default, and position and geometry are written before the
     * property map.
     */
    private JetRptField createDisplayField(DisplayFieldInfo info, int w, int h) {
        Object o = null;
        String dispName = null;
        String colName = info.getFieldName();
        String blColName = info.getBLName();

        int type = info.getFieldType();
        int renderType = info.getRenderType();
        String dispText = info.getDisplayName();
        // dispName chooses between the text and the column by type; the BL column name and the
        // render type are handed over in every case.
        dispName = type == 9 ? dispText : colName;

        JetRptField field = simpleComponentLogic.createSimpleField(dispName, blColName, type,renderType);
        if (type != 9)
            field.setDisplayName(dispText);

        int x = info.getX();
        int y = info.getY();
        int width = info.getWidth();
        int height = info.getHeight();

        // Only an exact 0 brings in the default; negative sizes pass through unchanged.
        width = width == 0 ? w : width;
        height = height == 0 ? h : height;
        // Position enumeration index 2 and horizontal alignment index 0 are written before
        // setPropertiesFromMap, so any value for these in the descriptor's properties replaces
        // them.
        applyEnumIndex(field.position, 2);
        applyEnumIndex(field.HAlignment, 0);
        applyUnitValue(field.x, x);
        applyUnitValue(field.y, y);
        applyUnitValue(field.width, width);
        applyUnitValue(field.height, height);
        // Properties flagged true in the marks table are bound by name rather than set, which
        // restores the links that getDisplayFieldInfo recorded as marks.
        setPropertiesFromMap(field, info.getProperties(), info.getMarks());
        // gotoDetail is switched on only for a summary that names a non-blank break field. In
        // group headers and footers, createGroupPanel switches it on for any summary.
        if (info.isSummary() && info.getBreakFieldName() != null
                && info.getBreakFieldName().trim().length() != 0)
            field.gotoDetail.set(true);
        return field;
    }

    /**
     * Collects the unit string of every JetProperty value under its key. Non-property values, and
     * properties whose unit string is null, are left out, which also keeps null out of the
     * Hashtable, since Hashtable rejects null values. A null property map gives an empty table.
     */
    private Hashtable toPropertyTable(JetRptObject o) {
        Hashtable props2 = new Hashtable();
        Map props = o.getProperties();
        String key;
        JetProperty value;
        String valueString;
        if (props == null)
            return props2;

        for (Iterator iter = props.entrySet().iterator(); iter
                .hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            key = (String) entry.getKey();
            Object o1 = entry.getValue();
            if (!(o1 instanceof JetProperty))
                continue;
            value = (JetProperty) o1;
            valueString = value.toUnitString();
            if (valueString == null)
                continue;
            props2.put(key, valueString);
        }
        return props2;
    }

    /**
     * Applies a name-to-value map to an object's properties. Values may be JetProperty objects,
     * converted with toUnitString, or plain strings; any other value type is skipped. Keys the
     * object does not know, where nameToProperty returns null, are ignored. A null map does
     * nothing.
     */
    public void setPropertiesFromMap(JetRptObject r, Map props, Map marks) {
        if (props == null)
            return;
        String key, valueString;
        Object value;
        JetProperty property;

        Map.Entry entry;

        for (Iterator iter = props.entrySet().iterator(); iter
                .hasNext(); ) {
            entry = (Map.Entry) iter.next();
            key = (String) entry.getKey();
            value = entry.getValue();
            if (value instanceof JetProperty)
                valueString = ((JetProperty) value).toUnitString();
            else if (value instanceof String)
                valueString = (String) value;
            else
                continue;
            property = r.nameToProperty(key);
            // Column-bound and reference properties and the key "refMode" are never copied here.
            // Bindings are written by the builders instead: for fields through createSimpleField,
            // for groups through applyGroupLabels.
            if (property instanceof JetColumnable || property instanceof JetReference || key.equals("refMode"))
                continue;

            if (property != null) {
                // With no marks table every value is set. With a marks table, a key marked
                // Boolean.TRUE is bound by name through setChangeByObject, and a missing or false
                // mark sets the value normally.
                if (marks == null) {
                    setProperty(property, valueString);
                } else {
                    Boolean m = (Boolean) marks.get(key);
                    if (m == null || !m.booleanValue())
                        setProperty(property, valueString);
                    else
                        property.setChangeByObject(valueString);
                }
            }
        }

    }

    /**
     * Builds a group panel tree recursively. Type 1 groups take sort descriptors and advanced
     * options, type 2 groups take the SpecifieldOption, and any other type takes the group order
     * and advanced options. Headers, child groups and details, footers, labels, an optional group
     * name field and group filters then follow, and the descriptor's group type is written last.
     * The header, child, footer and filter vectors are read without null checks.
     */
    public JetRptGroupPanel createGroupPanel(GroupInfo groupInfo, DataSet dataSet) {
        String fieldName = groupInfo.getGroupFieldName();
        String blName = groupInfo.getBLName();

        JetRptGroupPanel groupPanel = createGroupPanelInstance(groupInfo
                .isParallel());

        //attributes
        Map props = groupInfo.getProperties();
        setPropertiesFromMap(groupPanel, props, null);

        // The special function is copied before the method branches on group type.
        groupPanel.setSpecialFunction(groupInfo.getSpecialFunction());
        if (groupInfo.getGroupType() == 1) {
            Vector sInfos = groupInfo.getSortInfos();
            SortInfo sInfo = null;
            String order, by, dir;
            int num = sInfos == null ? 0 : sInfos.size();
            if (num > 0) {
                // Same parallel-vector layout as the section sort: one entry each in sortBy,
                // sortOrder and branch per descriptor.
                for (int i = 0; i < sInfos.size(); i++) {
                    sInfo = (SortInfo) sInfos.get(i);
                    by = sInfo.getFieldName();
                    addToVector(groupPanel.sortBy, by);

                    order = GroupConstant.getStringForOrder(sInfo.getSortType());
                    addToVector(groupPanel.sortOrder, order);

                    dir = sInfo.getBranch();
                    addToVector(groupPanel.branch, dir);
                }
            }
            applyAdvanceOption(groupPanel, groupInfo.getAdvOption());
        } else if (groupInfo.getGroupType() == 2) {
            // For type 2 the groups come from the SpecifieldOption; applySpecifield returns at
            // once when the option is null.
            applySpecifield(groupPanel, groupInfo.getSpecOption());
        } else {
            String order = GroupConstant.getStringForOrder(groupInfo.getSortType());
            setProperty(groupPanel.groupOrder, order);
            // groupType is set to "0" here, but the final setProperty after the filters writes the
            // descriptor's own type, so the stored value ends up as getGroupType().
            this.setProperty(groupPanel.groupType, "0");
            applyAdvanceOption(groupPanel, groupInfo.getAdvOption());
        }

        //headers
        Vector headers = groupInfo.getHeaderInfos();
        // Each header descriptor becomes a fresh group header panel. Its size is applied before
        // its fields so that the capped default field size can use it.
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            HeaderInfo header = (HeaderInfo) headers.get(i);
            JetRptGroupHeaderPanel rptGroupHeader = new JetRptGroupHeaderPanel();
            rptGroupHeader.setEditable();
            //attributes
            Map h_props = header.getProperties();
            this.setPropertiesFromMap(rptGroupHeader, h_props, null);

            int w = header.getWidth();
            applyUnitValue(rptGroupHeader.width, w);
            int h = header.getHeight();
            applyUnitValue(rptGroupHeader.height, h);

            //fields
            Vector infos = header.getDisplayInfos();
            if (infos != null && infos.size() != 0) {
                JetRptField field = null;
                maxRight(rptGroupHeader.getChildren());
                for (int j = 0; j < infos.size(); j++) {
                    DisplayFieldInfo info = (DisplayFieldInfo) infos.get(j);
                    int defw = 6000 < rptGroupHeader.width.getUnit() ? 6000
                            : rptGroupHeader.width.getUnit();
                    // The default field size is min(6000, header width) by min(1037, header
                    // height), as in the other builders.
                    int defh = 1037 < rptGroupHeader.height.getUnit() ? 1037
                            : rptGroupHeader.height.getUnit();
                    field = createDisplayField(info, defw, defh);
                    // Summary fields in group headers get gotoDetail without the break-field check
                    // that createDisplayField applies.
                    if (info.isSummary())
                        field.gotoDetail.set(true);
                    this.basicComponentLogic.add(rptGroupHeader, field);
                }
            }
            // addGroupHeader hands the header to addHeader with position -1; the section object it
            // returns is not needed here.
            addGroupHeader(groupPanel, rptGroupHeader, -1);
        }

        //children
        Vector childInfos = groupInfo.getChildren();
        // Nested groups recurse with the same data set, and details are built by
        // createDetailPanel. Entries of other types are skipped.
        int s = childInfos.size();
        for (int i = 0; i < s; i++) {
            Object o = childInfos.get(i);
            if (o instanceof GroupInfo) {
                addGroupPanel(groupPanel, createGroupPanel((GroupInfo) o, dataSet), -1);
            } else if (o instanceof DetailInfo) {
                addDetailPanel(groupPanel, createDetailPanel((DetailInfo) o), -1);
            }
        }

        //footers
        Vector fInfos = groupInfo.getFooterInfos();
        // Footers mirror the header loop: properties, height and width, then fields with capped
        // defaults and gotoDetail for summaries, then addGroupFooter.
        int size2 = fInfos.size();
        for (int i = 0; i < size2; i++) {
            FooterInfo fInfo = (FooterInfo) fInfos.get(i);
            JetRptGroupFooterPanel foot = new JetRptGroupFooterPanel();
            foot.setEditable();

            //attributes
            Map f_props = fInfo.getProperties();
            this.setPropertiesFromMap(foot, f_props, null);
            int h = fInfo.getHeight();
            applyUnitValue(foot.height, h);
            int w = fInfo.getWidth();
            applyUnitValue(foot.width, w);

            //fields
            Vector infos = fInfo.getDisplayInfos();
            if (infos != null && infos.size() != 0) {
                JetRptField field = null;
                for (int j = 0; j < infos.size(); j++) {
                    DisplayFieldInfo info = (DisplayFieldInfo) infos.get(j);
                    int defw = 6000 < foot.width.getUnit() ? 6000
                            : foot.width.getUnit();
                    int defh = 1037 < foot.height.getUnit() ? 1037
                            : foot.height.getUnit();
                    field = createDisplayField(info, defw, defh);
                    if (info.isSummary())
                        field.gotoDetail.set(true);
                    this.basicComponentLogic.add(foot, field);
                }
            }
            // Footers are added before the label step that follows. That step appends the group
            // name to each header and footer label, so it needs them in place.
            addGroupFooter(groupPanel, foot, -1);
        }

        //labels
        applyGroupLabels(groupPanel, fieldName, blName);

        //system Field
        if (groupInfo.doseCreateWithGroupName()) {
            // When the descriptor asks for a group name field, the presentation name of system
            // field type 9 is looked up. An unsupported type is logged at trace level 2 and the
            // name stays empty.
            String presentationName = "";
            try {
                presentationName = JetRptSystemField
                        .getPresentationName(9);
            } catch (JRUnSupportedSpecialTypeException e) {
                JRLog.trace(2, e);
            }
            // Here createSimpleField with simple type 37 returns a system field, and the cast
            // depends on that. Position index 2 of FLOW_POSITION is set, and the geometry comes
            // from the descriptor's group field info, which must then be non-null.
            JetRptSystemField field = (JetRptSystemField) simpleComponentLogic.createSimpleField(
                    presentationName, 37);
            field.position.set(EnumerationConstant.FLOW_POSITION[2]);
            field.x.setUnitValue(groupInfo.getGroupFieldInfo().getX());
            field.y.setUnitValue(groupInfo.getGroupFieldInfo().getY());
            field.width.setUnitValue(groupInfo.getGroupFieldInfo().getWidth());
            field.height.setUnitValue(groupInfo.getGroupFieldInfo().getHeight());

            // The group field's properties and marks are applied as for any display field, so
            // bound properties stay bound.
            setPropertiesFromMap(field,groupInfo.getGroupFieldInfo().getProperties(),
                groupInfo.getGroupFieldInfo().getMarks());

            // The field goes into the group's header. When the group has none, a new editable
            // header is first inserted at child index 0.
            JetRptGroupHeaderPanel header = groupPanel.getHeader();
            if (header == null) {
                header = new JetRptGroupHeaderPanel();
                header.setEditable();
                this.basicComponentLogic.add(groupPanel, header, 0);
            }
            this.basicComponentLogic.add(header, field);
            // Formats the new field from the data set; with a null data set it is only made bold
            // and aligned by addDisplayInfo.
            setSystemFieldStyle(groupPanel, dataSet);
        }

        //filter
        Vector filterInfos = groupInfo.getGroupFilterInfos();
        // Each filter descriptor becomes a JetRptGroupFilter added directly to the group panel.
        int s3 = filterInfos.size();
        for (int i = 0; i < s3; i++) {
            FilterInfo filterInfo = (FilterInfo) filterInfos.get(i);
            JetRptGroupFilter rptFilter = createGroupFilter(filterInfo);
            basicComponentLogic.add(groupPanel, rptFilter);
        }

        // Final group type write; it replaces the "0" or "2" written earlier in this method or by
        // applySpecifield.
        this.setProperty(groupPanel.groupType, "" + groupInfo.getGroupType());

        return groupPanel;
    }

    /**
     * Formats the group name field of a group panel from the data set, with no style table.
     */
    public void setSystemFieldStyle(JetRptGroupPanel groupPanel, DataSet dataSet) {
        applyGroupStyle(groupPanel, dataSet, null);
    }

    /**
     * Finds the group name field and formats it. With no data set, only a system field is touched,
     * made bold and aligned by addDisplayInfo. With a BL column name, the data element is looked
     * up. A node that is not a DataElementInfo stops the method without formatting; otherwise its
     * mapping name replaces groupBy, and a measure also supplies its aggregation function for the
     * default format.
     */
    private void applyGroupStyle(JetRptGroupPanel groupPanel, DataSet dataSet, Hashtable styles) {
        JetRptField field = findSystemField(groupPanel);
        if (dataSet == null) {
            if (field instanceof JetRptSystemField)
                addDisplayInfo((JetRptSystemField) field);
            return;
        }
        if (field != null) {
            String blName = groupPanel.blColumnName.get();
            String groupBy = groupPanel.groupBy.get();
            String dataFun2 = null;
            if (blName != null && blName.trim().length() != 0) {
                BLNode node = ObjectLogicFactory.getDataSetLogic()
                        .getRefDataElement(dataSet, blName);
                if (!(node instanceof DataElementInfo))
                    return;

                groupBy = ((DataElementInfo) node).getRefMappingName();
                if (node instanceof MeasureInfo) {
                    MeasureInfo measure = (MeasureInfo) node;
                    dataFun2 = measure.getAggFunction();
                }
            }
            applyFieldFormat(field, dataSet, groupBy, dataFun2, styles);
        }
    }

    /**
     * With a style table, its entries are copied onto the field, and the data set's default format
     * is used only when the table has no non-blank entry under the format property's name. Without
     * a table but with a data set, the data set's field style and default format are applied. In
     * either case a system field is then made bold and aligned; with neither a table nor a data
     * set, only that last step runs.
     */
    private void applyFieldFormat(JetRptField field, DataSet dataSet, String groupBy, String dataFun2, Hashtable styles) {
        if (field != null) {
            if (styles != null) {
                setPropertiesFromMap(field, styles, null);
                String format = (String) styles.get(field.format.getName());
                if (format == null || format.trim().length() == 0)
                    field.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, groupBy, dataFun2));
            } else if (dataSet != null) {
                ObjectLogicFactory.getDataSetLogic().setFieldStyle(dataSet, groupBy, field);
                field.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, groupBy, dataFun2));
            }
            if (field instanceof JetRptSystemField)
                addDisplayInfo((JetRptSystemField) field);
        }
    }

    /**
     * Makes a system field bold and sets horizontal alignment index 0; null is ignored.
     */
    private void addDisplayInfo(JetRptSystemField field) {
        if (field == null) return;
        field.bold.set(true);
        field.HAlignment.set(new Integer(0));
    }

    /**
     * Returns the first system field of field type 9 in the group's own headers and footers,
     * scanning the children in order and each container's fields in order. Nested group panels and
     * details are not searched. Returns null when there is none.
     */
    private JetRptField findSystemField(JetRptGroupPanel gp) {
        Vector holder = gp.getChildren();
        Object o = null;
        Vector holder2 = null;
        JetRptSystemField field = null;
        int type;

        for (int i = 0; i < holder.size(); i++) {
            o = holder.get(i);
            if (o instanceof JetRptGroupHeaderPanel
                    || o instanceof JetRptGroupFooterPanel) {
                holder2 = ((JetContainable) o).getChildren();
                int size = holder2.size();
                for (int j = 0; j < size; j++) {
                    o = holder2.get(j);
                    if (o instanceof JetRptSystemField) {
                        type = ((Integer) ((JetRptSystemField) o).fieldType
                                .get()).intValue();
                        if (type == 9) {
                            field = (JetRptSystemField) o;
                            break;
                        }
                    }
                }
                if (field != null)
                    break;
            }
        }
        return field;
    }

    /**
     * Returns the largest right edge, x plus width, among children that are JRObjectTemplate, or 0
     * when there are none. For children at x 100 width 500 and x 700 width 200 it returns 900.
     */
    private int maxRight(Vector elements) {
        int max = 0, temp = 0;
        for (int i = 0; i < elements.size(); i++) {
            Object o = elements.elementAt(i);
            if (!(o instanceof JRObjectTemplate))
                continue;
            temp = ((JRObjectTemplate) o).x.getUnit()
                    + ((JRObjectTemplate) o).width.getUnit();
            if (temp > max)
                max = temp;
        }
        return max;
    }

    /**
     * Binds the group to fieldName and blName, then appends "(name)" to the label of every header
     * and footer among the group's direct children. name is blName unless that is null or empty,
     * in which case it is fieldName. The new label starts from the label property's string form,
     * so calling this twice appends the name twice.
     */
    private void applyGroupLabels(JetRptGroupPanel groupPanel,
                                  String fieldName, String blName) {
        setProperty(groupPanel.groupBy, fieldName);
        setProperty(groupPanel.blColumnName, blName);
        String name = (blName == null || blName.equals("") ? fieldName : blName);
        Object o = null;
        JetProperty label;

        // Children are visited from last to first; each label is changed on its own, so the order
        // does not affect the result.
        Vector holder = groupPanel.getChildren();
        for (int i = holder.size(); i > 0; i--) {
            o = holder.get(i - 1);
            if (o instanceof JetRptHeaderPanel) {
                label = ((JetRptHeaderPanel) o).label;
                setProperty(label, label + "("
                        + name + ")");
            } else if (o instanceof JetRptFooterPanel) {
                label = ((JetRptFooterPanel) o).label;
                setProperty(label, label + "("
                        + name + ")");
            }
        }
    }

    /**
     * Copies a filter descriptor into a new group filter. The fields cross over: field name 1 goes
     * to dbField, field name 2 to exp1, and the value to exp2. toFilterInfo reads dbField, exp1,
     * oper and exp2 back in the same pairing.
     */
    private JetRptGroupFilter createGroupFilter(FilterInfo filterInfo) {
        boolean not = filterInfo.isNot();
        String exp1 = filterInfo.getFieldName1();
        String exp2 = filterInfo.getFieldName2();
        String func = filterInfo.getFunction();
        String more = filterInfo.getMore();
        String oper = filterInfo.getOperator();
        String value = filterInfo.getValue();

        JetRptGroupFilter rptFilter = new JetRptGroupFilter();
        rptFilter.setEditable();
        this.setProperty(rptFilter.not, "" + not);
        setProperty(rptFilter.dbField, exp1);
        setProperty(rptFilter.exp1, exp2);
        setProperty(rptFilter.oper, oper);
        setProperty(rptFilter.exp2, value);
        setProperty(rptFilter.func, func);
        setProperty(rptFilter.more, more);

        return rptFilter;
    }

    /**
     * Writes the others handling and the row selection of a group. The start position is written
     * only when the select type has int value 3, and a named parameter for the count takes
     * precedence over the literal count, as in applySelectOptions.
     */
    private void applyAdvanceOption(JetRptGroupPanel groupPanel,
                                    AdvanceOption advOption) {
        if (advOption == null)
            return;

        setProperty(groupPanel.othersName, advOption.getOtherName());
        setProperty(groupPanel.keepOthers, "" + advOption.isKeepOthers());

        setProperty(groupPanel.selectType, advOption.getSelectType());
        if (groupPanel.selectType.intValue() == 3) {
            this.setProperty(groupPanel.selectStartPosition, ""
                    + advOption.getSelectStartPosition());
        }
        String paraName = advOption.getParameterNameForSelectN();
        if (paraName != null)
            groupPanel.selectN.setChangeByObject(paraName);
        else {
            int n = advOption.getSelectN();
            this.setProperty(groupPanel.selectN, "" + n);
        }
    }

    /**
     * Loads a SpecifieldOption into the group's four parallel vectors. Descriptors whose operator
     * has no presentation name, or that have no operands, are dropped first. If at least one
     * remains, the vectors are cleared and refilled and the group type is set to "2"; if none
     * remain, the existing vectors and type are left alone.
     */
    private void applySpecifield(JetRptGroupPanel groupPanel,
                                 SpecifieldOption specOption) {
        if (specOption == null)
            return;

        // othersName is set only when a name is given, so a null name keeps the previous one;
        // keepOthers is written in every case.
        String othersName = specOption.getOtherName();
        if (othersName != null)
            setProperty(groupPanel.othersName, othersName);
        setProperty(groupPanel.keepOthers, "" + specOption.isKeepOthers());

        String gName, op;
        Object fld;
        SpecifieldDesc sd;
        Vector specDescs = specOption.getSpecifieldDescs();

        Vector opras = null;
        int len = 0;

        Vector newDescs = new Vector();
        int num = specDescs == null ? 0 : specDescs.size();
        for (int i = 0; i < num; i++) {
            sd = (SpecifieldDesc) specDescs.get(i);
            op = RangGroupBreaker.getPresentationName(sd.getOperator());
            // getOperands() must not be null here, because its size decides whether the descriptor
            // is kept.
            len = sd.getOperands().size();
            if (op == null || len <= 0)
                continue;
            newDescs.add(sd);
        }

        num = newDescs.size();
        if (num > 0) {
            groupPanel.specNames.clear();
            groupPanel.specOperators.clear();
            groupPanel.specOpNum.clear();
            groupPanel.specOprands.clear();
            // Operands are stored flat, and specOpNum holds each descriptor's count so that
            // toSpecifieldOption can split them again. For descriptor A with operands a1 and a2
            // and descriptor B with b1, the result is specNames [A, B], specOpNum ["2", "1"] and
            // specOprands [a1, a2, b1].
            for (int i = 0; i < num; i++) {
                sd = (SpecifieldDesc) newDescs.get(i);
                op = RangGroupBreaker.getPresentationName(sd.getOperator());
                opras = sd.getOperands();
                len = opras.size();

                gName = sd.getGroupName();
                addToVector(groupPanel.specNames, gName);
                addToVector(groupPanel.specOperators, op);
                addToVector(groupPanel.specOpNum, "" + len);
                for (int j = 0; j < len; j++) {
                    fld = opras.get(j);
                    // Each operand is stored in its toString() form.
                    addToVector(groupPanel.specOprands, fld.toString());
                }
            }
            this.setProperty(groupPanel.groupType, "2");
        }
    }

    /**
     * Builds a section footer: properties, then width and height, then one field per display
     * descriptor with the default size capped by the footer size.
     */
    private JetRptSectionFooter createSectionFooter(FooterInfo sectionFooterInfo) {
        JetRptSectionFooter sectionFooter = new JetRptSectionFooter();
        sectionFooter.setEditable();

        Map props = sectionFooterInfo.getProperties();
        setPropertiesFromMap(sectionFooter, props, null);
        applyUnitValue(sectionFooter.width, sectionFooterInfo.getWidth());
        applyUnitValue(sectionFooter.height, sectionFooterInfo.getHeight());

        Vector displays = sectionFooterInfo.getDisplayInfos();
        if (displays != null && displays.size() != 0) {
            int size = displays.size();
            JetRptField field;
            for (int i = 0; i < size; i++) {
                DisplayFieldInfo displayInfo = (DisplayFieldInfo) displays.get(i);
                // The default field size is min(6000, footer width) by min(1037, footer height).
                int defw = 6000 < sectionFooter.width.getUnit() ? 6000
                        : sectionFooter.width.getUnit();
                int defh = 1037 < sectionFooter.height.getUnit() ? 1037
                        : sectionFooter.height.getUnit();
                field = createDisplayField(displayInfo, defw, defh);
                basicComponentLogic.add(sectionFooter, field);
            }
            return sectionFooter;
        } else
            return sectionFooter;
    }

    /**
     * Builds a section header in the same order as createSectionFooter.
     */
    private JetRptSectionHeader createSectionHeader(HeaderInfo sectionHeaderInfo) {
        JetRptSectionHeader sectionHeader = new JetRptSectionHeader();
        sectionHeader.setEditable();

        //attributes
        Map props = sectionHeaderInfo.getProperties();
        setPropertiesFromMap(sectionHeader, props, null);

        applyUnitValue(sectionHeader.width, sectionHeaderInfo.getWidth());
        applyUnitValue(sectionHeader.height, sectionHeaderInfo.getHeight());

        //fields
        Vector displays = sectionHeaderInfo.getDisplayInfos();
        if (displays != null && displays.size() != 0) {
            int size = displays.size();
            JetRptField field;
            DisplayFieldInfo displayInfo = null;
            for (int i = 0; i < size; i++) {
                displayInfo = (DisplayFieldInfo) displays.get(i);
                // The default field size is min(6000, header width) by min(1037, header height).
                int defw = 6000 < sectionHeader.width.getUnit() ? 6000
                        : sectionHeader.width.getUnit();
                int defh = 1037 < sectionHeader.height.getUnit() ? 1037
                        : sectionHeader.height.getUnit();
                field = createDisplayField(displayInfo, defw, defh);
                basicComponentLogic.add(sectionHeader, field);
            }
            return sectionHeader;
        } else
            return sectionHeader;
    }

    // removal
    public JetRptSectionObject removeSectionObject(JetRptObject o) {
        // Removes the section object that contains o, found through getSectionObject, and returns
        // what basicComponentLogic.remove returns. Returns null when o is in no section object.
        JetRptSectionObject sectionObject = getSectionObject(o);
        if (sectionObject != null) {
            return (JetRptSectionObject) basicComponentLogic
                    .remove(sectionObject);
        }
        return null;
    }

    public JetRptSectionObject addGroupPanel(JetRptSectionObject obj,
                                             JetRptGroupPanel groupPanel, int position) {
        // Delegates with itemAutoInc true.
        return this.addGroupPanel(obj, groupPanel, position, true);
    }

    /**
     * The requested position is passed through getAvailabelBodyPos together with the page's header
     * and footer positions before the add, and itemAutoInc is passed on to
     * basicComponentLogic.add. Returns the given section object.
     */
    public JetRptSectionObject addGroupPanel(JetRptSectionObject obj,
                                             JetRptGroupPanel groupPanel, int position, boolean itemAutoInc) {
        JetRptSectionPagePanel page = obj.getPage();
        int[] informations = getHeaderFooterPostion(page);
        position = getAvailabelBodyPos(informations, position);
        basicComponentLogic.add(page, groupPanel, position, itemAutoInc);
        return obj;
    }

    /**
     * Inserts newOne relative to a group panel. Positions 99 and 97 make newOne wrap the anchor:
     * newOne takes the anchor's place in its parent and the anchor moves inside it. Any other
     * position makes newOne a child of the anchor that takes over the anchor's body groups and
     * details, while headers, footers and other children stay with the anchor. Returns the
     * anchor's section object.
     */
    public JetRptSectionObject insertGroupPanel(JetRptGroupPanel anchor,
                                                JetRptGroupPanel newOne, int position) {
        if (position != 99 && position != 97) {
            // newOne is added first, so the scan that follows has to skip it.
            addGroupPanel(anchor, newOne, -1);
            JetRptObject o = null;
            Vector children = anchor.getChildren();
            // Children are moved from last to first, each inserted at body position 0 of newOne,
            // so they arrive in their original order: for a body [G1, D1], D1 goes in first and G1
            // is then placed before it. itemAutoInc false is passed for these moves.
            for (int i = children.size(); i > 0; i--) {
                o = (JetRptObject) children.get(i - 1);
                if (o == newOne || o instanceof JetRptGroupFooterPanel
                        || o instanceof JetRptGroupHeaderPanel)
                    continue;
                if (o instanceof JetRptGroupPanel) {
                    addGroupPanel(
                            newOne,
                            (JetRptGroupPanel) basicComponentLogic.remove(o),
                            0,
                            false);
                } else if (o instanceof JetRptDetailPanel) {
                    addDetailPanel(
                            newOne,
                            (JetRptDetailPanel) basicComponentLogic.remove(o),
                            0,
                            false);
                }
            }
        } else {
            // Wrapping: newOne is inserted at the anchor's index in the anchor's parent, which
            // pushes the anchor one place on. The anchor is then removed and added as newOne's
            // body child.
            JetContainable container = anchor.getParent();
            Vector children = container.getChildren();
            int index = children.indexOf(anchor);
            basicComponentLogic.add(container, newOne, index);
            addGroupPanel(
                    newOne,
                    (JetRptGroupPanel) basicComponentLogic.remove(anchor),
                    -1,
                    false);
        }
        return getSectionObject(anchor);
    }

    /**
     * Removes a group panel and returns its section object, which is looked up before any removal.
     * With removeFallingIf false, the group's body children are first lifted into its parent at
     * its position and the panel is removed by moveChildrenTo. With true, the panel goes together
     * with everything under it. Returns null when the panel is in no section object.
     */
    public JetRptSectionObject removeGroupPanel(JetRptGroupPanel groupPanel,
                                                boolean removeFallingIf) {
        JetRptSectionObject sectionObject = getSectionObject(groupPanel);
        if (sectionObject == null)
            return null;
        if (!removeFallingIf) {
            moveChildrenTo(groupPanel);
        } else {
            basicComponentLogic.remove(groupPanel);
        }
        basicComponentLogic.remove(groupPanel);
        return sectionObject;
    }

    /**
     * Lifts the group's body groups and details into its parent at the group's index, then removes
     * the group and returns it; headers, footers and filters go with the removed group. For parent
     * [X, G, Y] with G holding [H, D1, D2, F], the loop inserts D2 and then D1 at G's index,
     * giving [X, D1, D2, G, Y], and the final remove leaves [X, D1, D2, Y].
     */
    private JetRptGroupPanel moveChildrenTo(JetRptGroupPanel groupPanel) {
        JetContainable parent = groupPanel.getParent();
        int child_index = parent.getChildren().indexOf(groupPanel);
        Vector children = groupPanel.getChildren();
        int size = children.size();
        // Walking backwards with a fixed insertion index keeps the children in their original
        // order; child_index is read once, before any move.
        for (int i = size; i > 0; i--) {
            Object o = children.get(i - 1);
            if (o instanceof JetRptGroupPanel || o instanceof JetRptDetailPanel) {
                JetObject m = basicComponentLogic.remove((JetRptObject) o);
                basicComponentLogic.add(parent, m, child_index, false);
            }
        }
        return (JetRptGroupPanel) basicComponentLogic.remove(groupPanel); // return removed group panel
    }

    public JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel,
                                              JetRptDetailPanel detailPanel, int position) {
        // Delegates with itemAutoInc true.
        return addDetailPanel(groupPanel, detailPanel, position, true);
    }

    /**
     * Same position handling as the group overload, but relative to the group's own headers and
     * footers. Returns the group's section object.
     */
    public JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel,
                                              JetRptDetailPanel detailPanel, int position, boolean itemAutoInc) {
        int[] informations = getHeaderFooterPostion(groupPanel);
        position = getAvailabelBodyPos(informations, position);
        basicComponentLogic.add(groupPanel, detailPanel, position, itemAutoInc);
        return getSectionObject(groupPanel);
    }

    /**
     * Removes the detail together with any enclosing groups chosen by findRemovableContainer, and
     * returns the section object, which is looked up before the removal. When
     * findRemovableContainer returns null, nothing changes and null is returned.
     */
    public JetRptSectionObject removeDetailPanel(JetRptDetailPanel detailPanel) {
        JetRptSectionObject sectionObject = null;
        JetRptObject container = findRemovableContainer(detailPanel);
        if (container != null) {
            sectionObject = getSectionObject(container);
            basicComponentLogic.remove(container);
        }
        return sectionObject;
    }

    /**
     * Climbs from the detail while the parent is a group panel. A parent with more than one child
     * stops the climb and the current node is returned; otherwise that group becomes the
     * candidate. On reaching the page panel, the candidate is returned only if the page has more
     * than one child; in every other case null is returned. For page [PH, G] with G holding only
     * [D], the climb passes G and returns G, because the page has two children.
     */
    private JetRptObject findRemovableContainer(JetRptDetailPanel detailPanel) {
        JetRptObject parent = (JetRptObject) detailPanel.getParent();
        JetRptObject current = detailPanel;
        while (parent instanceof JetRptGroupPanel) {
            if (parent.getChildren().size() > 1)
                return current;
            current = parent;
            parent = (JetRptObject) parent.getParent();
        }
        if (parent instanceof JetRptSectionPagePanel
                && parent.getChildren().size() > 1) {
            return current;
        }
        return null;
    }

    /**
     * Returns the nearest group panel at or above o, checking o itself first; null when neither o
     * nor any ancestor is one.
     */
    public JetRptGroupPanel getGroupPanel(JetRptObject o) {
        while (o != null && !(o instanceof JetRptGroupPanel)) {
            o = (JetRptObject) (o.getParent());
        }
        return o == null ? null : (JetRptGroupPanel) o;
    }

    public JetRptDetailPanel getDetailPanel(JetRptObject o) {
        // Looks the detail panel up through getDataContainer with type code 519.
        return (JetRptDetailPanel) this.getDataContainer(o, 519);
    }

    public JetRptSectionObject addDetailPanel(JetRptSectionObject sectionRoot,
                                              JetRptDetailPanel detailPanel, int position) {
        // Delegates with itemAutoInc true.
        return addDetailPanel(sectionRoot, detailPanel, position, true);
    }

    /**
     * Adds a detail directly under the page at a body position derived from the page's header and
     * footer positions. Unlike the group overload, this returns null rather than the section
     * object.
     */
    public JetRptSectionObject addDetailPanel(JetRptSectionObject sectionRoot,
                                              JetRptDetailPanel detailPanel, int position, boolean itemAutoInc) {
        JetRptSectionPagePanel pagePanel = sectionRoot.getPage();
        int[] informations = getHeaderFooterPostion(pagePanel);
        position = getAvailabelBodyPos(informations, position);
        basicComponentLogic.add(pagePanel, detailPanel, position, itemAutoInc);
        return null;
    }

    public JetRptSectionObject addGroupPanel(JetRptGroupPanel parent,
                                             JetRptGroupPanel child, int position) {
        // Delegates with itemAutoInc true.
        return addGroupPanel(parent, child, position, true);
    }

    /**
     * Adds a child group under a parent group at a body position derived from the parent's headers
     * and footers. Returns the parent's section object.
     */
    public JetRptSectionObject addGroupPanel(JetRptGroupPanel parent,
                                             JetRptGroupPanel child, int position, boolean itemAutoInc) {
        int[] informations = getHeaderFooterPostion(parent);
        position = getAvailabelBodyPos(informations, position);
        basicComponentLogic.add(parent, child, position, itemAutoInc);
        return getSectionObject(parent);
    }

    public JetRptGroupPanel createGroupPanel() {
        // Returns a non-parallel group with a default header and footer.
        return createGroupPanel(false);
    }

    public JetRptDetailPanel createDetailPanel() {
        // Returns a non-parallel detail panel 1037 high.
        return createDetailPanel(false);
    }

    public JetRptSectionObject drillTo(JetRptSystemField field,
                                       String fullGroupName, String localName) {
        // Drills the group that contains the field; returns null when the field is in no group.
        JetRptGroupPanel groupPanel = getGroupPanel(field);
        if (groupPanel == null)
            return null;
        return drillTo(groupPanel, fullGroupName, localName);
    }

    public JetRptSectionObject drillToByValue(JetRptSystemField field,
                                              String fullGroupName, String localName, String value) {
        // Like drillTo for the field's group, but also adds a filter for the given value. Returns
        // null when the field is in no group.
        JetRptGroupPanel groupPanel = getGroupPanel(field);
        if (groupPanel == null)
            return null;
        return drillToByValue(groupPanel, fullGroupName, localName, value);
    }

    public JetRptSectionObject getSectionObject(JetRptObject o) {
        // Looks the section object up through getDataContainer with type code 45; the structure
        // methods return this value.
        return (JetRptSectionObject) this.getDataContainer(o, 45);
    }

    /**
     * Creates a plain group with a default header and footer and labels it. Note the argument
     * order: localName is bound as groupBy and fullGroupName as the BL column name, and the label
     * suffix shows fullGroupName unless it is null or empty. With createSystemField true, a group
     * name field is also added; it is styled only by addDisplayInfo, because no data set is
     * available here.
     */
    public JetRptGroupPanel createGroupPanel(String fullGroupName,
                                             String localName, boolean createSystemField) {
        JetRptGroupPanel groupPanel = this.createGroupPanel();
        applyGroupLabels(groupPanel, localName, fullGroupName);
        if (createSystemField) {
            String presentationName = "";
            try {
                presentationName = JetRptSystemField
                        .getPresentationName(9);
            } catch (JRUnSupportedSpecialTypeException e) {
                JRLog.trace(2, e);
            }
            JetRptSystemField field = (JetRptSystemField) simpleComponentLogic.createSimpleField(
                    presentationName, 37);
            // Flow position index 2, as in createGroupPanel(GroupInfo, DataSet); no geometry is
            // set here.
            field.position.set(EnumerationConstant.FLOW_POSITION[2]);
            addDisplayInfo(field);
            // createGroupPanel() already adds a header, so the branch that creates one at index 0
            // runs only for a group without a header.
            JetRptGroupHeaderPanel header = groupPanel.getHeader();
            if (header == null) {
                header = new JetRptGroupHeaderPanel();
                header.setEditable();
                this.basicComponentLogic.add(groupPanel, header, 0);
            }
            this.basicComponentLogic.add(header, field);
        }
        return groupPanel;
    }

    /**
     * Turns anchor into a parent of newParallel. The anchor's body children are first lifted into
     * its own parent and the anchor is removed. insertGroupPanel then places the anchor relative
     * to newParallel: wrapping it for positions 99 and 97, otherwise becoming its child and taking
     * its body children. Returns null when both are the same panel or they do not share a section
     * object.
     */
    public JetRptSectionObject pivotGroupPanel(JetRptGroupPanel anchor,
                                               JetRptGroupPanel newParallel,
                                               int position) {

        if (anchor == newParallel)
            return null;

        JetRptSectionObject sectionRoot1, sectionRoot2;
        // Both section objects are looked up before any change, so a failed check leaves the tree
        // untouched.
        sectionRoot1 = getSectionObject(anchor);
        if (sectionRoot1 == null)
            return null;

        sectionRoot2 = getSectionObject(newParallel);
        if (sectionRoot2 == null)
            return null;

        if (sectionRoot1 != sectionRoot2)
            return null;

        moveChildrenTo(anchor);
        insertGroupPanel(newParallel, anchor, position);

        return sectionRoot2;
    }

    /**
     * Moves anchorSection next to newParallel within their common parent: right after it for
     * ordinary positions, or at its index, and so right before it, for 99 and 97. Only siblings
     * are accepted; otherwise the method returns null.
     */
    public JetRptSectionObject pivotRptSection(JetRptSection anchorSection,
                                               JetRptSection newParallel,
                                               int position) {

        if (!basicComponentLogic.isSibling(anchorSection, newParallel))
            return null;

        JetRptSectionObject sectionRoot = getSectionObject(newParallel);

        // The anchor is removed before newParallel's index is read, so the index already reflects
        // the shorter list. For [A, B, C] with anchor A and newParallel C, C is at index 1 after
        // the removal, and an ordinary position inserts A at 2, giving [B, C, A].
        JetObject s = basicComponentLogic.remove(anchorSection);

        JetContainable parent = newParallel.getParent();
        int child_index = parent.getChildren().indexOf(newParallel);

        int p = (position != 99 && position != 97) ? child_index + 1
                : child_index;
        basicComponentLogic.add(parent, s, p);
        return sectionRoot;
    }

    /**
     * Wraps a detail in a new group: newOne takes the detail's index in its parent, then the
     * detail is removed and added as newOne's body child with itemAutoInc false.
     */
    public JetRptSectionObject insertGroupPanel(JetRptDetailPanel anchor,
                                                JetRptGroupPanel newOne) {

        JetContainable anchor_parent = anchor.getParent();
        int anchor_index = anchor_parent.getChildren().indexOf(anchor);

        basicComponentLogic.add(anchor_parent, newOne, anchor_index);
        addDetailPanel(newOne, (JetRptDetailPanel) basicComponentLogic
                .remove(anchor), -1, false);
        return getSectionObject(newOne);
    }

    /**
     * Rebinds a group: the "GroupBy" property gets fullGroupName, and blColumnName gets localName
     * only when that is non-empty. The group name field, if there is one, then gets the data set's
     * default format for the bound column. That column is fullGroupName, or the data set's mapping
     * name for localName when a local name is given, in which case the data set must exist.
     */
    public JetRptSectionObject drillTo(JetRptGroupPanel groupPanel,
                                       String fullGroupName, String localName) {
        ((JetProperty) groupPanel
         .getPropertyByName("GroupBy")).set(fullGroupName);
        if (localName != null && !localName.equals("")) {
            groupPanel.blColumnName.set(localName);
        }
        JetRptField field = findSystemField(groupPanel);
        // The data set is the one used by the group's data container, found through
        // getDataContainer(groupPanel, true) and getUsedDataSet.
        DataSet set = getUsedDataSet(this.getDataContainer(groupPanel, true));
        String bindCol = fullGroupName;
        if (localName != null && !localName.equals(""))
            bindCol = set.getRefMappingName(localName);
        String style = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(
                set, bindCol,
                null);
        if (field != null) {
            field.format.set(style);
        }
        return getSectionObject(groupPanel);
    }

    /**
     * Adds a section header to the section object itself through addHeader.
     */
    public JetRptSectionObject addSectionHeader(JetRptSectionObject sectionRoot, JetRptSectionHeader sectionHeader, int position) {
        addHeader(sectionRoot, sectionHeader, position);
        return sectionRoot;
    }

    /**
     * Adds a section footer to the section object itself through addFooter.
     */
    public JetRptSectionObject addSectionFooter(JetRptSectionObject sectionRoot, JetRptSectionFooter sectionFooter, int position) {
        addFooter(sectionRoot, sectionFooter, position);
        return sectionRoot;
    }

    /**
     * Page headers go under the page panel; without a page panel nothing is added and null is
     * returned.
     */
    public JetRptSectionObject addSectionPageHeader(JetRptSectionObject sectionRoot, JetRptSectionPageHeader sectionPageHeader, int position) {
        JetRptSectionPagePanel pagePanel = sectionRoot.getPage();
        if (pagePanel == null)
            return null;
        addHeader(pagePanel, sectionPageHeader, position);
        return sectionRoot;
    }

    /**
     * Page footer counterpart; returns null without a page panel.
     */
    public JetRptSectionObject addSectionPageFooter(JetRptSectionObject sectionRoot, JetRptSectionPageFooter sectionPageFooter, int position) {
        JetRptSectionPagePanel pagePanel = sectionRoot.getPage();
        if (pagePanel == null)
            return null;
        addFooter(pagePanel, sectionPageFooter, position);
        return sectionRoot;
    }

    /**
     * Adds a header to the group and returns the group's section object.
     */
    public JetRptSectionObject addGroupHeader(JetRptGroupPanel groupPanel,
            JetRptGroupHeaderPanel header, int position) {
        addHeader(groupPanel, header, position);
        return getSectionObject(groupPanel);
    }

    /**
     * Adds a footer to the group and returns the group's section object.
     */
    public JetRptSectionObject addGroupFooter(JetRptGroupPanel groupPanel,
            JetRptGroupFooterPanel footer, int position) {
        addFooter(groupPanel, footer, position);
        return getSectionObject(groupPanel);
    }

    /**
     * The filter is added to the section before drillTo rebinds the group, so it is built from the
     * group's current groupBy and, for type 2 groups, its current Specifield settings. paraName is
     * used as drillTo's local name. Returns null when the group is in no section object.
     */
    public JetRptSectionObject drillToByValue(JetRptGroupPanel groupPanel,
            String fullGroupName, String paraName, String value) {
        JetRptSectionObject sectionRoot = getSectionObject(groupPanel);
        if (sectionRoot == null)
            return null;
        applyGroupFilter(sectionRoot, groupPanel, value);
        return drillTo(groupPanel, fullGroupName, paraName);
    }

    /**
     * Builds a filter that selects the rows of one group value and adds it to the section's
     * filter. For type 2 groups, the Specifield descriptor named value decides the condition; for
     * other types, groupBy is compared with value. A new filter is joined to an existing one
     * through createBinaryLogicExpression, and is used alone when there is none. value must not be
     * null.
     */
    private void applyGroupFilter(JetRptSectionObject sectionRoot,
            JetRptGroupPanel gp, String value) {
        JetFilterExpression temp, filter = null,
                exp = getJetFilterExpression(sectionRoot);

        String refMapName = gp.groupBy.get();
        // groupType is compared as a number. For type 2 groups the descriptors are rebuilt from
        // the group's vectors by toSpecifieldOption.
        if (gp.groupType.get() == 2) {
            SpecifieldOption specOption = toSpecifieldOption(gp);
            List descs = specOption.getSpecifieldDescs();
            Object o;
            int op = -1;
            String oper, operand1, operand2;
            int s = descs.size();
            JetReferenceExpression first = null;
            JetConstantExpression second = null, third = null;

            for (int i = 0; i < s; i++) {
                o = descs.get(i);
                SpecifieldDesc desc = (SpecifieldDesc) o;
                // Only a descriptor whose group name equals value is used, and the break after the
                // switch stops at the first such descriptor.
                if (!value.equals(desc.getGroupName()))
                    continue;
                op = desc.getOperator();
                List operands = desc.getOperands();
                operand1 = operand2 = null;
                // One pair of surrounding double quotes is stripped from each operand: "\"East\""
                // becomes East, while 10 stays 10. The descriptor must have at least one operand,
                // and two for the three-part cases.
                oper = (String) operands.get(0);
                if (oper.startsWith("\"") && oper.endsWith("\""))
                    operand1 = oper.substring(1, oper.length() - 1);
                else
                    operand1 = oper;

                first = JetFilterExpressionFactory
                        .createReferenceExpression(refMapName, refMapName);
                second = JetFilterExpressionFactory
                        .createConstantExpression(operand1, operand1);

                // Each operator code maps to one condition code passed to the factory. Codes
                // -2147483648 and 0 need a second operand and build a three-part condition; the
                // others build a two-part condition from the reference and the first constant. An
                // operator not listed leaves filter null, so nothing is added and the group keeps
                // its Specifield settings.
                switch (op) {
                case -2147483648:
                    oper = (String) operands.get(1);
                    if (oper.startsWith("\"") && oper.endsWith("\""))
                        operand2 = oper.substring(1, oper.length() - 1);
                    else
                        operand2 = oper;

                    third = JetFilterExpressionFactory
                            .createConstantExpression(operand2, operand2);
                    filter = JetFilterExpressionFactory
                            .createTripleConditionExpression(1093664770,
                                    first, second, third);
                    break;
                case -2147483646:
                    filter = JetFilterExpressionFactory
                            .createBinaryConditionExpression(556794368,
                                    first, second);
                    break;
                case -2147483645:
                    filter = JetFilterExpressionFactory
                            .createBinaryConditionExpression(556793984,
                                    first, second);
                    break;
                case -2147483644:
                    filter = JetFilterExpressionFactory
                            .createBinaryConditionExpression(556793888,
                                    first, second);
                    break;
                case 0:
                    oper = (String) operands.get(1);
                    if (oper.startsWith("\"") && oper.endsWith("\""))
                        operand2 = oper.substring(1, oper.length() - 1);
                    else
                        operand2 = oper;

                    third = JetFilterExpressionFactory
                            .createConstantExpression(operand2, operand2);
                    filter = JetFilterExpressionFactory
                            .createTripleConditionExpression(1093664769,
                                    first, second, third);
                    break;
                case 2:
                    filter = JetFilterExpressionFactory
                            .createBinaryConditionExpression(556793920,
                                    first, second);
                    break;
                case 3:
                    filter = JetFilterExpressionFactory
                            .createBinaryConditionExpression(556794112,
                                    first, second);
                    break;
                case 4:
                    filter = JetFilterExpressionFactory
                            .createBinaryConditionExpression(556793872,
                                    first, second);
                    break;
                default:
                    break;
                }
                break;
            }
            // Once a filter exists, clearSpecifield turns the type 2 group into an ordinary group.
            if (filter != null)
                clearSpecifield(gp);
        }
        else {
            filter = createEqualsExpression(refMapName, value);
        }

        // With no filter built nothing changes. Otherwise the new condition is joined to the
        // section filter that was read at the start, and the result is stored back on the section.
        if (filter != null) {
            temp = (exp == null ? filter : JetFilterExpressionFactory
                    .createBinaryLogicExpression(
                            -2125463550, exp, filter));
            setJetFilterExpresstion(sectionRoot, temp);
        }
    }

    /**
     * Resets a type 2 group: the three Specifield vectors are set to empty strings, the count to
     * "0" and the group type to "0". Other group types are left alone.
     */
    private void clearSpecifield(JetRptGroupPanel gp) {
        if (gp.groupType.get() == 2) {
            setProperty(gp.specNames, "");
            setProperty(gp.specOperators, "");
            setProperty(gp.specOprands, "");
            setProperty(gp.specOpNum, "0");
            setProperty(gp.groupType, "0");
        }
    }

    /**
     * Builds a two-part condition comparing a reference to refMapName, used as both name and
     * display name, with the constant value. The condition code is the same one applyGroupFilter
     * uses for operator 4.
     */
    private JetFilterExpression createEqualsExpression(String refMapName,
            String value) {
        return JetFilterExpressionFactory
                .createBinaryConditionExpression(556793872,
                        JetFilterExpressionFactory.createReferenceExpression(
                                refMapName, refMapName),
                        JetFilterExpressionFactory.createConstantExpression(
                                value, value));
    }

    public JetRptParallelGroupPanel createParallelGroupPanel() {
        // createGroupPanel(true) builds a JetRptParallelGroupPanel, so the cast holds.
        return (JetRptParallelGroupPanel) createGroupPanel(true);
    }

    public JetRptParallelDetailPanel createParallelDetailPanel() {
        // createDetailPanel(true) builds a JetRptParallelDetailPanel, so the cast holds.
        return (JetRptParallelDetailPanel) createDetailPanel(true);
    }

    /**
     * Creates a group with one editable header and one editable footer, each 1037 high, added
     * through addGroupHeader and addGroupFooter with position -1.
     */
    public JetRptGroupPanel createGroupPanel(boolean parallel) {
        JetRptGroupPanel groupPanel = createGroupPanelInstance(parallel);

        JetRptGroupHeaderPanel header = new JetRptGroupHeaderPanel();
        header.setEditable();
        header.height.setUnitValue(1037);

        JetRptGroupFooterPanel footer = new JetRptGroupFooterPanel();
        footer.setEditable();
        footer.height.setUnitValue(1037);

        addGroupHeader(groupPanel, header, -1);
        addGroupFooter(groupPanel, footer, -1);
        return groupPanel;
    }

    /**
     * Chooses the plain or parallel group class and makes the panel editable. No header or footer
     * is added, so createGroupPanel(GroupInfo, DataSet) ends up with only the headers and footers
     * its descriptor lists.
     */
    private JetRptGroupPanel createGroupPanelInstance(boolean parallel) {
        JetRptGroupPanel groupPanel = null;
        if (parallel)
            groupPanel = new JetRptParallelGroupPanel();
        else
            groupPanel = new JetRptGroupPanel();

        groupPanel.setEditable();
        return groupPanel;
    }

    /**
     * Creates a plain or parallel detail panel, editable and 1037 high.
     */
    public JetRptDetailPanel createDetailPanel(boolean parallel) {
        JetRptDetailPanel detailPanel = null;
        if (parallel)
            detailPanel = new JetRptParallelDetailPanel();
        else
            detailPanel = new JetRptDetailPanel();
        detailPanel.setEditable();
        detailPanel.height.setUnitValue(1037);
        return detailPanel;
    }

    /**
     * Returns the distinct branch names among the page's direct parallel children, in order of
     * first appearance. A parallel detail counts only if it has at least one section field, while
     * a parallel group counts in every case. Nested panels are not searched.
     */
    public Vector getBranchNamesInFirstLevelParallelNode(JetRptSectionObject obj) {
        Vector names = new Vector();
        JetRptSectionPagePanel sp = obj.getPage();
        Vector children = sp.getChildren();
        int size = children.size();
        Object o = null;
        String subIdNo = null;
        for (int i = 0; i < size; i++) {
            o = children.elementAt(i);
            if (o instanceof JetRptParallelDetailPanel) {
                if (((JetRptParallelDetailPanel) o).getSectionFields().size() > 0) {
                    subIdNo = ((JetRptParallelDetailPanel) o).branchName.get();
                    if (!names.contains(subIdNo))
                        names.add(subIdNo);
                }
            } else if (o instanceof JetRptParallelGroupPanel) {
                subIdNo = ((JetRptParallelGroupPanel) o).branchName.get();
                if (!names.contains(subIdNo))
                    names.add(subIdNo);
            }
        }
        return names;
    }

    /**
     * Returns, for each distinct branch name, the first parallel detail or group among the page's
     * direct children after anchor. A null anchor starts the scan at the first child, and so does
     * an anchor that is not among the children, since its index is -1. Unlike
     * getBranchNamesInFirstLevelParallelNode, details count here even without section fields.
     */
    public Vector getFirstLevelParallelNode(JetRptSectionObject obj, Object anchor) {
        Vector nodes = new Vector();
        Vector temp = new Vector();
        JetRptSectionPagePanel sp = obj.getPage();
        Vector children = sp.getChildren();
        int size = children.size();
        Object o = null;
        String subIdNo = null;
        int start = 0;
        if (anchor != null) {
            start = children.indexOf(anchor);
            ++start;
        }

        for (int i = start; i < size; i++) {
            o = children.elementAt(i);
            if (o instanceof JetRptParallelDetailPanel
                    || o instanceof JetRptParallelGroupPanel) {
                subIdNo = o instanceof JetRptParallelDetailPanel ? ((JetRptParallelDetailPanel) o).branchName.get() : ((JetRptParallelGroupPanel) o).branchName.get();
                if (!temp.contains(subIdNo)) {
                    temp.addElement(subIdNo);
                    nodes.addElement(o);
                }
            }
        }
        return nodes;
    }

    /**
     * Returns true as soon as a second, different branch name appears among the page's direct
     * parallel children; false when there are none or only one name.
     */
    public boolean hasFirstLevelParallelNode(JetRptSectionObject obj) {
        boolean result = false;
        String firstName = null;
        Vector children = obj.getPage().getChildren();
        int size = children.size();
        Object o = null;
        String subIdNo = null;
        for (int i = 0; i < size; i++) {
            o = children.elementAt(i);
            if (o instanceof JetRptParallelDetailPanel) {
                subIdNo = ((JetRptParallelDetailPanel) o).branchName.get();
            } else if (o instanceof JetRptParallelGroupPanel) {
                subIdNo = ((JetRptParallelGroupPanel) o).branchName.get();
            } else
                continue;
            // a second, different branch name means there are parallel nodes
            if (firstName == null)
                firstName = subIdNo;
            else if (!firstName.equals(subIdNo))
                return true;
        }
        return result;
    }

    /**
     * Writes a value given as a string. Unit numbers parse it as a unit string, enumerations take
     * it through setUnitValue, and any other property takes it through set. In every branch a
     * property without a parent is skipped.
     */
    private void setProperty(JetProperty p, String value) {
        if (p instanceof JetUnitNumber)
            applyUnitString((JetUnitNumber) p, value);
        else if (p instanceof JetEnumeration)
            applyEnumString((JetEnumeration) p, value);
        else {
            if (p.getParent() == null)
                return;
            p.set(value);
        }
    }

    /**
     * Skips a detached unit number; otherwise parses the string as a unit value.
     */
    private void applyUnitString(JetUnitNumber num, String value) {
        if (num.getParent() == null)
            return;
        num.setUnitValue(value);
    }

    /**
     * Skips a detached unit number; otherwise stores the integer in units.
     */
    private void applyUnitValue(JetUnitNumber num, int value) {
        if (num.getParent() == null)
            return;
        num.setUnitValue(value);
    }

    /**
     * Skips a detached enumeration; otherwise selects the entry by index.
     */
    private void applyEnumIndex(JetEnumeration e, int value) {
        if (e.getParent() == null)
            return;
        e.set(new Integer(value));
    }

    /**
     * Skips a detached enumeration; otherwise selects the entry by its string form.
     */
    private void applyEnumString(JetEnumeration e, String value) {
        if (e.getParent() == null)
            return;
        e.setUnitValue(value);
    }

    /**
     * Appends without the parent check that the other helpers apply.
     */
    private void addToVector(JetVector v, String e) {
        v.add(e);
    }

    // get information from object

    public SectionObjectInfo getSectionObjectInfo(JetRptSectionObject section) {
        // Converts a section object into a SectionObjectInfo tree, the reverse of
        // createSectionObject(SectionObjectInfo). The data set is cast to JetRptDataSet and passed
        // down to every field descriptor for its SQL type and summary information. Section headers
        // and footers come from the section's own children. Page headers, page footers, groups and
        // details come from the page panel, with groups and details kept in page order as the
        // children list.
        SectionObjectInfo sectionInfo = new SectionObjectInfo();

        JetRptDataSet dataSet = (JetRptDataSet) getUsedDataSet(section);
        sectionInfo.setDataSet(dataSet);
        sectionInfo.setInheritDataSet(section.dataInherit.get());
        IExpression filter = null;
        try {
            // A ConditionException while reading the filter is logged at error level 3, and the
            // descriptor gets no filter instead of the call failing.
            filter = getIExpression(section);
        } catch (ConditionException e) {
            JRLog.error(3, e);
            filter = null;
        }
        sectionInfo.setFilter(filter);

        int h = section.height.get();
        int w = section.width.get();
        sectionInfo.setHeight(h);
        sectionInfo.setWidth(w);
        sectionInfo.setHorizontal(section.horizontal.get());

        // Row selection and sort descriptors are rebuilt from the section's properties and its
        // parallel sort vectors.
        sectionInfo.setAdvOption(toSectionAdvOption(section));
        sectionInfo.setSortInfos(toSectionSortInfos(section));

        PageInfo pageInfo = null;
        Vector pageHeaderInfo = null, pageFooterInfo = null;
        Vector children = null, sectionHeaders = null, sectionFooters = null;
        JetRptSectionHeader sHeader = null;

        sectionHeaders = new Vector();
        sectionFooters = new Vector();
        children = section.getChildren();
        int num = children.size();
        for (int i = 0; i < num; i++) {
            Object o = children.get(i);
            if (o instanceof JetRptSectionHeader) {
                sHeader = (JetRptSectionHeader) o;
                sectionHeaders.add(getHeaderInfo(sHeader, dataSet));
            } else if (o instanceof JetRptSectionFooter)
                sectionFooters.add(toFooterInfo((JetRptSectionFooter) o,
                                                dataSet));
        }
        sectionInfo.setHeaderInfos(sectionHeaders);
        sectionInfo.setFooterInfos(sectionFooters);

        JetRptSectionPagePanel sectionPage = section.getPage();
        pageInfo = new PageInfo();
        // PageInfo copies the page attributes from the page panel itself.
        pageInfo.set(sectionPage);
        sectionInfo.setPageInfo(pageInfo);

        pageHeaderInfo = new Vector();
        pageFooterInfo = new Vector();
        Vector pb = new Vector();

        children = sectionPage.getChildren();
        num = children.size();
        for (int i = 0; i < num; i++) {
            Object o = children.get(i);
            if (o instanceof JetRptSectionPageHeader) {
                pageHeaderInfo.add(getHeaderInfo((JetRptSectionPageHeader) o,
                        dataSet));
            } else if (o instanceof JetRptSectionPageFooter) {
                pageFooterInfo.add(toFooterInfo((JetRptSectionPageFooter) o,
                                                dataSet));
            }else if (o instanceof JetRptGroupPanel) {
                pb.add(getGroupInfo((JetRptGroupPanel) o, dataSet));
            } else if (o instanceof JetRptDetailPanel) {
                pb.add(toDetailInfo((JetRptDetailPanel) o, dataSet));
            }
        }
        sectionInfo.setPageFooterInfos(pageFooterInfo);
        sectionInfo.setPageHeaderInfos(pageHeaderInfo);
        sectionInfo.setChildren(pb);

        sectionInfo.setStyle((String) section.styleFile.get());
        sectionInfo.setStyleInherit(section.styleInherit.get());
        return sectionInfo;
    }

    /**
     * Builds a DetailInfo from the panel's fields, its parallel and tile flags, its property
     * table, its size in units and its instance name.
     */
    private DetailInfo toDetailInfo(JetRptDetailPanel panel, DataSet dataSet) {
        DetailInfo info = null;
        boolean isParallel = panel instanceof JetRptParallelDetailPanel;
        boolean isTileDetail = panel.tileDetail.get();
        boolean isTileHorizonal = panel.tileHorizontal.get();
        Vector displayInfos = toDisplayInfos(panel.getChildren(), dataSet);
        info = new DetailInfo(displayInfos, isParallel, isTileDetail, isTileHorizonal);

        Hashtable props = toPropertyTable(panel);
        info.setProperties(props);
        info.setHeight(panel.height.getUnit());
        info.setWidth(panel.width.getUnit());

        info.setObjectInstName(panel.getInstName());
        return info;
    }

    /**
     * Returns one descriptor per report field child, in child order, skipping fields whose object
     * type is 0x1000; other children are ignored.
     */
    private Vector toDisplayInfos(Vector children, DataSet dataSet) {
        Vector infos = new Vector();
        Object o;
        JetRptField field;
        DisplayFieldInfo info;
        int num = children.size();
        for (int k = 0; k < num; k++) {
            o = children.get(k);
            if (o instanceof JetRptField
                && ((JetRptField) o).getObjectType() != 0x1000){
                field = (JetRptField) o;
                info = getDisplayFieldInfo(field, dataSet);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Captures a field as a DisplayFieldInfo. The names depend on the subclass: system fields
     * store their class name as type, text fields their text as display name, DB fields their
     * column, BL and display names, and parameter fields their parameter and display names. SQL
     * type, summary and formula flags, simple type, render type and all properties follow. Bound
     * properties are marked and store the bound object's name, which setPropertiesFromMap later
     * uses to rebind them.
     */
    public DisplayFieldInfo getDisplayFieldInfo(JetRptField field, DataSet dataSet) {
        String fieldName = null, blName = null, displayName = null, type = null;
        int x, y, w, h;

        x = field.x.getUnit();
        y = field.y.getUnit();
        w = field.width.getUnit();
        h = field.height.getUnit();

        if (field instanceof JetRptSystemField) {
            type = field.getClass().getName();
        } else if (field instanceof JetRptTextField) {
            displayName = ((JetRptTextField) field).text.get();
        } else if (field instanceof JetRptDBField) {
            fieldName = ((JetRptDBField) field).columnName.getDispName();
            blName = ((JetRptDBField) field).blColumnName.get();
            displayName = ((JetRptDBField) field).getDisplayName();
        } else if (field instanceof JetRptParameterField) {
            fieldName = ((JetRptParameterField) field).param.getDispName();
            displayName = ((JetRptParameterField) field).getDisplayName();
        }

        DisplayFieldInfo info = new DisplayFieldInfo(blName, fieldName, displayName, type, w, h, x, y);
        // System fields also keep their special type, which getGroupInfo tests when it looks for
        // the group name field.
        if (field instanceof JetRptSystemField)
        	info.setSystemFieldType(((JetRptSystemField)field).getFieldType());

        int sqlType = getFieldSqlType(dataSet, field);
        info.setSqlType(sqlType);

        if (field instanceof JetRptDBField)
            applyResourceInfo(info, (JetRptDBField) field, dataSet);

        int fieldType = simpleComponentLogic.getSimpleComponentType(field);
        info.setFieldType(fieldType);
        // The render type stays 0 when the field has no current renderer.
        int renderType = 0;
        RptRenderer renderer = ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(field);
        if (renderer != null)
        	renderType = renderer.getRenderType();
        info.setRenderType(renderType);

        String key = null, value = null;
        Hashtable props = field.getProperties();
        if (props != null) {
            for (Iterator iter = props.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                key = (String) entry.getKey();
                JetProperty property = (JetProperty) entry.getValue();
                value = property.toUnitString();
                // A bound property is recorded with mark true, and its value is replaced by the
                // name of the object it is bound to.
                if (property.isChangeByOther()) {
                    info.setMark(key, true);
                    value = property.getChangeByObjectName();
                }

                // Entries with a null key or a null value are skipped.
                if (key == null || value == null) {
                    continue;
                }
                info.setProperty(key, value);
            }
        }

        info.setInstName(field.getInstName());
        // Action status starts at 0; the layout code treats status 1 as an active field.
        info.setActionStatus(0);
        return info;
    }

    /**
     * Returns the SQL type of a DB or parameter field from the data set's universe, data source
     * and query, refined through getFuncSqlType when the resource is a summary. With no data set,
     * or with a field of another kind, the default -26803 is returned unchanged.
     */
    public int getFieldSqlType(DataSet dataSet, JetRptField field) {
        int result = -26803;
        if (dataSet == null)
            return result;
        String originalName = null;
        Object resource = null;
        if (field instanceof JetRptDBField) {
            originalName = ((JetRptDBField) field).columnName.get();
            result = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataSet.getCurrentUniverse(), dataSet.getDataSourceName(), dataSet.getQueryName(), false, originalName);
            resource = dataSet.getResourceByName(originalName);
        } else if (field instanceof JetRptParameterField) {
            originalName = ((JetRptParameterField) field).param.get();
            result = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataSet.getCurrentUniverse(), dataSet.getDataSourceName(), dataSet.getQueryName(), false, originalName);
        	resource = dataSet.getResourceByName(originalName);
        }
        if (resource instanceof JetUSummary) {
            JetUSummary summary = (JetUSummary) resource;
            result = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(summary.getFunction(), result);
        }
        return result;
    }

    /**
     * Marks the descriptor as a summary, with its function and group-by field, when the column
     * resolves to a JetUSummary, and as a formula when it resolves to a JetUFormula. The summed-on
     * name stored here is the summary's direct field; resolveSumFields and resolveSummary later
     * follow chains of summaries. Without a data set nothing changes.
     */
    private void applyResourceInfo(DisplayFieldInfo info, JetRptDBField field, DataSet dataSet) {
        if (dataSet == null) return;
        Object obj = dataSet.getResourceByName(field.columnName.get());
        if (obj instanceof JetUSummary) {
            JetUSummary r = (JetUSummary) obj;
            info.setSummaryInfo(true, r.getFunction(), r.getGroupByFld());
            info.setSumOnFieldName(r.getFieldName());//resolve the real sum field later
        }
        if (obj instanceof JetUFormula) {
            info.setFormula(true);
        }
    }

    /**
     * Converts a group panel, recursively, into a GroupInfo. groupBy must be a JetColumnName; its
     * bound object name is used when it is bound, and its display name otherwise. Type 2 groups
     * get sort type -1 and a SpecifieldOption; all others get the order from groupOrder and an
     * AdvanceOption. Header, footer, child and filter descriptors are collected in child order,
     * then the group name field is moved out of the headers or footers into the group field info.
     */
    public GroupInfo getGroupInfo(JetRptGroupPanel groupPanel, DataSet dataSet) {
        String fullGroupName = null, localGroupName = null, groupOrder;
        Object groupFieldInfo = null;
        Vector headers, footers, children, filterInfos;
        GroupInfo groupInfo;
        Object o;

        int sortType;
        JetString gb = groupPanel.groupBy;
        if (gb.getChangeBy() != null)
            fullGroupName = ((JetColumnName) gb).getChangeByObjectName();
        else
            fullGroupName = ((JetColumnName) gb).getDispName();

        localGroupName = (String) groupPanel.blColumnName.get();
        int gtype = groupPanel.groupType.get();

        groupOrder = (String) groupPanel.groupOrder.get();
        sortType = gtype == 2 ? -1 : GroupConstant.getOrderForString(groupOrder);
        groupInfo = new GroupInfo(localGroupName, fullGroupName, sortType);

        groupInfo.setGroupType(gtype);

        groupInfo.setProperties(toPropertyTable(groupPanel));
        groupInfo.setParallel(groupPanel instanceof JetRptParallelGroupPanel);
        groupInfo.setSpecialFunction(groupPanel.getSpecialFunction());

        if (sortType != -1)
            groupInfo.setAdvOption(toAdvanceOption(groupPanel));
        else
            groupInfo.setSpecOption(toSpecifieldOption(groupPanel));
        groupInfo.setSortInfos(toSortInfos(groupPanel));

        headers = new Vector();
        footers = new Vector();
        children = new Vector();
        filterInfos = new Vector();

        Vector gv = groupPanel.getChildren();
        int size = gv.size();
        JetRptGroupHeaderPanel header;
        JetRptGroupFooterPanel footer;
        for (int i = 0; i < size; i++) {
            o = gv.get(i);
            if (o instanceof JetRptGroupHeaderPanel) {
                header = (JetRptGroupHeaderPanel) o;
                headers.add(getHeaderInfo(header, dataSet));
            } else if (o instanceof JetRptGroupFooterPanel) {
                footer = (JetRptGroupFooterPanel) o;
                footers.add(toFooterInfo(footer, dataSet));
            } else if (o instanceof JetRptGroupPanel) {
                children.add(getGroupInfo((JetRptGroupPanel) o, dataSet));
            } else if (o instanceof JetRptDetailPanel) {
                children.add(toDetailInfo((JetRptDetailPanel) o, dataSet));
            } else if (o instanceof JetRptGroupFilter) {
                filterInfos.add(toFilterInfo((JetRptGroupFilter) o));
            }
        }

        // The group name field is a descriptor with simple type 37 and system type 9. In each
        // header the first such field is removed, and a match in a later header replaces an
        // earlier one as the group field. Footers are searched the same way only if no header had
        // one. This reverses the placement that createGroupPanel performs when
        // doseCreateWithGroupName is set.
        DisplayFieldInfo groupFieldInfo2 = null;
        if (headers.size() > 0) {
            HeaderInfo headerInfo;
            Vector vt;
            DisplayFieldInfo info;
            for (int j = 0; j < headers.size(); j++) {
                headerInfo = (HeaderInfo) headers.get(j);
                vt = headerInfo.getDisplayInfos();
                for (int i = 0; vt != null && i < vt.size(); i++) {
                    o = vt.get(i);
                    if (!(o instanceof DisplayFieldInfo))
                        continue;
                    info = (DisplayFieldInfo) o;
                    if (info.getFieldType() == 37
                            && info.getSystemFieldType() == 9) {
                        groupFieldInfo2 = info;
                        headerInfo.removeDisplayInfo(info);
                        break;
                    }
                }
            }
        }
        if (groupFieldInfo2 == null && footers.size() > 0) {
            FooterInfo footerInfo;
            Vector vt;
            DisplayFieldInfo info;
            for (int j = 0; j < footers.size(); j++) {
                footerInfo = (FooterInfo) footers.get(j);
                vt = footerInfo.getDisplayInfos();
                for (int i = 0; vt != null && i < vt.size(); i++) {
                    o = vt.get(i);
                    if (!(o instanceof DisplayFieldInfo))
                        continue;
                    info = (DisplayFieldInfo) o;
                    if (info.getFieldType() == 37
                            && info.getSystemFieldType() == 9) {
                        groupFieldInfo2 = info;
                        footerInfo.removeDisplayInfo(info);
                        break;
                    }
                }
            }
        }
        // The group field name read before setGroupFieldInfo is written back after it, so
        // replacing the field info leaves the name as it was.
        if (groupFieldInfo2 != null) {
            groupFieldInfo = groupInfo.getGroupFieldInfo();
            String fieldName3 = groupInfo.getGroupFieldName();

            groupInfo.setGroupFieldInfo(groupFieldInfo2);
            groupInfo.setGroupFieldName(fieldName3);
        }

        groupInfo.setFooterInfos(footers);
        groupInfo.setHeaderInfos(headers);
        groupInfo.setChildren(children);
        groupInfo.setGroupFilterInfos(filterInfos);
        groupInfo.setActionStatus(0);
        groupInfo.setInstName(groupPanel.getInstName());
        return groupInfo;
    }

    /**
     * Reads the filter properties into a FilterInfo in the pairing used by createGroupFilter:
     * dbField, exp1, operator and exp2, plus not, function and more.
     */
    private FilterInfo toFilterInfo(JetRptGroupFilter filter) {
        boolean isNot = filter.not.get();
        String dbField = (String) filter.dbField.get();
        String exp1 = (String) filter.exp1.get();
        String oper = (String) filter.oper.get();
        String exp2 = (String) filter.exp2.get();
        String func = (String) filter.func.get();
        String more = (String) filter.more.get();

        FilterInfo r = new FilterInfo(isNot, func, dbField, exp1, oper, exp2, more);
        return r;
    }

    /**
     * Works for any header panel: section, page or group.
     */
    private HeaderInfo getHeaderInfo(JetRptHeaderPanel header, DataSet dataSet) {
        Vector displayInfos = toDisplayInfos(header.getChildren(), dataSet);
        HeaderInfo headerInfo = new HeaderInfo(displayInfos);
        Hashtable props = toPropertyTable(header);
        headerInfo.setProperties(props);
        headerInfo.setHeight(header.height.getUnit());
        headerInfo.setWidth(header.width.getUnit());
        return headerInfo;
    }

    /**
     * Rebuilds a SpecifieldOption from the group's parallel vectors. The others name is included
     * only when keepOthers is set. Each count in specOpNum is parsed, and that many operands are
     * taken from the flat specOprands list at a running offset: counts ["2", "1"] over [a1, a2,
     * b1] give [a1, a2] and [b1]. A non-numeric count throws NumberFormatException, and the
     * vectors must line up.
     */
    private SpecifieldOption toSpecifieldOption(JetRptGroupPanel groupPanel) {
        String others = null;
        if (groupPanel.keepOthers.get())
            others = (String) groupPanel.othersName.get();

        SpecifieldOption opt = new SpecifieldOption(others);
        opt.setKeepOthers(groupPanel.keepOthers.get());

        SpecifieldDesc desc;
        String oper;
        Object fields;
        Vector descs;

        Vector names = (Vector) groupPanel.specNames.get();
        Vector operators = (Vector) groupPanel.specOperators.get();
        Vector opNums = (Vector) groupPanel.specOpNum.get();
        Vector opras = (Vector) groupPanel.specOprands.get();

        Vector fs = null;
        String name;
        int op, num;
        int count = 0;

        descs = new Vector();
        int n = names.size();
        for (int i = 0; i < n; i++) {
            name = (String) names.get(i);

            oper = (String) operators.get(i);
            // The operator name is turned back into a code with
            // RangGroupBreaker.getOperatorByName.
            op = RangGroupBreaker.getOperatorByName(oper);

            oper = (String) opNums.get(i);
            num = Integer.parseInt(oper);
            fs = new Vector();
            for (int j = 0; j < num; j++) {
                fields = opras.get(count + j);
                fs.add(fields);
            }
            count += num;
            desc = new SpecifieldDesc(name, op, fs);
            descs.add(desc);
        }
        opt.setSpecifieldDescs(descs);
        return opt;
    }

    /**
     * Builds one SortInfo per sortBy entry. sortOrder must have at least as many entries, while a
     * branch is optional for each index.
     */
    private Vector toSortInfos(JetRptGroupPanel groupPanel) {
        Vector sInfos = new Vector();
        Vector columns = groupPanel.sortBy.get();
        Vector orders = groupPanel.sortOrder.get();
        Vector dirs = groupPanel.branch.get();

        SortInfo sInfo;
        String column, dir, order;
        int s = columns.size();
        for (int i = 0; i < s; i++) {
            column = (String) columns.get(i);
            order = (String) orders.get(i);
            sInfo = new SortInfo(column, GroupConstant.getOrderForString(order));

            if (dirs != null && i < dirs.size()) {
                dir = (String) dirs.get(i);
                sInfo.setBranch(dir);
            }
            sInfos.add(sInfo);
        }
        return sInfos;
    }

    /**
     * Same as toSortInfos, for the section's sort vectors.
     */
    private Vector toSectionSortInfos(JetRptSectionObject section) {
        Vector sInfos = new Vector();
        Vector columns = section.sortBy.get();
        Vector orders = section.sortOrder.get();
        Vector dirs = section.branch.get();

        SortInfo sInfo;
        String column, dir, order;
        int s = columns.size();
        for (int i = 0; i < s; i++) {
            column = (String) columns.get(i);
            order = (String) orders.get(i);
            sInfo = new SortInfo(column, GroupConstant.getOrderForString(order));

            if (dirs != null && i < dirs.size()) {
                dir = (String) dirs.get(i);
                sInfo.setBranch(dir);
            }
            sInfos.add(sInfo);
        }
        return sInfos;
    }

    /**
     * Builds an AdvanceOption from the group's properties. The others name is set only when
     * keepOthers is true, and the count is given as a parameter name when selectN is bound, and as
     * a number otherwise.
     */
    private AdvanceOption toAdvanceOption(JetRptGroupPanel groupPanel) {
        String others;
        AdvanceOption opt = new AdvanceOption();
        others = (String) groupPanel.othersName.get();
        opt.setKeepOthers(groupPanel.keepOthers.get());
        if (opt.isKeepOthers())
            opt.setOtherName(others);

        opt.setSelectType(groupPanel.selectType.getCurKey());
        opt.setSelectStartPosition(groupPanel.selectStartPosition.get());
        JetNumber selectN = groupPanel.selectN;
        if (selectN.isChangeByOther()) {
            opt.setParameterNameForSelectN(selectN
                    .getChangeByObjectName());
        } else {
            opt.setSelectN(selectN.get());
        }
        return opt;
    }

    /**
     * Section version of toAdvanceOption, without the others handling.
     */
    private AdvanceOption toSectionAdvOption(JetRptSectionObject section) {
        AdvanceOption opt = new AdvanceOption();
        opt.setSelectType(section.selectType.getCurKey());
        opt.setSelectStartPosition(section.selectStartPosition.get());
        JetNumber selectN = section.selectN;
        if (selectN.isChangeByOther()) {
            opt.setParameterNameForSelectN(selectN
                    .getChangeByObjectName());
        } else {
            opt.setSelectN(selectN.get());
        }
        return opt;
    }

    /**
     * Works for any footer panel: section, page or group.
     */
    private FooterInfo toFooterInfo(JetRptFooterPanel footerPanel, DataSet dataSet) {
        Vector displayInfos = toDisplayInfos(footerPanel.getChildren(), dataSet);
        FooterInfo footerInfo = new FooterInfo(displayInfos);
        Hashtable props = toPropertyTable(footerPanel);
        footerInfo.setProperties(props);
        footerInfo.setHeight(footerPanel.height.getUnit());
        footerInfo.setWidth(footerPanel.width.getUnit());
        return footerInfo;
    }

    /**
     * Returns the instance names of the group panels from getGroupPanels, in that order.
     */
    public Vector getGroupPanelInstNames(JetRptSectionObject obj) {
        Vector gps = obj.getGroupPanels();
        Vector result = new Vector();
        for (int i = 0; i < gps.size(); i++) {
            result.add(((JetRptGroupPanel) gps.elementAt(i)).getInstName());
        }
        return result;
    }

    /**
     * Returns the grouping column of the group panel with the given instance name. Objects that
     * are not group panels, and report panels, are rejected with two trace messages and null. For
     * containers of data container type 2 the BL column name is returned; otherwise groupBy.
     */
    public String getGroupByName(JetRptSectionObject obj, String instName) {
        JetObject instObj = obj.nameToObject(instName);
        if (!(instObj instanceof JetRptGroupPanel) ||
            (instObj instanceof JetRptReportPanel)) {
          JRLog.trace(6,
                      "get groupBy's value.");
          JRLog.trace(6,
                      3215010);
          return null;
        }

        // containers of type 2 group by the business column name
        boolean useLocalName = ObjectLogicFactory.
                               getDataContainerLogic().
                               getDataContainerType(obj) == 2;
        JetRptGroupPanel gp = (JetRptGroupPanel) instObj;
        String groupBy = useLocalName ? gp.
                         blColumnName.get() : gp.
                         groupBy.get();
        return groupBy;
    }

    /**
     * Returns {width, height}. Horizontal: the width is the sum of the section widths and the
     * height is the object's own height. Vertical: the height is the sum of the section heights
     * and the width is the object's own width. An invisible section adds 0 unless
     * SectionObjectInfo.countInvisibleSection is set, so vertical sections of 1000, 500
     * (invisible) and 2000 give height 3000, or 3500 with the flag.
     */
    public int[] getSectionObjectWidthHeight(JetRptSectionObject obj) {
        Vector sections = obj.getSections();
        int sectionSizes[] = {
                                                       0, 0};
        int w = 0, h = 0;
        if (obj.horizontal.booleanValue()) {
            JetRptSection section = null;
            h = 0;
            int s = sections.size();
            for (int i = 0; i < s; i++) {
                section = (JetRptSection) sections.get(i);
                w = section.invisible.booleanValue() && !SectionObjectInfo.countInvisibleSection ? 0 : section.width.getUnit();
                sectionSizes[0] += w;
            }
            h = obj.height.getUnit();
            sectionSizes[1] = h;
        }
        else {
            JetRptSection section = null;
            int s = sections.size();
            for (int i = 0; i < s; i++) {
                section = (JetRptSection) sections.get(i);
                h = section.invisible.booleanValue() && !SectionObjectInfo.countInvisibleSection ? 0 : section.height.getUnit();
                sectionSizes[1] += h;
            }
            w = obj.width.getUnit();
            sectionSizes[0] = w;
        }
        return sectionSizes;
    }

    /*###################################################################
       ## Count sizes, relocate Fields, layout space ###################
       ##*################################################################*/

    /**
     Lays out the fields of the headers, footers, page headers, page footers and details.
     */
    public void count(SectionObjectInfo info, boolean adjust, boolean aggSummary) {
        // Lays out a descriptor tree. Section and page headers and footers are collected first,
        // then the groups' headers, footers and details, depth first. Each non-parallel detail is
        // laid out, and the titles made for the last one, plus a copy of its display list, become
        // the reference for headers and footers. Without adjust, only vertical header and footer
        // heights grow to fit and the method returns. With adjust, headers and non-type-0 footers
        // are laid out, group name fields are placed and summary chains are resolved.
        Vector others = new Vector();
        addAllNonNull(others, info.getHeaderInfos());
        addAllNonNull(others, info.getFooterInfos());
        addAllNonNull(others, info.getPageHeaderInfos());
        addAllNonNull(others, info.getPageFooterInfos());
        collectInfos(others, info.getChildren());
        // holder maps field names to descriptors. The detail, header and footer layouts fill it,
        // and processGroupNames and resolveSumFields read it.
        Hashtable holder = new Hashtable();
        Vector displayLayout = new Vector();
        Object localObj;
        Vector fields = new Vector(0);

        for (int i = 0, size = others.size(); i < size; i++) {
            localObj = others.get(i);
            if (localObj instanceof DetailInfo) {
                DetailInfo detailInfo = (DetailInfo) localObj;
                // Parallel details are laid out only when aggSummary is set, and their results are
                // not kept as the reference.
                if (detailInfo.isParallel()) {
                    if (aggSummary)
                        layoutDetailFields(info, detailInfo, holder, true);
                    continue;
                }
                fields = layoutDetailFields(info, detailInfo, holder, aggSummary);
                displayLayout = toDisplayList(detailInfo);
            }
        }
        if (!adjust) {
            for (int j = 0, size1 = others.size(); j < size1; j++) {
                localObj = others.get(j);
                if (localObj instanceof DetailInfo) {
                    continue;
                } else if (localObj instanceof HeaderInfo) {
                    DisplayFieldInfo groupField = null;
                    Object container = ((HeaderInfo)localObj).getParent();
                    if (container instanceof GroupInfo)
                    	groupField = ((GroupInfo)container).getGroupFieldInfo();
                    // A group header's content height starts at the height of its group name
                    // field, because that field is kept apart from the header's display list.
                    int size = computeContentHeight(info, ((HeaderInfo) localObj).getDisplayInfos(), groupField);
                    if (info.isHorizontal()) {
                    } else {
                        // Headers and footers only grow here; in a horizontal section their
                        // heights are left unchanged.
                        if (size > 0 && size > ((HeaderInfo) localObj).getHeight()) {
                            ((HeaderInfo) localObj).setHeight(size);
                        }
                    }
                } else if (localObj instanceof FooterInfo) {
                    int size = computeContentHeight(info, ((FooterInfo) localObj).getDisplayInfos(), null);
                    if (info.isHorizontal()) {
                    } else {
                        if (size > 0 && size > ((FooterInfo) localObj).getHeight()) {
                            ((FooterInfo) localObj).setHeight(size);
                        }
                    }
                }
            }
            return;
        }
        for (int i = 0, size2 = others.size(); adjust && i < size2; i++) {
            localObj = others.get(i);
            if (localObj instanceof DetailInfo) {
                continue;
            } else if (localObj instanceof HeaderInfo) {
                // The section's alignment setting chooses the layout: aligned summaries go through
                // distributeFields; otherwise the header is laid out against the detail's display
                // list.
                if (info.isAlignSummaryVertically())
                    processHeader(info, (HeaderInfo) localObj, holder, fields);
                else
                    layoutHeaderFields(info, (HeaderInfo) localObj, holder, displayLayout, aggSummary, fields);
                continue;
            } else if (localObj instanceof FooterInfo) {
                // Footers of footer type 0 are not laid out in the adjust pass.
                if (((FooterInfo) localObj).getFooterType() != 0) {
                	if (info.isAlignSummaryVertically())
                        processFooter(info, (FooterInfo) localObj, holder, fields);
                    else
                        layoutFooterFields(info, (FooterInfo) localObj, holder, displayLayout, aggSummary, fields);
                }
            }
        }
        if (adjust) {
            // Group name fields are placed starting from offset 0, then summary fields are linked
            // to the fields they sum.
            processGroupNames(info, info.getChildren(), holder, 0);
            resolveSumFields(info, holder);
        }
    }

    /**
     * Returns the height needed by a list of fields, starting from groupField's height when one is
     * given. Fields with simple type 10 or 45 and action status 1 are stacked, in list order,
     * below the lowest bottom edge of the other fields, and their y is changed. For a group field
     * 300 high, a field at y 0 that is 500 high, and an active type 10 field 400 high, the result
     * is 500 plus 400, that is 900, with the active field moved to y 500.
     */
    private int computeContentHeight(SectionObjectInfo info, Vector displayInfos, DisplayFieldInfo groupField) {
    	int height = 0;
    	if (groupField != null)
    		height = groupField.getHeight();
        Vector adds = new Vector(0);
        for (int d = 0; d < displayInfos.size(); d++) {
            DisplayFieldInfo fInfo = (DisplayFieldInfo) displayInfos.get(d);
            if ((fInfo.getFieldType() == 10 || fInfo.getFieldType() == 45)
                    && fInfo.getActionStatus() == 1) {
                adds.add(fInfo);
            } else if (fInfo.getY() + fInfo.getHeight() > height) {
                height = fInfo.getY() + fInfo.getHeight();
            }
        }
        for (int d = 0; d < adds.size(); d++) {
            DisplayFieldInfo fInfo = (DisplayFieldInfo) adds.get(d);
            fInfo.setY(height);
            height += fInfo.getHeight();
        }
        return height;
    }

    /**
     * Aligned-summary layout for a header.
     */
    private void processHeader(SectionObjectInfo info, HeaderInfo headerInfo, Hashtable styles, Vector lastFields) {
        distributeFields(info, headerInfo, styles, lastFields);
    }

    /**
     * Aligned-summary layout for a footer.
     */
    private void processFooter(SectionObjectInfo info, FooterInfo footerInfo, Hashtable styles, Vector lastFields) {
        distributeFields(info, footerInfo, styles, lastFields);
    }

    /**
     Resolves the header/footer into 2 columns: summary titles and their values.
     */
    private void distributeFields(SectionObjectInfo info, Object anchor, Hashtable styles, Vector lastFields) {
        // Arranges the fields in one column, adding a title to the left of each summary. Fields in
        // lastFields are skipped. A non-summary whose title does not attach here keeps its x and
        // is stacked at the running y. A summary, or a field whose title attaches here, gets a new
        // title at x 0 with its display name and width, and is moved right by that width. The
        // height becomes the final y in vertical sections and the right edge in horizontal ones.
        // Two summaries 2000 wide and 300 high give titles at (0,0) and (0,300), fields at x 2000,
        // and height 600.
        HeaderInfo headerInfo = null;
        FooterInfo footerInfo = null;
        Vector displayInfos = new Vector(0);
        boolean isHeader = true;

        if (anchor instanceof HeaderInfo) {
            headerInfo = (HeaderInfo) anchor;
            displayInfos = headerInfo.getDisplayInfos();
        } else if (anchor instanceof FooterInfo) {
            footerInfo = (FooterInfo) anchor;
            displayInfos = footerInfo.getDisplayInfos();
            isHeader = false;
        } else {
            return;
        }
        // collectSummaries also removes the summaries' old titles from their parents before new
        // titles are made.
        Vector aggs = collectSummaries(displayInfos);

        Vector fields = new Vector();
        if (isHeader) {
            fields = headerInfo.getDisplayInfos();
        } else {
            fields = footerInfo.getDisplayInfos();
        }
        Vector titles = new Vector();
        DisplayFieldInfo field = null;
        int Y = 0, X = 0, x = 0;
        for (int i = 0; i < fields.size(); i++) {
            field = (DisplayFieldInfo) fields.get(i);
            if (lastFields.contains(field))
                continue;

            if (!aggs.contains(field)
                    && (field.getTitleAttachingPlace() == null
                    || field.getTitleAttachingPlace() != anchor)) {
                // Titles created in this call are skipped when they are met in the list.
                if (titles.contains(field))
                    continue;
                field.setY(Y);
                Y += field.getHeight();
            } else {
                x = 0;
                int w = field.getWidth();
                int h = field.getHeight();
                DisplayFieldInfo title = new DisplayFieldInfo(null, null, field
                        .getDisplayName(), null, w, h, x, Y);
                titles.add(title);
                title.setFieldType(9);
                Hashtable copy = copyTitleProperties(field);
                title.setProperties(copy);
                if (isHeader)
                    headerInfo.addDisplayInfo(title);
                else
                    footerInfo.addDisplayInfo(title);
                field.setTitle(title);
                x += w;
                field.setX(x);
                field.setY(Y);
                Y += h;
                X = x + w;
            }
        }
        // A zero extent leaves the height as it was.
        if (info.isHorizontal()) {
            if (X != 0) {
                if (isHeader) {
                    headerInfo.setHeight(X);
                } else {
                    footerInfo.setHeight(X);
                }
            }
        } else {
            if (Y != 0) {
                if (isHeader) {
                    headerInfo.setHeight(Y);
                } else {
                    footerInfo.setHeight(Y);
                }
            }
        }
        if (isHeader) {
            displayInfos = headerInfo.getDisplayInfos();
            // At the end, titles are moved to just before their fields, restoring the
            // title-then-field order.
            moveTitles(displayInfos);
        } else {
            displayInfos = footerInfo.getDisplayInfos();
            moveTitles(displayInfos);
        }
    }

    /**
     * Removes the titles of summary fields from their containers and returns the summary fields.
     */
    private Vector collectSummaries(Vector displayInfos) {
        // Summary fields are returned in list order. A summary's old title is removed from the
        // summary's own parent, which may be a header, a footer or a detail.
        Vector aggs = new Vector(0);
        DisplayFieldInfo field;
        Object parent;
        for (int i = 0; i < displayInfos.size(); i++) {
            field = (DisplayFieldInfo) displayInfos.get(i);
            if (field.isSummary()) {
                if (field.getTitle() != null) {
                    parent = field.getParent();
                    if (parent instanceof HeaderInfo)
                        ((HeaderInfo) parent).removeDisplayInfo(field.getTitle());
                    else if (parent instanceof FooterInfo)
                        ((FooterInfo) parent).removeDisplayInfo(field.getTitle());
                    else if (parent instanceof DetailInfo)
                        ((DetailInfo) parent).removeDisplayInfo(field.getTitle());
                }
                aggs.add(field);
            }
        }
        return aggs;
    }

    /**
     * Returns a shallow copy of a detail's display list; null gives an empty list.
     */
    private Vector toDisplayList(DetailInfo container) {
        Vector fields = new Vector(0);
        if (container == null)
            return fields;
        Vector displays = container.getDisplayInfos();
        for (int size = 0; size < displays.size(); size++) {
            fields.add((DisplayFieldInfo) displays.get(size));
        }
        return fields;
    }

    /**
     * Finds the entry in fields that belongs to target, a type 10 field; other types give -1. A
     * target with a non-blank field name matches by summed-on field name, otherwise by BL name.
     * Returns the index, or -1 when nothing matches.
     */
    private int indexOfMatch(Vector fields, DisplayFieldInfo target) {
        if (target.getFieldType() != 10)
            return -1;
        DisplayFieldInfo field = null;
        String refBL = target.getFieldName();
        int ret = -1;
        if (refBL != null && refBL.trim().length() != 0) {
            for (int i = 0; i < fields.size(); i++) {
                field = (DisplayFieldInfo) fields.get(i);
                if (field.getSumOnFieldName().equals(refBL))
                    return fields.indexOf(field);
            }
            return ret;
        }
        for (int i = 0; i < fields.size(); i++) {
            field = (DisplayFieldInfo) fields.get(i);
            if (field.getBLName().equals(target.getBLName()))
                return fields.indexOf(field);
        }
        return ret;
    }

    /**
     * Layouts footer fields and creates the missing titles of their fields.
     */
    private void layoutFooterFields(SectionObjectInfo info,
            FooterInfo footer,
            Hashtable map,
            Vector baseline,
            boolean layout,
            Vector lastFields) {

        // Runs only when layout is set and the footer has fields. Titles are first moved before
        // their fields, then the fields are laid out by orientation. Each field whose title
        // attaches to another container then gets a title there if it has none, and every field's
        // name is recorded in map.
        if (!layout)
            return;
        
        DisplayFieldInfo displayInfo = null, title = null;
        Vector displayInfos = footer.getDisplayInfos();
        if (displayInfos == null || displayInfos.size() == 0)
            return;
        moveTitles(displayInfos); //keep each title before its field
        int s = displayInfos.size();
        int w, h;
        // In horizontal sections, lastFields is the list of fields to skip. In vertical sections,
        // the detail's display list is passed instead, as the reference row for reorderFields.
        if (info.isHorizontal()) {
            layoutHorizontal(info, footer, displayInfos, lastFields);
        }
        else {
            layoutVertical(info, footer, displayInfos, baseline);
        }
        for(int i = 0; i < s; i++) {
            displayInfo = (DisplayFieldInfo) displayInfos.get(i);
            w = displayInfo.getWidth();
            h = displayInfo.getHeight();
            title = null;
            // A title that attaches to the footer itself is not handled here. For any other
            // container, an existing title is reused; a missing one is created at the field's
            // position, given its font and alignment properties, and added to that container.
            if (displayInfo.getTitleAttachingPlace() != footer) {
                title = displayInfo.getTitle();
                if (title == null && displayInfo.getTitleAttachingPlace() != null) {
                    title = new DisplayFieldInfo(null, null, displayInfo.getDisplayName(), null, w, h, displayInfo.getX(), displayInfo.getY());
                    title.setProperties(copyTitleProperties(displayInfo));
                    addToContainer(info, displayInfo.getTitleAttachingPlace(), title);
                }
            }
            // Titles found or created are typed 9, so later passes treat them as titles.
            if (title != null) title.setFieldType(9);
            if (displayInfo.getFieldName() != null)
                map.put(displayInfo.getFieldName(), displayInfo);
        }
    }

    /**
     * Lays out fields in stacked frames for a horizontal section. Each frame is one non-summary
     * field, or one summary group together with its title. Every frame is shifted down by the
     * total height of the frames before it and placed left to right from x 0, and its heights are
     * scaled down so its tallest field fits the container height. The container is widened to the
     * widest frame. For height 500 and a frame whose tallest field is 1000, every height in that
     * frame halves.
     */
    private void layoutHorizontal(SectionObjectInfo info, Object anchor, Vector fields, Vector lastFields) {
        HeaderInfo header = null;
        FooterInfo footer = null;
        int Y = 0, X = 0;
        int width = 0, height = 0;

        if (anchor instanceof HeaderInfo) {
            header = (HeaderInfo) anchor;
            width = header.getWidth();
            height = header.getHeight();
        } else if (anchor instanceof FooterInfo) {
            footer = (FooterInfo) anchor;
            width = footer.getWidth();
            height = footer.getHeight();
        } else {
            return;
        }
        Object[] container = groupSummaries(info, fields);
        // summary fields grouped by aggregate function
        Hashtable fieldInSummary = (Hashtable) container[0];
        // titles of the summary groups
        Hashtable title = (Hashtable) container[1];
        // fields outside the summary groups
        Vector others = (Vector) container[2];

        Vector frame = new Vector(0);
        int maxWidth = 0;
        Enumeration holderEnum = fieldInSummary.keys();
        DisplayFieldInfo summaryField = null, target = null;
        double scale1;

        while (others.size() > 0 || holderEnum.hasMoreElements()) {
            frame.clear();
            // Non-group fields come first, one per frame, and fields in lastFields are dropped. A
            // type 10 field gets a new title, inserted before it in fields and placed in the same
            // frame.
            if (others.size() > 0) {
                summaryField = (DisplayFieldInfo) others.get(0);
                if (lastFields.contains(summaryField)) {
                    others.remove(0);
                    continue;
                }
                if (summaryField.getFieldType() == 10) {
                    target = new DisplayFieldInfo(null, null, summaryField
                            .getDisplayName(), null, summaryField.getWidth(),
                            summaryField.getHeight(), summaryField.getX(),
                            summaryField.getY());
                    target.setFieldType(9);
                    target.setProperties(copyTitleProperties(summaryField));
                    frame.add(target);
                    fields.add(fields.indexOf(summaryField), target);
                }
                frame.add(summaryField);
                others.remove(0);
            } else {
                // Summary groups follow, in the Hashtable's key order.
                Object group = holderEnum.nextElement();
                target = (DisplayFieldInfo) title.get(group);
                if (target != null)
                    frame.add(target);
                frame.addAll( (Vector) fieldInSummary.get(group));
            }
            for (int i = 0; i < frame.size(); i++) {
                summaryField = (DisplayFieldInfo) frame.get(i);
                summaryField.setY(summaryField.getY() + Y);
            }
            // computeSize in row mode gives the frame's summed width and tallest height;
            // computeScale caps the ratio at 1.
            int[] contents = computeSize(anchor, frame, false);
            scale1 = computeScale(height, contents[1]);
            if (maxWidth < contents[0])
                maxWidth = contents[0];
            int temp = X;
            for (int i = 0; i < frame.size(); i++) {
                summaryField = (DisplayFieldInfo) frame.get(i);
                int h = (int) (summaryField.getHeight() * scale1);
                int w = summaryField.getWidth();
                summaryField.setHeight(h);
                summaryField.setX(X);
                X += w;
            }
            X = temp;
            // The next frame starts below this one's tallest field, measured before scaling.
            Y += contents[1];
        }
        if (width < maxWidth) {
            if (footer != null) {
                footer.setWidth(maxWidth);
            } else if (header != null) {
                header.setWidth(maxWidth);
            }
        }
    }

    /**
     * Lays out fields in stacked rows for a vertical section. For header or footer type 0, all
     * plain fields share the first row; otherwise plain fields go one per row. BL-named summaries
     * then share one row, and each summary group follows with its title. Rows stack by height,
     * widths are scaled down so each row fits the container width, and the container grows to the
     * total height. For width 8000 and a row of 4000 and 6000, scale 0.8 gives widths 3200 and
     * 4800 at x 0 and 3200.
     */
    private void layoutVertical(SectionObjectInfo info, Object anchor, Vector fields, Vector lastFields) {
        HeaderInfo header = null;
        FooterInfo footer = null;
        int Y = 0;
        int X = 0;
        int width = 0, height = 0;
        int fLength = 0;
        if (anchor instanceof HeaderInfo) {
            header = (HeaderInfo) anchor;
            if (header.getHeaderType() == 0) {
                fLength = 1;
            }
            width = header.getWidth();
            height = header.getHeight();
            if (header.getParent() instanceof GroupInfo)
                ((GroupInfo) header.getParent()).getGroupFieldInfo();
        } else if (anchor instanceof FooterInfo) {
            footer = (FooterInfo) anchor;
            if (footer.getFooterType() == 0) {
                fLength = 1;
            }
            width = footer.getWidth();
            height = footer.getHeight();
            if (footer.getParent() instanceof GroupInfo)
                ((GroupInfo) footer.getParent()).getGroupFieldInfo();
        } else {
            return;
        }
        Object[] container = groupSummaries(info, fields);
        // summary fields grouped by aggregate function
        Hashtable fieldInSummary = (Hashtable) container[0];
        // titles of the summary groups
        Hashtable title = (Hashtable) container[1];
        // fields outside the summary groups
        Vector others = (Vector) container[2];
        // Summaries are reordered to follow the detail's columns, then grouped again so the group
        // lists follow the new order; others keeps the first grouping.
        Hashtable linearOrder = reorderFields(fields, fieldInSummary, lastFields);
        container = groupSummaries(info, fields);
        fieldInSummary = (Hashtable) container[0];
        Vector frame = new Vector(0);

        Enumeration e = fieldInSummary.keys();
        int newY = 0;
        DisplayFieldInfo summaryField = null;
        Vector enmasse = new Vector(0);
        // Summaries flagged for special layout by groupSummaries are moved out of others into
        // their own row, keeping their order.
        for (int size = others.size() - 1; size >= 0; size--) {
            summaryField = (DisplayFieldInfo) others.get(size);
            if (summaryField.isSpecialLayout()) {
                enmasse.add(0, summaryField);
                others.remove(summaryField);
            }
        }
        while (enmasse.size() > 0 || others.size() > 0 || e.hasMoreElements()) {
            frame.clear();
            DisplayFieldInfo anchorTitle = null;
            if (fLength == 1 && others.size() > 0) {
                frame.addAll(others);
                others.clear();
            } else if (others.size() > 0) {
                summaryField = (DisplayFieldInfo) others.get(0);
                // A type 10 field whose title attaches here gets a new title, inserted before it
                // in fields and placed in the same row.
                if (summaryField.getFieldType() == 10 && summaryField.getTitleAttachingPlace() == anchor) {
                    DisplayFieldInfo target = new DisplayFieldInfo(null, null, summaryField.getDisplayName(), null, summaryField.getWidth(), summaryField.getHeight(), summaryField.getX(), summaryField.getY());
                    target.setFieldType(9);
                    target.setProperties(copyTitleProperties(summaryField));
                    frame.add(target);
                    fields.add(fields.indexOf(summaryField), target);
                }
                frame.add(summaryField);
                others.remove(0);
            } else if (enmasse.size() > 0) {
                frame.addAll(enmasse);
                enmasse.clear();
            } else {
                Object group = e.nextElement();
                DisplayFieldInfo t = (DisplayFieldInfo) title.get(group);
                if (t != null)
                    frame.add(t);
                frame.addAll( (Vector) fieldInSummary.get(group));
            }
            for (int i = 0; i < frame.size(); i++) {
                summaryField = (DisplayFieldInfo) frame.get(i);
                summaryField.setY(summaryField.getY() + Y);
            }
            int[] contents = computeSize(anchor, frame, false);
            double scale = computeScale(width, contents[0]);
            newY = Y + contents[1];
            int temp = X;
            if (anchorTitle != null) {
                X = anchorTitle.getX() + anchorTitle.getWidth();
            }
            for (int i = 0; i < frame.size(); i++) {
                DisplayFieldInfo field = (DisplayFieldInfo) frame.get(i);
                // A field that reorderFields matched to a detail column starts no further left
                // than the x it received there, which lines summaries up under their columns.
                if (linearOrder.containsKey(field) && X < field.getX()) {
                    X = field.getX();
                }
                int w = (int) (field.getWidth() * scale);
                field.setWidth(w);
                field.setX(X);
                X += w;
            }
            X = temp;
            Y = newY;
        }
        // The container only grows, to the bottom of the last row.
        if (height < newY) {
            if (footer != null)
                footer.setHeight(newY);
            else
                header.setHeight(newY);
        }
    }

    /**
     * Aligns each summary group with the detail's fields. For each group, every reference field
     * from index 1 onward is matched to a group member by indexOfMatch. A match is moved in fields
     * to the slot given by the reference position relative to the group's first member. It takes
     * the reference x when the group has no more members than the reference has fields after the
     * first, and it is recorded. Returns the map from each matched summary to its reference field.
     */
    private Hashtable reorderFields(Vector fields, Hashtable group, Vector displays) {
        Hashtable orders = new Hashtable();
        for (Enumeration groupEnum = group.keys(); groupEnum.hasMoreElements();) {
            Vector temp = (Vector) group.get(groupEnum.nextElement());
            if (temp.size() <= 0)
                continue;
            int anchorIndex = fields.indexOf(temp.get(0));
            int pos = 0;
            for (int k = 1; k < displays.size(); k++) {
                DisplayFieldInfo info = (DisplayFieldInfo) displays.get(k);
                int targetIndex = indexOfMatch(temp, info);
                if (targetIndex >= 0) {
                    DisplayFieldInfo target = (DisplayFieldInfo) temp.get(targetIndex);
                    if (temp.size() <= displays.size() - 1) {
                        int x = info.getX();
                        setPosition(target, x, target.getY());
                    }
                    int newIndex = anchorIndex + pos;
                    int origIndex = fields.indexOf(target);
                    // When pos is past the group's size, the summary goes right after the group;
                    // when pos is past the summary's place in the group, it is inserted later, and
                    // when pos is before it, earlier. Each move adds first and then removes, so
                    // the remove index shifts by one when the insert lands before the original.
                    if (pos > temp.size() - 1) {
                        fields.add(anchorIndex + temp.size(), target);
                        fields.remove(origIndex);
                    } else {
                        if (pos > temp.indexOf(target)) {
                            fields.add(anchorIndex + pos + 1, target);
                            fields.remove(origIndex);
                        } else if (pos < temp.indexOf(target)) {
                            fields.add(newIndex, target);
                            fields.remove(origIndex + 1);
                        }
                    }
                    orders.put(target, info);
                }
                pos++;
            }
        }
        return orders;
    }

    /**
     * Layouts header fields and creates the missing titles of their fields.
     */
    private void layoutHeaderFields(SectionObjectInfo info, HeaderInfo header, Hashtable pos, Vector baseline, boolean aggSummary, Vector lastFields) {
        // Header counterpart of layoutFooterFields. It runs only when aggSummary is set and the
        // header has fields, lays the fields out by orientation, adds missing titles to the
        // containers their fields name, and records every field name in pos.
        if (!aggSummary)
            return;

        DisplayFieldInfo displayInfo = null, title = null;
        Vector displayInfos = header.getDisplayInfos();
        if (displayInfos == null || displayInfos.size() == 0)
            return;
        moveTitles(displayInfos);
        int size = displayInfos.size();
        int w, h;
        if (info.isHorizontal()) {
            layoutHorizontal(info, header, displayInfos, lastFields);
        }
        else {
            layoutVertical(info, header, displayInfos, baseline);
        }
        for (int i = 0; i < size; i++) {
            displayInfo = (DisplayFieldInfo) displayInfos.get(i);
            w = displayInfo.getWidth();
            h = displayInfo.getHeight();
            title = null;
            // Titles that attach to the header itself are left as they are. For any other
            // container, an existing title is reused, or a new one is created and added there.
            if (displayInfo.getTitleAttachingPlace() != header) {
                title = displayInfo.getTitle();
                if (title == null && displayInfo.getTitleAttachingPlace() != null) {
                    title = new DisplayFieldInfo(null, null, displayInfo.getDisplayName(), null, w, h, displayInfo.getX(), displayInfo.getY());
                    title.setProperties(copyTitleProperties(displayInfo));
                    addToContainer(info, displayInfo.getTitleAttachingPlace(), title);
                }
            }
            if (title != null) title.setFieldType(9);
            if (displayInfo.getFieldName() != null)
                pos.put(displayInfo.getFieldName(), displayInfo);
        }
    }

    /**
     * Sizes and places the fields of one detail and makes their titles. Active fields, from the
     * first action-status-1 field onward, are repositioned; the others keep their place and only
     * move the cursor. Returns the titles made or found, typed 9, and records every field name in
     * holder. With adv false no titles are made.
     */
    private Vector layoutDetailFields(SectionObjectInfo info, DetailInfo detail, Hashtable holder, boolean adv) {
        Vector fieldsInDetail = new Vector(0);
        Vector displayInfos = detail.getDisplayInfos();
        moveTitles(displayInfos);
        Vector activeFields = collectActiveFields(displayInfos);
        if (displayInfos == null || displayInfos.size() == 0)
            return fieldsInDetail;
        int s = displayInfos.size();
        int[] extent = new int[2];
        // Tile mode: the width is the average active width, but at least the extent of the
        // inactive fields, and the height is the tallest active field times the number of active
        // fields plus the inactive extent. Two active fields 2000 and 4000 wide and 500 high, with
        // an inactive extent of 2500 by 300, give width 3000 and height 1300, each plus the
        // detail's gap. The width is set only when the detail already has a non-zero width.
        if (detail.isTileDetail()) {
            Vector nonActives = new Vector();
            for (int i = 0; i < displayInfos.size(); i++) {
                if (!activeFields.contains(displayInfos.elementAt(i)))
                    nonActives.add(displayInfos.elementAt(i));
            }
            extent = computeExtent(detail, nonActives);
            int[] contents = computeSize(detail, activeFields, false);
            if (activeFields.size() != 0)
                contents[0] = contents[0] / activeFields.size();
            if (contents[0] < extent[0])
                contents[0] = extent[0];
            contents[1] = contents[1] * activeFields.size() + extent[1];
            if (contents[1] != 0) detail.setHeight(contents[1] + detail.getVerticalGap());
            if (detail.getWidth() != 0) detail.setWidth(contents[0] + detail.getHorizontalGap());
        } else if (info.isHorizontal()) {
            // Horizontal: widths above the detail width are cut to it, and heights are scaled down
            // so their sum fits the detail height, where a field whose title attaches here counts
            // twice. Sizes marked in the field's marks are kept.
            int[] contents = computeSize(detail, displayInfos, true);
            double scale1 = computeScale(detail.getHeight(), contents[1]);
            for (int i = 0; i < s; i++) {
                DisplayFieldInfo field = (DisplayFieldInfo) displayInfos.get(i);
                if (field.getWidth() > detail.getWidth()) {
                    if (!isMarked(field, "Width"))
                        field.setWidth(detail.getWidth());
                }
                int h = (int) (field.getHeight() * scale1);
                if (!isMarked(field, "Height"))
                    field.setHeight(h);
            }
        } else {
            // Vertical: the detail grows to its tallest field, and unmarked widths are scaled down
            // so the row fits the detail width.
            int[] contents = computeSize(detail, displayInfos, false);
            double scale2 = computeScale(detail.getWidth(), contents[0]);
            if (detail.getHeight() < contents[1]) detail.setHeight(contents[1]);
            for (int i = 0; i < s; i++) {
                DisplayFieldInfo field = (DisplayFieldInfo) displayInfos.get(i);
                int w = (int) (field.getWidth() * scale2);
                if (!isMarked(field, "Width"))
                    field.setWidth(w);
            }
        }
        // Placement cursor: x for vertical rows, y for tile and horizontal stacks, where active
        // fields go at x 0. Title fields are skipped.
        int x = 0, y = 0;
        DisplayFieldInfo info1 = null;
        for (int j = 0; j < s; j++) {
            info1 = (DisplayFieldInfo) displayInfos.get(j);
            if (info1.getFieldType() == 9) continue;
            int w = info1.getWidth();
            int h = info1.getHeight();
            if (detail.isTileDetail()) {
                if (activeFields.contains(info1)) {
                    setPosition(info1, 0, y);
                    y = y + h;
                } else {
                    y = y + h;
                }
                if (detail.getHeight() < y)
                    detail.setHeight(y);
            } else if (info.isHorizontal()) {
                if (activeFields.contains(info1)) {
                    setPosition(info1, 0, y);
                    y = y + h;
                } else {
                    y = info1.getY() + info1.getHeight();
                }
            } else {
                if (activeFields.contains(info1)) {
                    setPosition(info1, x, 0);
                    x = x + w;
                } else {
                    x = info1.getX() + info1.getWidth();
                }
            }
            DisplayFieldInfo title = null;
            if (adv) {
                // A title that attaches to the detail itself shares the field's slot. In vertical
                // rows the width is halved, the title takes the left half and the field moves
                // right by it. In tile mode an active field is cut to at most half the detail
                // width in the same way, and an inactive field gets a title just to its left,
                // clamped at x 0. A field 3000 wide at x 1000 becomes a title 1500 wide at 1000
                // and a field 1500 wide at 2500.
                if (info1.getTitleAttachingPlace() == detail) {
                    if (detail.isTileDetail()) {
                        if (activeFields.contains(info1)) {
                            w = w * 2 > detail.getWidth() ? detail.getWidth() / 2 : w;
                            info1.setWidth(w);
                            title = new DisplayFieldInfo(null, null, info1.getDisplayName(), null, w, h, info1.getX(), info1.getY());
                            title.setProperties(copyTitleProperties(info1));
                            info1.setX(info1.getX() + w);
                        } else {
                            title = new DisplayFieldInfo(null, null, info1.getDisplayName(), null, w, h, (info1.getX() - w) > 0 ? (info1.getX() - w) : 0, info1.getY());
                            title.setProperties(copyTitleProperties(info1));
                        }
                    } else {
                        w = w / 2;
                        info1.setWidth(w);
                        title = new DisplayFieldInfo(null, null, info1.getDisplayName(), null, w, h, info1.getX(), info1.getY());
                        title.setProperties(copyTitleProperties(info1));
                        info1.setX(info1.getX() + w);
                    }
                    if (title != null) {
                        title.setActionStatus(info1.getActionStatus());
                        detail.addDisplayInfo(title);
                    }
                } else {
                    // A title for another container reuses the field's existing title, or creates
                    // one at the field's position, adds it there and grows that container to the
                    // title's bottom edge.
                    title = info1.getTitle();
                    if (title == null && info1.getTitleAttachingPlace() != null) {
                        title = new DisplayFieldInfo(null, null, info1.getDisplayName(), null, w, h, info1.getX(), info1.getY());
                        title.setProperties(copyTitleProperties(info1));
                        title.setActionStatus(info1.getActionStatus());
                        Object place = info1.getTitleAttachingPlace();
                        addToContainer(info, place, title);
                        growHeight(place, title.getY() + title.getHeight());
                    }
                }
            }
            if (title != null) {
                title.setFieldType(9);
                fieldsInDetail.add(title);
            }
            if (info1.getFieldName() != null)
                holder.put(info1.getFieldName(), info1);
        }
        return fieldsInDetail;
    }

    /**
     * Returns true only when the field's marks hold Boolean.TRUE under name.
     */
    private boolean isMarked(DisplayFieldInfo field, String name) {
        Hashtable marks = field.getMarks();
        if (marks != null) {
            Boolean b = (Boolean) marks.get(name);
            return (b == null) ? false : b.booleanValue();
        }
        return false;
    }

    /**
     * Raises the height of a header, footer or detail descriptor to newHeight if it is lower;
     * other objects are ignored.
     */
    private void growHeight(Object place, int newHeight) {
        if (place instanceof HeaderInfo) {
            if (((HeaderInfo) place).getHeight() < newHeight)
                ((HeaderInfo) place).setHeight(newHeight);
        } else if (place instanceof FooterInfo) {
            if (((FooterInfo) place).getHeight() < newHeight)
                ((FooterInfo) place).setHeight(newHeight);
        } else if (place instanceof DetailInfo) {
            if (((DetailInfo) place).getHeight() < newHeight)
                ((DetailInfo) place).setHeight(newHeight);
        }
    }

    /**
     * Returns every non-title field from the first non-title field with action status 1 onward.
     * For [T, A(0), B(1), C(0), T2, D] the result is [B, C, D], since the type 9 titles are
     * skipped.
     */
    private Vector collectActiveFields(Vector fields) {
        Vector actives = new Vector(0);
        DisplayFieldInfo field = null;
        boolean inActives = false;
        for (int i = 0; i < fields.size(); i++) {
            field = (DisplayFieldInfo) fields.get(i);
            if (inActives && field.getFieldType() != 9) {
                actives.add(field);
            } else if ((field.getActionStatus() == 1
                    && field.getFieldType() != 9)) {
                inActives = true;
                actives.add(field);
            }
        }
        return actives;
    }

    /**
     * Extract groupName summaries and others respectively.
     */
    private Object[] groupSummaries(SectionObjectInfo info, Vector fields) {
        // Splits fields into three parts. Summaries without a BL name are grouped by aggregation
        // function, after resolveSummary fills that function in; the titles of those groups are
        // kept when the title is in the same list; everything else, including titles that are not
        // group titles, goes to others. Summaries with a BL name are only flagged for special
        // layout, together with their titles. Null input gives null.
        if (fields == null)
            return null;
        DisplayFieldInfo field = null;
        Object[] container = new Object[3];
        Hashtable fieldInSummary = new Hashtable(0);
        Hashtable title = new Hashtable(0);
        Vector others = new Vector(0);
        Vector group = null;
        for (int i = 0; i < fields.size(); i++) {
            field = (DisplayFieldInfo) fields.get(i);
            if (field.getFieldType() == 9) continue;
            if (field.isSummary()) {
                if (field.getBLName() == null || field.getBLName().trim().length() == 0) {
                    resolveSummary(info.getDataSet(), field);
                    String dataFun2 = field.getAggFunc();
                    group = (Vector) fieldInSummary.get(dataFun2);
                    if (group == null) {
                        group = new Vector(0);
                        fieldInSummary.put(dataFun2, group);
                    }
                    group.add(field);
                    if (field.getTitle() != null && fields.contains(field.getTitle())) {
                        title.put(dataFun2, field.getTitle());
                    }
                } else {
                	field.setSpecialLayout(true);
                	if (field.getTitle() != null)
                		field.getTitle().setSpecialLayout(true);
                }
            }
        }
        for (int j = 0; j < fields.size(); j++) {
            field = (DisplayFieldInfo) fields.get(j);
            // The title table holds one title per function; a later summary with the same function
            // replaces it.
            if (!title.containsValue(field) && !containsInAnyList(fieldInSummary, field)) {
                others.add(field);
            }
        }
        container[0] = fieldInSummary;
        container[1] = title;
        container[2] = others;
        return container;
    }

    /**
     * Moves each title right before its field.
     */
    private void moveTitles(Vector fields) {
        // Moves each title to just before its field, once. The title is removed before the field's
        // index is read, so the index accounts for the shift. For [F, T] where T is F's title,
        // removing T and inserting at F's index 0 gives [T, F]; when F is met again at index 1,
        // movedTitle prevents a second move.
        DisplayFieldInfo field, title;
        Vector movedTitle = new Vector(0);
        for (int i = 0; i < fields.size(); i++) {
            field = (DisplayFieldInfo) fields.get(i);
            title = field.getTitle();
            if (title != null && !movedTitle.contains(title)) {
                fields.remove(title);
                fields.add(fields.indexOf(field), title);
                movedTitle.add(title);
            }
        }
    }

    /**
     * Returns true when any group list in the table holds field.
     */
    private boolean containsInAnyList(Hashtable fieldInSummary, Object field) {
        Object o;
        Vector list;
        for (Enumeration eles = fieldInSummary.keys();
                eles.hasMoreElements();) {
            o = eles.nextElement();
            list = (Vector) fieldInSummary.get(o);
            if (list.contains(field))
                return true;
        }
        return false;
    }

    ///////////////////////util///////////

    private void addAllNonNull(Vector target, Vector source) {
        // Appends every element of source to target; a null or empty source adds nothing.
        if (source == null || source.size() == 0)
            return;
        for (int i = 0; i < source.size(); i++) {
            target.add(source.get(i));
        }
    }

    /**
     * Returns the bounding size of fields as {width, height}. When horizonal is true the fields
     * form a column: the widest width and the summed heights. Otherwise they form a row: the
     * summed widths and the tallest height. A field whose title attaches to container counts twice
     * along the stacking axis, leaving room for the title. Fields 2000 and 3000 wide and 400 and
     * 500 high give {5000, 500} as a row, or {7000, 500} if the first field's title attaches here.
     */
    private int[] computeSize(Object container, Vector fields, boolean horizonal) {
        int width = 0, height = 0;
        DisplayFieldInfo field = null;
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            field = (DisplayFieldInfo) fields.get(i);
            if (horizonal) {
                width = (field.getWidth() > width) ? field.getWidth() : width;
                height += field.getHeight();
                if (field.getTitleAttachingPlace() == container)
                    height += field.getHeight();
            } else {
                width += field.getWidth();
                height = (field.getHeight() > height) ? field.getHeight() : height;
                if (field.getTitleAttachingPlace() == container)
                    width += field.getWidth();
            }
        }
        return new int[] {
                width, height};
    }

    /**
     * Returns the bottom-right corner of fields, the largest x plus width and the largest y plus
     * height; 0 for an empty list.
     */
    private int[] computeExtent(Object container, Vector fields) {
        int width = 0, height = 0;
        DisplayFieldInfo field = null;
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            field = (DisplayFieldInfo) fields.get(i);
            if (field.getX() + field.getWidth() > width)
                width = field.getX() + field.getWidth();
            if (field.getY() + field.getHeight() > height)
                height = field.getY() + field.getHeight();
        }
        return new int[] {
                width, height};
    }

    /**
     * Returns the ratio of available to needed size, never above 1, so fields shrink but never
     * grow. A zero denominator with a positive numerator gives infinity, capped to 1. 0 over 0
     * gives NaN, which passes the cap, and int casts of sizes multiplied by NaN give 0.
     */
    private double computeScale(double nominator, double denominator) {
        double magnitute = nominator / denominator;
        magnitute = magnitute > 1 ? 1 : magnitute;
        //Only scale down
        return magnitute;
    }

    private void setPosition(DisplayFieldInfo field, int x, int y) {
        field.setX(x);
        field.setY(y);
    }

    /**
     * Adds a title to a header, footer or detail descriptor; in vertical sections the container
     * grows to at least the title's height. Other objects are ignored.
     */
    private void addToContainer(SectionObjectInfo secInfo, Object container, DisplayFieldInfo field) {
        if (container instanceof HeaderInfo) {
            HeaderInfo headerInfo = (HeaderInfo) container;
            headerInfo.addDisplayInfo(field);
            if (!secInfo.isHorizontal() && headerInfo.getHeight() < field.getHeight())
                headerInfo.setHeight(field.getHeight());
        } else if (container instanceof FooterInfo) {
            FooterInfo footerInfo = (FooterInfo) container;
            footerInfo.addDisplayInfo(field);
            if (!secInfo.isHorizontal() && footerInfo.getHeight() < field.getHeight())
                footerInfo.setHeight(field.getHeight());
        } else if (container instanceof DetailInfo) {
            DetailInfo detailInfo = (DetailInfo) container;
            detailInfo.addDisplayInfo(field);
            if (!secInfo.isHorizontal() && detailInfo.getHeight() < field.getHeight())
                detailInfo.setHeight(field.getHeight());
        }
    }

    /**
     * Places each group's name field and recurses into nested groups. spaceUsed is the offset
     * taken by outer group name fields: along the height in horizontal sections, along the width
     * in vertical ones. A field that would not fit inside the first header is pushed to its far
     * edge instead and does not add to the offset. The offset also carries on to later groups in
     * the same list. Each placed field is recorded in holder under its field name, or its BL name,
     * unless that key already exists.
     */
    private void processGroupNames(SectionObjectInfo info, Vector groups, Hashtable holder, int spaceUsed) {
        GroupInfo gInfo = null;
        DisplayFieldInfo groupField = null;
        Object o;
        JetUResourceEntity entity;
        Enumeration enumera;
        Object header;
        String key, value;
        JetRptDataSet dataSet = info.getDataSet();
        for (int i = 0; i < groups.size(); i++) {
            o = groups.get(i);
            if (o instanceof DetailInfo) continue;
            gInfo = (GroupInfo) o;
            if (gInfo.getHeaderInfos().size() > 0) {
                header = gInfo.getHeaderInfos().get(0);
                groupField = gInfo.getGroupFieldInfo();
                if (dataSet != null) {
                    // The properties of the matching universe resource, looked up by field name or
                    // by the data set's mapping of the BL name, are copied onto the group name
                    // field.
                    entity = dataSet.getCurrentUniverse().getResourceByName(((groupField.getFieldName() == null) ? dataSet.getRefMappingName(groupField.getBLName()) : groupField.getFieldName()));
                    if (entity instanceof JetUResourceEntity) {
                        enumera = ((JetUResourceEntity) entity).getProperties().keys();
                        while (enumera.hasMoreElements()) {
                            key = (String) enumera.nextElement();
                            value = ((JetUResourceEntity) entity).nameToProperty(key).toUnitString();
                            groupField.setProperty(key, value);
                        }
                    }
                }
                int w = ((HeaderInfo) header).getWidth();
                int h = ((HeaderInfo) header).getHeight();
                if (info.isHorizontal()) {
                    int newSpaceUsed = spaceUsed;
                    // Horizontal: the field is cut to the header width and, if it would pass the
                    // header height, placed at the bottom.
                    if (w > 0 && w < (groupField.getWidth()))
                        groupField.setWidth(w);
                    if (h > 0 && h < (newSpaceUsed + groupField.getHeight())) {
                        groupField.setY(h - groupField.getHeight());
                    } else {
                        groupField.setY(spaceUsed);
                        spaceUsed += groupField.getHeight();
                    }
                }
                else {
                    // Vertical: the field goes at x spaceUsed, or at the right edge when spaceUsed
                    // plus its width exceeds the header width; the header then grows to the
                    // field's height if needed.
                    if (w > 0 && w < (spaceUsed + groupField.getWidth())) {
                        groupField.setX(w - groupField.getWidth());
                    } else {
                        groupField.setX(spaceUsed);
                        spaceUsed += groupField.getWidth();
                    }

                    if (h > 0 && h < (groupField.getHeight()))
                        ((HeaderInfo) header).setHeight(groupField.getHeight());
                }

                String refMapping = groupField.getFieldName();
                if (refMapping == null)
                    refMapping = groupField.getBLName();
                if (!holder.containsKey(refMapping))
                    holder.put(refMapping, groupField);

                // The offsets passed on depend on orientation: (0, spaceUsed) in horizontal
                // sections, and (spaceUsed plus the field width, 0) in vertical ones.
                int ww = groupField.getWidth();
                if (info.isHorizontal())
                    processGroupFields(info, gInfo, 0, spaceUsed);
                else
                    processGroupFields(info, gInfo, spaceUsed + ww, 0);
            }
            // With indenting, the offset advances by the indent size instead of the field size. In
            // a vertical section with spaceUsed 0, a field 2000 wide and an indent of 500,
            // spaceUsed goes from 0 to 2000 and then to 500, so nested groups start at 500.
            if (gInfo.isIndentGroupName()) { //shrink space
            	groupField = gInfo.getGroupFieldInfo();
            	if (info.isHorizontal())
            		spaceUsed += gInfo.getIndentSize() - groupField.getHeight();
            	else
            		spaceUsed += gInfo.getIndentSize() - groupField.getWidth();
            }
            // Children get the current offset; changes made inside the recursive call do not come
            // back.
            processGroupNames(info, gInfo.getChildren(), holder, spaceUsed);
        }
    }

    /**
     * Shifts the header fields of a group to make room for its group name field.
     */
    private void processGroupFields(SectionObjectInfo info, GroupInfo gInfo, int spaceUsedX, int spaceUsedY) {
        // Only the headers of groups created with a group name field are shifted; footers are
        // collected but left unchanged. In vertical sections a header that has fields grows by the
        // group field's height.
        Object o;
        Vector displayInfos = null;

        Vector others = new Vector();
        addAllNonNull(others, gInfo.getHeaderInfos());
        addAllNonNull(others, gInfo.getFooterInfos());

        for (int i = 0; i < others.size(); i++) {
            o = others.get(i);
            if (o instanceof HeaderInfo && gInfo.doseCreateWithGroupName()) {
                if (info.isHorizontal())
                    layoutGroupFields(info, gInfo, spaceUsedX, spaceUsedY, ((HeaderInfo) o).getDisplayInfos());
                else {
                    displayInfos = ((HeaderInfo) o).getDisplayInfos();
                    layoutGroupFields(info, gInfo, spaceUsedX, spaceUsedY, displayInfos);
                    if (displayInfos.size() > 0)
                        ((HeaderInfo) o).setHeight(((HeaderInfo) o).getHeight() + gInfo.getGroupFieldInfo().getHeight());
                }
            } else if (o instanceof FooterInfo) {
            }
        }
    }

    /**
     * Moves a group's header fields to make room for its name field. Horizontal: each field moves
     * down by spaceUsedY, and heights are scaled down when the fields' summed height plus
     * spaceUsedY exceeds the section height. Vertical: each field moves down by the group field's
     * height. Empty or null lists do nothing. For section height 5000, spaceUsedY 1000 and heights
     * 3000 and 2000, scale 0.8 gives 2400 and 1600.
     */
    private void layoutGroupFields(SectionObjectInfo info, GroupInfo gInfo, int spaceUsedX, int spaceUsedY, Vector displayInfos) {
        if (displayInfos == null || displayInfos.size() == 0)
            return;

        int widthGroup = 0, heightGroup = 0;
        float scale = 1;
        DisplayFieldInfo fieldInfo = null;
        if (info.isHorizontal()) {
            heightGroup = sumHeights(displayInfos, gInfo.getGroupFieldInfo());
            if (info.getHeight() > 0 && spaceUsedY + heightGroup > info.getHeight()) {
                scale = (float) (info.getHeight() - spaceUsedY) / heightGroup;
            }
        }
        else {
            widthGroup = sumWidths(displayInfos, gInfo.getGroupFieldInfo());
            if (info.getWidth() > 0 && spaceUsedX + widthGroup > info.getWidth()) {
                scale = (float) (info.getWidth() - spaceUsedX) / widthGroup;
            }
        }

        if (info.isHorizontal()) {
            for (int i = 0; i < displayInfos.size(); i++) {
                fieldInfo = (DisplayFieldInfo) displayInfos.get(i);
                int h = fieldInfo.getHeight();
                int x = fieldInfo.getX();
                int y = fieldInfo.getY() + spaceUsedY;
                if (scale != 1) {
                    h = (int) (fieldInfo.getHeight() * scale);
                }
                setPosition(fieldInfo, x, y);
                fieldInfo.setHeight(h);
            }
        }
        else {
            for (int i = 0; i < displayInfos.size(); i++) {
                fieldInfo = (DisplayFieldInfo) displayInfos.get(i);
                fieldInfo.setY(fieldInfo.getY() + gInfo.getGroupFieldInfo().getHeight());
            }
        }
    }

    /**
     * Sums the field widths, excluding groupField and counting 6000 for a non-positive width; a
     * null groupField skips every field and gives 0.
     */
    private int sumWidths(Vector baseline, DisplayFieldInfo groupField) {
        int width = 0;
        DisplayFieldInfo field = null;
        for (int i = 0; i < baseline.size(); i++) {
            field = (DisplayFieldInfo) baseline.get(i);
            if (groupField == null || field == groupField) {
                continue;
            }
            width += field.getWidth() > 0 ? field.getWidth() : 6000;
        }
        return width;
    }

    /**
     * Sums the field heights, excluding groupField and counting 1037 for a non-positive height; a
     * null groupField gives 0.
     */
    private int sumHeights(Vector baseline, DisplayFieldInfo groupField) {
        int height = 0;
        DisplayFieldInfo field = null;
        for (int i = 0; i < baseline.size(); i++) {
            field = (DisplayFieldInfo) baseline.get(i);
            if (groupField == null || field == groupField) {
                continue;
            }
            height += field.getHeight() > 0 ? field.getHeight() : 1037;
        }
        return height;
    }

    /**
     * For every recorded name that the universe resolves to a summary, follows summaries of
     * summaries in the data set down to the first non-summary resource. When that base field is
     * also recorded, the summary's descriptor gets it as its summed-on name: for S2 summing S1,
     * which sums AMOUNT, with AMOUNT recorded, S2 gets AMOUNT. Without a data set nothing changes.
     */
    private void resolveSumFields(SectionObjectInfo info, Hashtable holder) {
        DisplayFieldInfo field = null;
        JetRptDataSet dataSet = info.getDataSet();
        if (dataSet == null)
            return;
        Enumeration resourceNames = holder.keys();
        JetUResourceEntity entity2;
        while (resourceNames.hasMoreElements()) {
            String resourceName = (String) resourceNames.nextElement();
            field = (DisplayFieldInfo) holder.get(resourceName);
            entity2 = dataSet.getCurrentUniverse().getResourceByName(resourceName);
            if (entity2 instanceof JetUSummary) {
                String sumOn = ((JetUSummary) entity2).getFieldName();
                Object sumOnEntity = dataSet.getResourceByName(sumOn);
                while (sumOnEntity instanceof JetUSummary) {
                    sumOn = ((JetUSummary) sumOnEntity).getFieldName();
                    sumOnEntity = dataSet.getResourceByName(sumOn);
                }
                DisplayFieldInfo obj = (DisplayFieldInfo) holder.get(sumOn);
                if (obj != null)
                    field.setSumOnFieldName(sumOn);
            }
        }
    }

    /**
     * Fills in the summary details of one field. By field name, a universe summary supplies the
     * function, an empty group-by, and the base field found after following chained summaries.
     * Without a field name, the BL name is resolved to a data element; element type 5 is treated
     * as a MeasureInfo and supplies its aggregation function with a null group-by. dataSet must be
     * non-null.
     */
    private void resolveSummary(DataSet dataSet, DisplayFieldInfo info) {
        String resourceName = info.getFieldName();
        String summaryRscName;
        if (resourceName != null) {
            JetUResourceEntity entity = dataSet.getCurrentUniverse().getResourceByName(resourceName);
            if (entity instanceof JetUSummary) {
                summaryRscName = ((JetUSummary) entity).getFieldName();
                info.setSummaryInfo(true, ((JetUSummary) entity).getFunction(), "");
                Object summarizedOn = dataSet.getResourceByName(summaryRscName);
                while (summarizedOn instanceof JetUSummary) {
                    summaryRscName = ((JetUSummary) summarizedOn).getFieldName();
                    summarizedOn = dataSet.getResourceByName(summaryRscName);
                }
                info.setSumOnFieldName(summaryRscName);
            }
        } else {
            resourceName = info.getBLName();
            if (resourceName != null) {
                BLNode blNode = ObjectLogicFactory.getDataSetLogic()
                        .getRefDataElement(dataSet, resourceName);
                if (blNode.getElementType() == 5) {
                    info.setSummaryInfo(true, ((MeasureInfo) blNode).getAggFunction(), null);
                }
            }
        }
    }

    /**
     * Copies font face, font size and both alignments from a field so its title looks the same;
     * entries the field lacks are left out.
     */
    private Hashtable copyTitleProperties(DisplayFieldInfo summaryField) {
        Hashtable copy = new Hashtable();
        if (summaryField.getProperty("FontFace") != null)
            copy.put("FontFace", summaryField.getProperty("FontFace"));
        if (summaryField.getProperty("FontSize") != null)
            copy.put("FontSize", summaryField.getProperty("FontSize"));
        if (summaryField.getProperty("HorizontalAlignment") != null)
            copy.put("HorizontalAlignment", summaryField.getProperty("HorizontalAlignment"));
        if (summaryField.getProperty("VerticalAlignment") != null)
            copy.put("VerticalAlignment", summaryField.getProperty("VerticalAlignment"));
        return copy;
    }

    /**
     * Builds a depth-first list of details plus every group's headers and footers; any entry that
     * is not a detail is cast to GroupInfo.
     */
    private void collectInfos(Vector sink, Vector source) {
        Object o;
        for (int j = 0; j < source.size(); j++) {
            o = source.get(j);
            if (o instanceof DetailInfo) {
                sink.add(o);
            } else {
                addAllNonNull(sink, ((GroupInfo) o).getHeaderInfos());
                addAllNonNull(sink, ((GroupInfo) o).getFooterInfos());
                collectInfos(sink, (((GroupInfo) o).getChildren()));
            }
        }
    }

    /**
     * Lists the resource names that a condition on this field may use. The field must be bound to
     * a section object, else null is returned, and its parent must be a JetRptSection. Without
     * folder removal, the method returns the upper-case names of the query's available resources
     * that isAvailableForSection allows. With it, the BL tree is walked and the qualified BL names
     * of elements of type 4 or 7 whose resource is available and allowed are returned.
     */
    public List getAvailableRscListForConditionFM(JetRptField field,
            boolean removeFolderResources) {

        JetRptDataContainer dataContainer = getBindDataContainer(field);
        if (!(dataContainer instanceof JetRptSectionObject)) {
            return null;
        }
        List resNameList = new Vector();
        DataSet dataSet = getUsedDataSet((JetRptSectionObject) dataContainer);
        Vector rscs = dataSet.getCurrentUniverse().getAvailableResourceEntitys(dataSet.
                getDataSourceName(), dataSet.getQueryName());

        if (!removeFolderResources) {
            JetUResourceEntity rsc = null;
            for (int i = 0; i < rscs.size(); i++) {
                rsc = (JetUResourceEntity)rscs.get(i);
                if (isAvailableForSection(dataSet, rsc,
                                          (JetRptSection) field.getParent())) {
                    resNameList.add(rsc.getResourceNameInUpperCase());
                }
            }
            return resNameList;
        }

        JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic().
                            getBusinessLogic(dataSet);
        TreeIterater iter = new TreeIterater(bl, false);
        Object o;
        while ( (o = iter.next()) != null) {
            if (!(o instanceof BLNode))
                continue;
            BLNode child = (BLNode) o;
            if (child.getElementType() != 4 &&
                child.getElementType() != 7)
                continue;

            String refMappingName = ( (DataElementInfo) child).
                                    getRefMappingName();
            String qualifiedBLName = ( (DataElementInfo) child).
                                     getBLQualifyName();

            JetUResourceEntity rsc = (JetUResourceEntity) dataSet
                                     .getResourceByName(refMappingName);
            if (rscs.contains(rsc)) {
                if (isAvailableForSection(dataSet, rsc,
                                          (JetRptSection) field.getParent())) {
                    resNameList.add(qualifiedBLName);
                }
            }
        }
        return resNameList;
    }

    /**
     * Decides whether a resource may be used in a section. DB fields and parameters are always
     * allowed, and formulas depend on isValid. A summary is refused when it uses dynamic summary,
     * or when the section is a detail. In a group header or footer a summary is allowed only when
     * its group-by field equals the group's groupBy, ignoring case, or when both are missing;
     * anywhere else it is refused. Other resource types are refused.
     */
    private boolean isAvailableForSection(DataSet dataSet,
                                          JetUResourceEntity resource,
                                          JetRptSection sec) {

        if (resource instanceof JetUDBField) {
            return true;
        }
        else if (resource instanceof JetUParameter) {
            return true;
        }
        else if (resource instanceof JetUSummary) {
            if (ReportTools.isUseDynamicSummary( (JetUSummary) resource)) {
                return false;
            }
            if (sec instanceof JetRptDetailPanel) {
                return false;
            }
            else if (sec instanceof JetRptGroupFooterPanel ||
                     sec instanceof JetRptGroupHeaderPanel) {
                JetRptGroupPanel gp = (JetRptGroupPanel) sec.getParent();
                String groupBy = (String) gp.groupBy.get();
                String refFld = ( (JetUSummary) resource).getGroupByFld();
                if ( (groupBy != null && refFld != null &&
                      refFld.equalsIgnoreCase(groupBy))) {
                    return true;
                }
                else if (groupBy == null && 
                         (refFld == null || refFld.trim().length() == 0)) {
                    return true;
                }
                return false;
            }
            else {
                return false;
            }

        }
        else if (resource instanceof JetUFormula) {
            return isValid(dataSet, (JetUFormula) resource);
        }
        return false;
    }
}

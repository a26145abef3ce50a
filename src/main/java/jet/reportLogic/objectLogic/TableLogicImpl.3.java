package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.report.JRObjectTemplate;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;

/**
 * Builds and reconfigures report tables and their groups from the info objects, and re-lays out a
 * table when its orientation flips.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

  private void createParagraphObject(JetRptGroupPanel group, GroupInfo groupInfo) {
    Vector gropHeaderAndFooters = group.getChildren();
    JetRptSystemField sf = null;
    for (int i = 0; i < gropHeaderAndFooters.size(); i++) {
      Object nextElement = gropHeaderAndFooters.get(i);
      if (nextElement instanceof JetRptTableGroupHeader || nextElement instanceof JetRptTableGroupFooter) {
        Vector tableRows = booleanValue((JetRptTableRowObject) nextElement);
        for (int j = 0; j < tableRows.size(); j++) {
          Vector chidlrens = ((JetRptTableCell) tableRows.get(j)).getChildren();
          for (int k = 0; k < chidlrens.size(); k++) {
            Object elem = chidlrens.get(k);
            if (elem instanceof JetRptParagraph) {
              Vector paragrahChildrens = addChild((JetRptParagraph) elem);
              for (int l = 0; l < paragrahChildrens.size(); l++) {
                if (getDataSqlType((JetRptObject) paragrahChildrens.get(l))) {
                  sf = (JetRptSystemField) paragrahChildrens.get(l);
                  // This ends only the scan of this paragraph. Later children of the same cell are
                  // still checked and can replace sf.
                  break;
                }
              }
            } else if (elem instanceof JetRptSystemField) {
              // Type 9 is the kind of system field deepDupWithName creates, so this search finds
              // the group-name field placed there.
              if (((Integer) ((JetRptSystemField) elem).fieldType.get()).intValue() == 9) {
                sf = (JetRptSystemField) elem;
                break;
              }
            }
          }
          // sf is never reset. Once it is set, each later header or footer is cut short after its
          // first row, and a match there still replaces the earlier one.
          if (sf != null)
            break;
        }
      }
    }//end loop1
    // Without a group-name field there is nothing to relabel.
    if (sf == null) {
        return;
    }
    sf.displayName.set(groupInfo.getGroupFieldName());
    // Each property of the group field info that the field knows by name is copied, and unknown
    // names are skipped. JetProperty values are passed as unit strings, anything else through
    // toString.
    if(sf != null &&  groupInfo.getGroupFieldInfo().getProperties() != null){
        Enumeration ep = groupInfo.getGroupFieldInfo().getProperties().keys();
        while(ep.hasMoreElements()){
            String pStr = (String)ep.nextElement();
            JetProperty property =sf.nameToProperty(pStr);
            if(property != null){
               Object obj = groupInfo.getGroupFieldInfo().getProperty(pStr);
               String value;
               if(obj instanceof JetProperty){
                   value = ((JetProperty)obj).toUnitString();
               }else{
                   value = obj.toString();
               }
               property.setUnitValue(value);
               ObjectLogicFactory.getViewLogic().setProperty(sf,property);
            }
        }
    }
  }

  private JetRptTableGroup count(JetRptTableGroup group, GroupInfo groupInfo) {
    group.groupBy.set(groupInfo.getGroupFieldName());
    group.blColumnName.set(groupInfo.getBLName());
    if (groupInfo.getGroupType() == 1) {
      Vector sortFields = groupInfo.getSortInfos();
      // These are cleared first so that reapplying a group does not append to old sort settings.
      group.sortBy.clear();
      group.sortOrder.clear();
      if (sortFields.size() > 0) {
        for (int i = 0; i < sortFields.size(); i++) {
          SortInfo sortObj = (SortInfo) sortFields.get(i);

          group.sortBy.add(sortObj.getFieldName());
          String sortType = GroupConstant.getStringForOrder(sortObj.getSortType());
          group.sortOrder.add(sortType);
        }
        // groupType is set to 1 here only when sort fields exist.
        group.groupType.set(1);
      }
      // Sort groups drop any special-group lists left over from an earlier setup.
      dataInherit(group);
      createTable(group, groupInfo.getAdvOption());
    } else if(groupInfo.getGroupType() == 2){
      createTabular(group);
      createTextField(group,groupInfo.getSpecOption());
    }else {
      String groupOrder = GroupConstant.getStringForOrder(groupInfo.getSortType());
      group.groupOrder.set(groupOrder);
      group.groupType.set(0);
      dataInherit(group);
      createTable(group, groupInfo.getAdvOption());
    }
    group.setSpecialFunction(groupInfo.getSpecialFunction());
    Vector groupFilterInfos = groupInfo.getGroupFilterInfos();
    int len = groupFilterInfos.size();
    for (int i = 0; i < len; i++) {
      FilterInfo groupFilterInfo = (FilterInfo) groupFilterInfos.get(i);
      JetRptGroupFilter groupFilter = dataSet(groupFilterInfo);
      basicComponentLogic.add(group, groupFilter);
    }
    createParagraphObject(group,groupInfo);
    // This overrides every groupType set in the branches above, including 1, 0 and the 2 from
    // createTextField, so the group always ends with the type from groupInfo.
    group.groupType.set(groupInfo.getGroupType());
    Vector vTopnProperty = new Vector();
    vTopnProperty.add(group.othersName);
    vTopnProperty.add(group.keepOthers);
    vTopnProperty.add(group.selectType);
    vTopnProperty.add(group.selectN);
    vTopnProperty.add(group.selectStartPosition);
    vTopnProperty.add(group.specFunc);
    vTopnProperty.add(group.specNames);
    vTopnProperty.add(group.specOperators);
    vTopnProperty.add(group.specOpNum);
    vTopnProperty.add(group.specOprands);
    vTopnProperty.add(group.groupType);
    vTopnProperty.add(group.groupOrder);
    vTopnProperty.add(group.sortBy);
    vTopnProperty.add(group.sortOrder);
    // Each collected property is registered with the view logic after all values are set.
    createSystemField(vTopnProperty);
    return group;
  }
                  /**
   * add system field for table or textfield.
   */
  private void createSimpleField(JetRptNewTable table, AdvanceOption advOption) {
        if(advOption == null) {
            return;
        }
        String keyForSelectN = advOption.getParameterNameForSelectN();
        if(keyForSelectN != null) {
            // A parameter name binds selectN to that parameter. Otherwise the binding is cleared
            // before the literal count is set, so an old binding cannot override it.
            table.selectN.setChangeByObject(keyForSelectN);
        }else {
            int selectN = advOption.getSelectN();
            table.selectN.setChangeByObject(null);
            table.selectN.set(selectN);
        }
        table.selectType.set(advOption.getSelectType());
        table.selectStartPosition.set(advOption.getSelectStartPosition());
        Vector v = new Vector();
        v.add(table.selectN);
        v.add(table.selectStartPosition);
        v.add(table.selectType);
        createSystemField(v);
  }
/**
 * 创建系统域
 * @param propertyNames 属性
 */
  private void createSystemField(Vector propertyNames){
      for(int i =0;i<propertyNames.size();i++){
          JetProperty property = (JetProperty)propertyNames.elementAt(i);
          // Every property must have a JetRptObject parent, and it is registered against that
          // object.
          ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)property.getParent(),property);
      }
  }
    private void createTable(JetRptGroupPanel group, AdvanceOption advOption) {
        if (advOption == null) {
                return;
        }
        boolean isKeepOthers = advOption.isKeepOthers();
        String othersName = advOption.getOtherName();
        group.keepOthers.set(isKeepOthers);
        group.othersName.set(othersName);
        String keyForSelectN = advOption.getParameterNameForSelectN();
        group.selectType.set(advOption.getSelectType());
        if(keyForSelectN != null) {
            // A parameter name binds selectN to that parameter. Otherwise the binding is cleared
            // before the literal count is stored.
            group.selectN.setChangeByObject(keyForSelectN);
        }else {
            int selectN = advOption.getSelectN();
            group.selectN.setChangeByObject(null);
            group.selectN.set(selectN);
        }
        group.selectStartPosition.set(advOption.getSelectStartPosition());
    }

  /**
   * 表格分组
   */
  private void createTabular(JetRptGroupPanel group) {
     group.othersName.set("");
     group.selectType.set(new Integer(0));
     // Tabular groups set selectN and the start position to -1, and any parameter binding is
     // removed first.
     if(group.selectN.isChangeByOther()) {
         group.selectN.setChangeByObject(null);
     }
     group.selectN.set(-1);
     group.selectStartPosition.set(-1);
   }

    private void createTextField(JetRptGroupPanel group, SpecifieldOption specifield) {
        if(specifield == null) {
            return;
        }
        String otherName = specifield.getOtherName();
         boolean isKeepOthers = specifield.isKeepOthers();
         group.keepOthers.set(isKeepOthers);
         group.othersName.set(otherName);
         Vector descs = specifield.getSpecifieldDescs();
         // Only a non-empty desc list switches the group to type 2 with an empty group order.
         if(descs != null && descs.size() > 0) {
            group.groupOrder.set("");
            group.groupType.set(2);
         }
         group.specNames.clear();
         group.specOperators.clear();
         group.specOpNum.clear();
         group.specOprands.clear();
         int size = descs == null?0:descs.size();
         for(int i = 0 ; i < size; i++) {
                SpecifieldDesc desc = (SpecifieldDesc)descs.get(i);
                group.specNames.add(desc.getGroupName());
                String operator = RangGroupBreaker.getPresentationName(desc.getOperator());
                // A desc whose operator has no presentation name adds nothing here, so
                // specOperators can hold fewer entries than specNames.
                if(operator != null) {
                   group.specOperators.add(operator);
                }
                Vector operands = desc.getOperands();
                // Every desc must return a non-null operand vector.
                int opendSize = operands.size();
                // specOpNum gets an entry only for descs that have operands, while specOprands is
                // one flat list. For example, descs with 2 and 3 operands give specOpNum "2","3"
                // and five entries in specOprands.
                if(opendSize > 0) {
                    group.specOpNum.add("" + opendSize);
                    for(int j = 0;j < opendSize;j++) {
                        group.specOprands.add(operands.get(j).toString());
                    }
                }
         }
    }

  /**
   * 清空特殊分组的设置
   */
  private void dataInherit(JetRptGroupPanel group) {
    group.specNames.clear();
    group.specOperators.clear();
    group.specOpNum.clear();
    group.specOprands.clear();
  }

    private JetRptGroupFilter dataSet( FilterInfo filterInfo) {
        boolean isNot = filterInfo.isNot();
        // Builds an editable filter in which field1 maps to dbField, field2 to exp1 and the value
        // to exp2.
        String fieldName = filterInfo.getFieldName1();//数据库字段名称
        String compareField = filterInfo.getFieldName2();//比较域的名称
        String func = filterInfo.getFunction();//函数字段
        String more = filterInfo.getMore();//other data 域
        String operator = filterInfo.getOperator();//操作符号
        String compareConst = filterInfo.getValue();//参数比较值
        JetRptGroupFilter groupFilter = new JetRptGroupFilter();
        groupFilter.setEditable();//设置过滤为可编辑状态
        groupFilter. not. set( isNot);
        groupFilter.dbField.set(fieldName);
        groupFilter.exp1. set(compareField);
        groupFilter.oper.set( operator);
        groupFilter.exp2.set(compareConst);
        groupFilter.func.set(func );
        groupFilter.more.set( more);
        return groupFilter;
    }

  private void dbField(DataSet dataSet, JetRptNewTable table, JetRptObject rpt_table_or_group,
                           Vector sortChildrens) {
    Vector detailInfos = new Vector();
    Vector groupInfos = new Vector();
    Vector groupHeaders = new Vector();
    Vector groupFooters = new Vector();
    // deleteGridRow adds one header list and one footer list per group, empty when absent, so
    // index i lines up across groupInfos, groupHeaders and groupFooters.
    deleteGridRow(sortChildrens, detailInfos, groupInfos, groupHeaders, groupFooters);
    // Detail rows at this level are built before any group.
    for (int i = 0; i < detailInfos.size(); i++) {
      DetailInfo detailInfo = (DetailInfo) detailInfos.elementAt(i);
      bottom(table,rpt_table_or_group, detailInfo);
    }
    for (int i = 0; i < groupInfos.size(); i++) { //表格分组
      GroupInfo groupInfo = (GroupInfo) groupInfos.elementAt(i);
      JetRptTableGroup group = count(copyProperties(), groupInfo);
      deleteGridColumn(rpt_table_or_group, group);
      Vector groupHeaderInfos = (Vector) groupHeaders.elementAt(i);
      Vector groupFooterInfos = (Vector) groupFooters.elementAt(i);
      for (int hIndex = 0; hIndex < groupHeaderInfos.size(); hIndex++) {
        HeaderInfo headerInfo = (HeaderInfo) groupHeaderInfos.elementAt(hIndex);
        JetRptTableRowObject header = bold(table, group, headerInfo);
        // Headers marked vertical to detail are set inline.
        if (headerInfo.isVerticalToDetail()) {
          header.setInline(true);
        }
      }
      //创建分组域,使用分组域名称
      if (groupInfo.getGroupFieldName() == null && groupInfo.getBLName() == null){
      }else
         if(groupInfo.doseCreateWithGroupName()){
           deepDupWithName(dataSet,table,group,groupInfo.doseCreateWithGroupName(),groupInfo.getGroupFieldInfo());
         }    //有分组域名才创建
      // Nested details and groups are built before this group's footers, so the footers follow all
      // inner content.
      dbField(dataSet, table, group, groupInfo.getChildren());
      for (int fIndex = 0; fIndex < groupFooterInfos.size(); fIndex++) {
        FooterInfo footerInfo = (FooterInfo) groupFooterInfos.elementAt(fIndex);
        borderWidth(table, group, footerInfo);
      }
    }
  }

/**
 * 在分组的行中创建分组名系统域
 */
private void deepDupWithName(DataSet dataSet,JetRptNewTable table,JetRptTableGroup group,boolean type,DisplayFieldInfo info){
  if(type){
   Vector v = this.getStringForOrder(group);
   JetRptTableRowObject keyRow = null;
   //没有可用的行时新建一行
   if(v.size() == 0){
     // When the group has no usable row, a new one is created with the table's default row height.
     keyRow = getCurKey(group,3,getColNum(group,3),table.getDefaultRowHeight());
   }else{
     keyRow = (JetRptTableRowObject)v.elementAt(0);
   }
   Vector cells = this.booleanValue(keyRow);
   // A row without cells gets a new column first, so the field has a cell to go in.
   if(cells.size() <= 0 && table != null) {
       insertColumn(table,-1,false);
       cells  = keyRow.getChildren();
       getParagraphLogic(table,cells);
   }
   JetRptTableCell cell = (JetRptTableCell)cells.elementAt(0);
   JetRptSystemField sf = simpleComponentLogic.createSystemField(9);
   if(info != null){
       getDataContainerType(dataSet,group,sf,info.getProperties());
   }else
       getDataContainerType(dataSet,group,sf,null);
   FLOW_POSITION(cell,sf);
   }

}
   private void deleteGridColumn(JetRptObject parent, JetRptTableGroup group) {
    if (parent instanceof JetRptNewTable) {
      // Only a group added directly to a table passes the grid's renderer; nested groups are added
      // without one.
      basicComponentLogic.add((JetContainable) parent,
        group, getComponentCurrentRenderer(getTable((JetRptObject)parent).getTableGrid()));
    } else {
      basicComponentLogic.add((JetContainable) parent, group);
    }
  }

  /**
   * 将detailInfo和groupInfo分开,并收集各组的组头和组尾信息.
   *
   */
  private void deleteGridRow(Vector vectors, Vector detailInfos, Vector groupInfos,
                             Vector groupHeaders, Vector groupFooters) {
    for (int i = 0; i < vectors.size(); i++) {
      Object object = vectors.elementAt(i);
      if (object instanceof DetailInfo) {
        detailInfos.add(object);
      } else if (object instanceof GroupInfo) {
        groupInfos.add(object);
        groupHeaders.add(((GroupInfo) object).getHeaderInfos() == null ? new Vector() :
          ((GroupInfo) object).getHeaderInfos());
        groupFooters.add(((GroupInfo) object).getFooterInfos() == null ? new Vector() :
          ((GroupInfo) object).getFooterInfos());
      }
    }
  }

  /**
   * Returns the first detail child, or null when there is none.
   */
  private JetRptTableDetail displayName(JetRptObject table) {
    Vector objects = table.getChildren();
    for (int i = 0; i < objects.size(); i++) {
      JetRptObject object = (JetRptObject) objects.elementAt(i);
      if (object instanceof JetRptTableDetail) {
        return (JetRptTableDetail) object;
      }
    }
    return null;
  }

  /**
   * @param colNum an <code>int</code> value
   * @return an <code>JetRptNewTable</code> value
   */
  public JetRptNewTable createTable(int colNum) {
    return doseCreateWithGroupName(colNum,false);
  }
  private JetRptNewTable doseCreateWithGroupName(int colNum,boolean type){
      // A negative count gives null, and 0 gives a table with no columns added here.
      if (colNum < 0) {
          return null;
      }
      JetRptNewTable table = ALIGNMENT_HOR_STR_NAMES(type);
      for (int i = 0; i < colNum; i++) {
          getCellProperties(table, -1, true, table.getDefaultColumnWidth(), true);
      }
      //安排序别.
      getOrderForString(table);
      addDeletedClmIndex(table);
      return table;
  }
  /**
   * @param jetRptnewtable a <code>JetRptNewTable</code> value
   * @return an <code>JetRptNewTable</code> value
   */
  public JetRptNewTable removeTable(JetRptNewTable jetRptnewtable) {
    return (JetRptNewTable) basicComponentLogic.remove(jetRptnewtable);
  }

  /**
   * @param table a <code>JetRptNewTable</code> value
   * @param flag a <code>boolean</code> value
   * @return an <code>JetRptNewTable</code> value
   */
  public JetRptNewTable setHorizontal(JetRptNewTable table, boolean flag) {
    elementAt(table);
    addDeletedClmIndex(table);
    return table;
  }

  private void elementAt(JetRptNewTable table) {
    // The orientation is flipped from its current value, and every size below is computed for the
    // new orientation.
    getHeaders(table.horizontal, String.valueOf(!table.horizontal.get()),true);
    int height =0;
    int width = 0;
   if(table.horizontal.get()){
     int rowNum = table.getRowNum();
     int[] states = new int[table.getColumNum()];
     int[] tatae = new int[rowNum];
     for (int i = 0; i < rowNum; i++) {
       JetRptTableRowObject row = this.getTableRow(table,i);
       Vector cells = this.booleanValue(row);
       int cellWidth =this.exportToDHTML(cells);
       for (int j = 0; j < cells.size(); j++) {
         JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);

         // 组头组尾的高度上限为 7200
         if(cellWidth > 7200 &&(row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter)){

                 cellWidth = 7200;
                 Vector paragraph = cell.getChildren();
                 // When a header or footer cell is capped, its children are stacked vertically.
                 // The column width then comes from the children's total height split over the
                 // spanned columns.
                 int every = this.elements(paragraph)/cell.getColNum();
                 for(int k =  cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k++){
                 if(every > states[k])
                     states[k] = every;
             }
                 this.equals(paragraph,true);
         }else{
             // The cell's height is split evenly over the columns it spans, and each column keeps
             // the largest share. For example, a height of 900 across 2 columns gives 450 to each.
             int every = cell.height.getUnit()/cell.getColNum();
             for(int k =  cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k++){
                 if(every > states[k])
                     states[k] = every;
             }
         }
       }
       tatae[i] = cellWidth;
     }//endloop1
    Vector groupHeadersAndFooters = table.getInlinePanels();
    // Inline panels only fill columns still at 0, each getting 1037 split over the cell's columns.
    // Cells taller than 1037 have their children laid side by side.
    int should = 1037;
    for(int i =0;i < groupHeadersAndFooters.size();i++){
        Vector cells = this.booleanValue((JetRptTableGroupHeader)groupHeadersAndFooters.elementAt(i));
        for(int j = 0;j < cells.size();j++){
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
            int every = should/cell.getColNum();
            for(int k =  cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k++){
                 if(states[k] == 0)
                     states[k] = every;
            }
            if(should < cell.height.getUnit()){
                Vector paragraph = cell.getChildren();
                this.equals(paragraph,false);
            }
        }
    }
      this.equalsIgnoreCase(table,tatae,states);
    }else {//verticle
       int rowNum = table.getRowNum();
       int[] states = new int[table.getColumNum()];
       int[] tatae = new int[rowNum];
       // In the vertical layout every row gets the same height from forName. Cells wider than that
       // height have their children laid side by side.
       int colHeght = forName(table);
       for (int i = 0; i < rowNum; i++) {
           JetRptTableRowObject row = this.getTableRow(table,i);
           Vector cells = this.booleanValue(row);
           for (int j = 0; j < cells.size(); j++) {
               JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
               int every = cell.height.getUnit()/cell.getColNum();
               for(int k =  cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k++){
                   if(every > states[k])
                       states[k] = every;
               }
               if(colHeght < cell.width.getUnit()){
                  Vector paragraph = cell.getChildren();
                   this.equals(paragraph,false);
               }
               }
             tatae[i] = colHeght;
       }//endloop1
      Vector groupHeadersAndFooters = table.getInlinePanels();
      for(int i =0;i < groupHeadersAndFooters.size();i++){
        Vector cells = this.booleanValue((JetRptTableGroupHeader)groupHeadersAndFooters.elementAt(i));
        // Inline panels only fill columns still left at 0. Their size is capped at 6000, and when
        // the cap applies the children are stacked.
        int bestSize = fieldType(cells);
           for(int j = 0;j < cells.size();j++) {
               JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
               // 宽度上限为 6000
               if(bestSize > 6000) {
                   bestSize = 6000;
                   Vector children  = cell.getChildren();
                   this.equals(children,true);
               }
           int every = bestSize / cell.getColNum();
           for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
               if (states[k] == 0){
                   states[k] = every;
                 }
                 }
               }
      }
         this.equalsIgnoreCase(table,tatae,states);
   }
     // This runs only after all widths and heights have been applied to the table.
     this.getOperatorByName(table);
     this.getOrderForString(table);
     table.setDefaultCellWH(table.horizontal.get());
    }
/**
 * 用以计算元素的总高度
 * @param bestSize 文本元素
 *
 */
private int elements(Vector bestSize){
    int state =0;
    for(int i =0;i < bestSize.size();i++){
        Object children = bestSize.get(i);
        if(children instanceof JetRptParagraph){
            Vector gegeVector = this.addChild((JetRptParagraph)children);
            for(int j = 0;j < gegeVector.size();j++){
                state = state + ((JRObjectTemplate)gegeVector.get(j)).height.getUnit();
            }
        }else{
            if(children instanceof JRObjectTemplate){
               state = state + ((JRObjectTemplate)children).height.getUnit();
            }
        }
    }
    return state;
}
/**
 * 用于矫正Paragraph内的 Children的坐标。
 * @param bestSize 空间元素
 * @param type 区分高和宽
 *
 */
private void equals(Vector bestSize,boolean type){
    int state = 0;
    for(int i =0;i < bestSize.size();i++){
        Object children = bestSize.elementAt(i);
        if(type){
            if(children instanceof JetRptParagraph)
               equals(addChild((JetRptParagraph)children),type);
            else if(children instanceof JRObjectTemplate){
                getHeaders(((JRObjectTemplate)children).x,String.valueOf(0),true);
                getHeaders(((JRObjectTemplate)children).y,String.valueOf(state),true);
                state = state + ((JRObjectTemplate)children).height.getUnit();
            }
        }else{
            if(children instanceof JetRptParagraph)
             equals(addChild((JetRptParagraph)children),type);
            else if(children instanceof JRObjectTemplate){
                getHeaders(((JRObjectTemplate)children).x,String.valueOf(state),true);
                getHeaders(((JRObjectTemplate)children).y,String.valueOf(0),true);
                state = state + ((JRObjectTemplate)children).width.getUnit();
            }
        }
    }
}
/**
 * 矫正所有的row .column.对于有合并的做要特殊处理的cell.就以他的面积为标准.
 * @param table a table
 * @param blackSize 各行的高度
 * @param leftTop 各列的宽度
 *
 */
private void equalsIgnoreCase(JetRptNewTable table,int[] blackSize,int[] leftTop){
    for(int i =0;i < leftTop.length;i++){
        getHeaders(table.getTableColumn(i).colWidth,String.valueOf(leftTop[i]),true);
    }
    Vector gropHeadersAndFooters = this.getGroupType(table);
    for(int j =0;j < blackSize.length;j++){
        // getGroupType must return at least as many rows as blackSize has entries, in row order,
        // because index j matches the row index used to fill blackSize.
        JetRptTableRowObject row = (JetRptTableRowObject)gropHeadersAndFooters.elementAt(j);
        getHeaders(row.height,String.valueOf(blackSize[j]),true);
    }
    Vector states = table.getTableCells().elements();
    for(int t = 0;t < states.size();t++){
        JetRptTableCell cell =(JetRptTableCell)states.elementAt(t);
        int w = 0;
        // A spanned cell gets the sum of its rows' heights and of its columns' widths. For
        // example, rows of 300 and 400 give a height of 700.
        for(int k = cell.getYIndex();k < cell.getYIndex() + cell.getRowNum();k ++)
             w = w + table.getRowHeight(k).getUnit();
        getHeaders(cell.height,String.valueOf(w),true);
        w = 0;
        for(int k = cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k ++)
             w = w + table.getColumWidth(k).getUnit();
        getHeaders(cell.width,String.valueOf(w),true);
        //按单元格大小调整其中的子元素
        this.error(table,cell);
     }
   }
 /**
 * 按单元格的大小重设其中的子元素
 * @param table a table
 * @param cell a cell
 *
 */
private void error(JetRptNewTable table,JetRptTableCell cell){
    Vector states = cell.getChildren();
    for(int i =0;i < states.size();i++){
        JetRptObject object = (JetRptObject)states.elementAt(i);
        // Paragraphs receive the raw width and height values, while other objects receive the unit
        // values.
        if(object instanceof JetRptParagraph)
            this.exp1(table,(JetRptParagraph)object,cell.width.get(),cell.height.get());
        else if(object instanceof JRObjectTemplate)
            this.exp2(table,(JRObjectTemplate)object,cell.width.getUnit(),cell.height.getUnit());
    }
}

}// TableLogicImpl

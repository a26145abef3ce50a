package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetProperty;
import jet.dataengine.groupengine.GroupConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptObject;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.universe.JetUFormula;
import jet.universe.JetUSummary;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	//根据数据集中的资源设置摘要或公式信息
	private void getTopBorder(DisplayFieldInfo field, JetRptDBField dbField, DataSet dataSet) {
		if (dataSet == null) return;

		Object resource = dataSet.getResourceByName(dbField.columnName.get());
		if (resource instanceof JetUSummary) {
			JetUSummary summary = (JetUSummary) resource;
			field.setSummaryInfo(true, summary.getFunction(), summary.getGroupByFld());
			field.setSumOnFieldName(summary.getFieldName());
		}
		if (resource instanceof JetUFormula)
			field.setFormula(true);
	}

	//把对象的属性拷贝到显示字段信息中
	private void getUnit(DisplayFieldInfo field, JetRptObject object) {
		Hashtable props = object.getProperties();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			JetProperty prop = (JetProperty) props.get(name);
			String value = prop.toUnitString();
			// Properties driven by another object are marked and store that object's name instead
			// of their own value; entries with a null name or value are skipped.
			if (prop.isChangeByOther()) {
				field.setMark(name, true);
				value = prop.getChangeByObjectName();
			}
			if (name != null && value != null)
				field.setProperty(name, value);
		}
	}

	private FilterInfo getUsedDataSet(JetRptGroupFilter filter) {
		return new FilterInfo(filter.not.get(), filter.func.get(), filter.dbField.get(), filter.exp1.get(),
			filter.oper.get(), filter.exp2.get(), filter.more.get());
	}

	private GroupInfo getValue(JetRptTableGroup group, TableInfo table) {
		// Groups of type 2 get order -1 and never parse groupOrder; the same type 2 test in
		// getViewLogic gives them a special option instead of an advanced one.
		int order = group.groupType.get() == 2 ? -1 : GroupConstant.getOrderForString(group.groupOrder.get());
		String groupByName = "";
		String blColumnName = "";
		if (ObjectLogicFactory.getDataSetLogic().isFromBl(group)) {
			if (group.blColumnName.isChangeByOther())
				blColumnName = group.blColumnName.getChangeByObjectName();
			else
				blColumnName = group.blColumnName.get();
		} else if (group.groupBy.isChangeByOther()) {
			groupByName = group.groupBy.getChangeByObjectName();
		} else {
			groupByName = ((JetColumnName) group.groupBy).getDispName();
		}
		GroupInfo groupInfo = new GroupInfo(blColumnName, groupByName, order, group.getSpecialFunction());
		groupInfo.setGroupType(group.groupType.get());
		// The header and footer lists searched below are set by this call, so it must run first.
		getViewLogic(groupInfo, group, table);

		//在组头/组尾中查找分组名称字段，并把它从中移出
		DisplayFieldInfo groupField = null;
		// The break leaves only the inner loop, so every header is scanned and each match is
		// removed; if several headers hold one, the last match becomes the group field. Footers
		// are searched only when no header had a match.
		if (groupInfo.getHeaderInfos().size() > 0) {
			for (int i = 0; i < groupInfo.getHeaderInfos().size(); i++) {
				HeaderInfo header = (HeaderInfo) groupInfo.getHeaderInfos().get(i);
				Vector displayInfos = header.getDisplayInfos();
				for (int j = 0; displayInfos != null && j < displayInfos.size(); j++) {
					DisplayFieldInfo field = (DisplayFieldInfo) displayInfos.get(j);
					if (field.getFieldType() == 37 && field.getSystemFieldType() == 9) {
						groupField = field;
						header.removeDisplayInfo(field);
						break;
					}
				}
			}
		}
		if (groupField == null && groupInfo.getFooterInfos().size() > 0) {
			for (int i = 0; i < groupInfo.getFooterInfos().size(); i++) {
				FooterInfo footer = (FooterInfo) groupInfo.getFooterInfos().get(i);
				Vector displayInfos = footer.getDisplayInfos();
				for (int j = 0; displayInfos != null && j < displayInfos.size(); j++) {
					DisplayFieldInfo field = (DisplayFieldInfo) displayInfos.get(j);
					if (field.getFieldType() == 37 && field.getSystemFieldType() == 9) {
						groupField = field;
						footer.removeDisplayInfo(field);
						break;
					}
				}
			}
		}
		if (groupField != null) {
			groupInfo.getGroupFieldInfo();
			// The name is read before and set back after, so it stays as it was whatever
			// setGroupFieldInfo does to it.
			String groupFieldName = groupInfo.getGroupFieldName();
			groupInfo.setGroupFieldInfo(groupField);
			groupInfo.setGroupFieldName(groupFieldName);
		}
		groupInfo.setInstName(group.getInstName());
		return groupInfo;
	}

	private void getViewLogic(GroupInfo groupInfo, JetRptTableGroup group, TableInfo table) {
		Vector children = group.getChildren();
		Vector headers = new Vector();
		Vector footers = new Vector();
		Vector filters = new Vector();
		// Nested groups recurse through getValue; children of any other type are ignored. Headers
		// and footers keep child order.
		for (int i = 0; i < children.size(); i++) {
			JetRptObject child = (JetRptObject) children.elementAt(i);
			if (child instanceof JetRptTableGroupHeader)
				headers.add(getTableCell((JetRptTableGroupHeader) child));
			else if (child instanceof JetRptTableGroupFooter)
				footers.add(getTableColumnNum((JetRptTableGroupFooter) child));
			else if (child instanceof JetRptTableGroup)
				groupInfo.addChild(getValue((JetRptTableGroup) child, table));
			else if (child instanceof JetRptTableDetail)
				groupInfo.addChild(getTableFooter((JetRptTableDetail) child));
			else if (child instanceof JetRptGroupFilter)
				filters.add(getUsedDataSet((JetRptGroupFilter) child));
		}
		groupInfo.setHeaderInfos(headers);
		groupInfo.setFooterInfos(footers);
		// Exactly one of the special and advanced options is set; the other is cleared.
		if (group.groupType.get() == 2) {
			groupInfo.setSpecOption(getTableRow(group, table));
			groupInfo.setAdvOption(null);
		} else {
			groupInfo.setAdvOption(getTableLogic(group));
			groupInfo.setSpecOption(null);
		}
		groupInfo.setGroupFilterInfos(filters);
		groupInfo.setSortInfos(getTableHeader(group));
	}

	/**
	 * 导出时只调整表头/表尾的高度，否则重新排布表格
	 */
	public void count(TableInfo table, boolean isExportAction) {
		// Export only grows header and footer heights and moves no field.
		if (isExportAction) getWidth(table);
		else count(table);
	}
	private void getWidth(TableInfo table) {
		Vector allField = new Vector();

		if (table.getHeaderInfo() != null)
			allField.add(table.getHeaderInfo());
		if (table.getFooterInfo() != null)
			allField.add(table.getFooterInfo());
		isChagneByFmtt(allField, table.getChildren());

		Object[] obs = allField.toArray();
		Object o;
		for (int i = 0; i < obs.length; i++) {
			o = obs[i];
			if (o instanceof DetailInfo)
				continue;

			if (o instanceof HeaderInfo) {
				DisplayFieldInfo groupField = null;
				Object temp = ((HeaderInfo) o).getParent();
				if (temp instanceof GroupInfo)
					groupField = ((GroupInfo) temp).getGroupFieldInfo();

				int height = getX(table, ((HeaderInfo) o).getDisplayInfos(), groupField);
				// Heights only ever grow here, and never for horizontal tables.
				if (!table.isHorizontal() && height > 0) {
					if (height > ((HeaderInfo) o).getHeight())
						((HeaderInfo) o).setHeight(height);
				}
			} else if (o instanceof FooterInfo) {
				int height = getX(table, ((FooterInfo) o).getDisplayInfos(), null);
				if (!table.isHorizontal() && height > 0) {
					if (height > ((FooterInfo) o).getHeight())
						((FooterInfo) o).setHeight(height);
				}
			}
		}
	}

	/**
	 * Returns the bottom edge of the band. Summaries of type 10 or 45 with action status 1 are
	 * left out of the maximum and then stacked below it. Fields ending at 20 and 40 plus two such
	 * summaries of height 15 place them at y 40 and 55 and return 70.
	 */
	private int getX(TableInfo table, Vector infos, DisplayFieldInfo groupField) {
		int offset = 0;
		// A group field's height is a floor, so the result is never below it.
		if (groupField != null) offset = groupField.getHeight();
		Vector summaryInfo = new Vector(0);
		DisplayFieldInfo aInfo;
		for (int j = 0; j < infos.size(); j++) {
			aInfo = ((DisplayFieldInfo) infos.get(j));
			if ((aInfo.getFieldType() == 10 || aInfo.getFieldType() == 45)
				&& aInfo.getActionStatus() == 1) {
				summaryInfo.add(aInfo);
				continue;
			}
			if (aInfo.getY() + aInfo.getHeight() > offset) {
				offset = aInfo.getY() + aInfo.getHeight();
			}
		}
		for (int j = 0; j < summaryInfo.size(); j++) {
			aInfo = ((DisplayFieldInfo) summaryInfo.get(j));
			aInfo.setY(offset);
			offset += aInfo.getHeight();
		}
		return offset;
	}


	/**
	 * The detail pass must come first: its column titles and field list feed every header and
	 * footer layout. With several details the last wins; with none both stay empty.
	 */
	public void count(TableInfo table) {

		Vector allField = new Vector();

		if (table.getHeaderInfo() != null)
			allField.add(table.getHeaderInfo());
		if (table.getFooterInfo() != null)
			allField.add(table.getFooterInfo());
		isChagneByFmtt(allField, table.getChildren());


		Object[] obs = allField.toArray();

		Object o;

		Hashtable xLineTable = new Hashtable();
		Vector exampleColumnName = new Vector();
		Vector xIndex = new Vector(0);
		for (int i = 0; i < obs.length; i++) {
			o = obs[i];
			if (o instanceof DetailInfo) {
				xIndex = getXIndex(table, (DetailInfo) o);
				exampleColumnName = hide((DetailInfo) o);
			}
		}

		for (int i = 0; i < obs.length; i++) {
			o = obs[i];
			if (o instanceof DetailInfo)
				continue;

			if (o instanceof HeaderInfo) {
				// With vertical summary alignment the detail's columns are not used; summaries and
				// titles are restacked alone.
				if (table.isAlignSummaryVertically()) getYIndex(table, (HeaderInfo) o, xLineTable);
				else getY(table, (HeaderInfo) o, xLineTable, exampleColumnName, xIndex);
			} else if (o instanceof FooterInfo) {
				if (table.isAlignSummaryVertically()) gotoDetail(table, (FooterInfo) o, xLineTable);
				else groupType(table, (FooterInfo) o, xLineTable, exampleColumnName, xIndex);
			}
		}
		isChangeByOther(table, table.getChildren(), exampleColumnName.size(), 0, 0);
	}


	//得到detail对象的列头对象的 x 值。
	private Vector getXIndex(TableInfo table, DetailInfo detail) {
		Vector newTitle = new Vector(0);
		Vector displayInfos = detail.getDisplayInfos();
		intValue(displayInfos);
		if (displayInfos == null || displayInfos.size() == 0) return newTitle;

		int xline = 0;
		int yline = 0;
		// Horizontal tables stack detail fields downward by height, others run across by width;
		// widths 80, 120 and 60 give offsets 0, 80 and 200.
		for (int i = 0; i < displayInfos.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) displayInfos.get(i);
			if (table.isHorizontal()) {
				isIndentGroupName(field, xline, yline, field.getWidth(), field.getHeight());
				yline += field.getHeight();
			} else {
				isIndentGroupName(field, xline, yline, field.getWidth(), field.getHeight());
				xline += field.getWidth();
			}

			// A title is made only for fields whose title belongs to a header or footer rather
			// than the detail itself.
			if (field.getTitleAttachingPlace() == detail || field.getTitleAttachingPlace() == null)
				continue;

			DisplayFieldInfo title = null;
			if (field.getTitle() != null)
				title = field.getTitle();
			else {
				title = new DisplayFieldInfo(null, null, field.getDisplayName(),
					null, field.getWidth(), field.getHeight(), field.getX(), field.getY());
				title.setFieldType(9);
				title.setProperties(isAlignSummaryVertically(field));
			}

			// Inserting at index i keeps header and footer titles in the detail's column order.
			if (field.getTitleAttachingPlace() instanceof HeaderInfo)
				((HeaderInfo) field.getTitleAttachingPlace()).addDisplayInfo(i, title);
			else if (field.getTitleAttachingPlace() instanceof FooterInfo)
				((FooterInfo) field.getTitleAttachingPlace()).addDisplayInfo(i, title);

			newTitle.add(title);

		}
		return newTitle;
	}

	//表头和表主键x轴数据相同
	private void getY(TableInfo table, HeaderInfo header, Hashtable xLineTable,
					  Vector exampleColumnName, Vector xIndex) {
		Vector uses = header.getDisplayInfos();
		if (uses == null || uses.size() == 0) return;

		insertColumn(uses);
		intValue(uses);
		if (table.isHorizontal()) {
			hasMoreElements(table, header, uses, xIndex);
		} else {
			height(table, header, uses, exampleColumnName, xIndex);
		}
	}

	//当设置表头和表内主键单列摘要排布时，需要对代码做相应调整
	//主键和摘要公用一个x轴数据
	private void getYIndex(TableInfo table, HeaderInfo header, Hashtable xLineTable) {
		groupBy(table, header, xLineTable);
	}

	//表尾x轴数据和表内主键相同
	private void gotoDetail(TableInfo table, FooterInfo footer, Hashtable xLineTable) {
		groupBy(table, footer, xLineTable);
	}

	//主键和摘要公用一个x轴数据
	private void groupBy(TableInfo table, Object header, Hashtable xLineTable) {
		HeaderInfo aHeader = null;
		FooterInfo aFooter = null;
		Vector headerXline = new Vector(0);
		boolean isHeader = true;
		Vector displayInfos = null;
		if (header instanceof HeaderInfo) {
			aHeader = (HeaderInfo) header;
			displayInfos = aHeader.getDisplayInfos();
		} else if (header instanceof FooterInfo) {
			aFooter = (FooterInfo) header;
			isHeader = false;
			displayInfos = aFooter.getDisplayInfos();
		} else return;

		// groupOrder must run first because it removes the summaries' old titles. Titles appended
		// below land in the same vector the loop walks, but they are skipped because groupTable
		// does not contain them.
		Vector groupTable = groupOrder(displayInfos);

		int x = 0, y = 0;
		Vector v = null;
		if (isHeader) v = aHeader.getDisplayInfos();
		else v = aFooter.getDisplayInfos();
		DisplayFieldInfo displayInfo;
		for (int j = 0; j < v.size(); j++) {
			displayInfo = (DisplayFieldInfo) v.get(j);
			if (!groupTable.contains(displayInfo)) continue;

			int xPos = 0;
			int curX = 0;
			int curY = y;
			int width = displayInfo.getWidth();
			int height = displayInfo.getHeight();
			DisplayFieldInfo summaryTitle = null;
			// Each summary gets a fresh title at x 0 and sits at x equal to its width, so both
			// share one row; rows stack down. Heights 20 and 25 give rows at y 0 and 20 and a
			// height of 45.
			summaryTitle = new DisplayFieldInfo(null, null,
				displayInfo.getDisplayName(), null, width, height, curX, curY);
			summaryTitle.setFieldType(9);
			summaryTitle.setProperties(isAlignSummaryVertically(displayInfo));
			if (isHeader)
				aHeader.addDisplayInfo(summaryTitle);
			else aFooter.addDisplayInfo(summaryTitle);

			curX += width;
			x = curX + width;
			displayInfo.setTitle(summaryTitle);
			displayInfo.setX(xPos + width);
			displayInfo.setY(curY);
			y += height;
		}
		// A zero result leaves the current height unchanged.
		if (table.isHorizontal()) {
			if (x != 0) {
				if (isHeader) aHeader.setHeight(x);
				else aFooter.setHeight(x);
			}
		} else if (y != 0) {
			if (isHeader) aHeader.setHeight(y);
			else aFooter.setHeight(y);
		}
		if (isHeader)
			intValue(aHeader.getDisplayInfos());
		else intValue(aFooter.getDisplayInfos());
	}

	//收集摘要域，并移除它们已有的列头
	private Vector groupOrder(Vector fields) {
		Vector groups = new Vector(0);
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo aField = (DisplayFieldInfo) fields.get(i);
			if (!aField.isSummary())
				continue;

			if (aField.getTitle() != null) {
				Object temp = aField.getParent();
				if (temp instanceof HeaderInfo)
					((HeaderInfo) temp).removeDisplayInfo(aField.getTitle());
				else if (temp instanceof FooterInfo)
					((FooterInfo) temp).removeDisplayInfo(aField.getTitle());
				else if (temp instanceof DetailInfo)
					((DetailInfo) temp).removeDisplayInfo(aField.getTitle());
			}
			groups.add(aField);
		}

		return groups;
	}


	//表尾数据和表内主键单列摘录类型逻辑相同
	private void groupType(TableInfo table, FooterInfo footer,
						   Hashtable xLineTable, Vector exampleColumnName, Vector xIndex) {

		Vector uses = footer.getDisplayInfos();
		if (uses == null || uses.size() == 0) return;

		insertColumn(uses);
		intValue(uses);
		if (table.isHorizontal()) {
			hasMoreElements(table, footer, uses, xIndex);
		} else {
			height(table, footer, uses, exampleColumnName, xIndex);
		}
	}

	/**
	 * 用于设置表头/表尾摘要在y轴和表内主键一致时的坐标（行逻辑类型）
	 */
	private void hasMoreElements(TableInfo table, Object header,
								 Vector uses, Vector xIndex) {
		HeaderInfo aHeader = null;
		FooterInfo aFooter = null;
		if (header instanceof HeaderInfo)
			aHeader = (HeaderInfo) header;
		else if (header instanceof FooterInfo)
			aFooter = (FooterInfo) header;
		else return;
		Object[] obs = insertGridColumn(table, uses);
		Hashtable fVector = (Hashtable) obs[0];
		Hashtable hFields = (Hashtable) obs[1];
		Vector arry = (Vector) obs[2];
		int xPos = 0;
		int yline = 0;
		Vector newTable = new Vector(0);

		// Hashtable key order is not fixed, so rows built from keys can come in any order; arry
		// fields are always placed first, one per row.
		Enumeration x = fVector.keys();
		while (true) {
			if (!(arry.size() > 0 || x.hasMoreElements()))
				break;
			newTable.clear();
			if (arry.size() > 0) {
				newTable.add((DisplayFieldInfo) arry.get(0));
				arry.remove(0);
			} else {
				String xTitle = (String) x.nextElement();
				Object xTag = hFields.get(xTitle);
				if (xTag != null)
					newTable.add(xTag);

				newTable.addAll((Vector) fVector.get(xTitle));
			}
			xPos = 0;
			for (int i = 0; i < newTable.size(); i++) {
				if (table.isHorizontal()) {
					DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
					int y = field.getY();
					field.setY(y + yline);
				} else {
					DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
					int y = field.getY();
					field.setY(y + yline);
				}
			}
			int[] size = null;
			if (aFooter != null)
				size = indexOf(aFooter, newTable, false);
			else if (aHeader != null)
				size = indexOf(aHeader, newTable, false);
			else return;
			for (int i = 0; i < newTable.size(); i++) {
				DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
				int dataWidth = field.getWidth();
				field.setX(xPos);
				xPos += dataWidth;
			}
			// Each row is pushed down by the total height of the rows before it, taken from the
			// second value of indexOf.
			yline += size[1];
		}

	}

	private void height(TableInfo table, Object header, Vector uses,
						Vector exampleColumnName, Vector xIndex) {
		HeaderInfo aHeader = null;
		FooterInfo aFooter = null;
		if (header instanceof HeaderInfo) {
			aHeader = (HeaderInfo) header;
			if (aHeader.getParent() instanceof GroupInfo)
				((GroupInfo) aHeader.getParent()).getGroupFieldInfo();
		} else if (header instanceof FooterInfo) {
			aFooter = (FooterInfo) header;
			if (aFooter.getParent() instanceof GroupInfo)
				((GroupInfo) aFooter.getParent()).getGroupFieldInfo();
		} else return;
		Object[] obs = insertGridColumn(table, uses);
		Hashtable fVector = (Hashtable) obs[0];
		Hashtable hFields = (Hashtable) obs[1];
		Vector arry = (Vector) obs[2];
		Hashtable exampleTable = insertRow(uses, fVector, exampleColumnName);
		Hashtable myHash = (Hashtable) insertGridColumn(table, uses)[0];
		int yline = 0;
		Vector newTable = new Vector(0);

		Enumeration x = myHash.keys();
		int i = 0;
		Vector temps = new Vector(0);
		Vector replacePos = new Vector(0);
		Vector titleVector = new Vector(0);
		// Walking backwards keeps removals from shifting unvisited indexes, and add(0, ...) keeps
		// the picked fields in their original order.
		for (i = arry.size() - 1; i >= 0; i--) {
			DisplayFieldInfo obj = (DisplayFieldInfo) arry.get(i);
			if (xIndex.contains(obj) || obj.isTitle()) {
				replacePos.add(0, obj);
				arry.remove(obj);
			} else if (obj.isSpecialLayout()) {
				titleVector.add(0, obj);
				arry.remove(obj);
			}
		}

		// Row sources in priority order: all replacePos fields as one row, then each remaining
		// arry field on its own row, then all special-layout fields as one row, then one row per
		// key of myHash.
		while (true) {
			if (!(titleVector.size() > 0 || replacePos.size() > 0 || arry.size() > 0 || x.hasMoreElements()))
				break;
			DisplayFieldInfo ask = null;
			newTable.clear();
			if (replacePos.size() > 0) {
				newTable.addAll(replacePos);
				replacePos.clear();
			} else if (arry.size() > 0) {
				newTable.add((DisplayFieldInfo) arry.get(0));
				arry.remove(0);
			} else if (titleVector.size() > 0) {
				newTable.addAll(titleVector);
				titleVector.clear();
			} else {
				String xTitle = (String) x.nextElement();
				Object xTag = hFields.get(xTitle);
				// A tag is placed only once; a later key sharing it sets ask, and that row starts
				// right of the tag with column indexes counted from 1.
				if (xTag != null && !temps.contains(xTag)) {
					newTable.add(xTag);
					temps.add(xTag);
				} else if (temps.contains(xTag))
					ask = (DisplayFieldInfo) xTag;
				newTable.addAll((Vector) myHash.get(xTitle));
			}
			for (i = 0; i < newTable.size(); i++) {
				if (table.isHorizontal()) {
					DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
					int y = field.getY();
					field.setY(y + yline);
				} else {
					DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
					int y = field.getY();
					field.setY(y + yline);
				}
			}
			int[] size = null;
			if (aFooter != null)
				size = indexOf(aFooter, newTable, false);
			else if (aHeader != null)
				size = indexOf(aHeader, newTable, false);
			else return;
			yline = yline + size[1];
			int data = 0;
			int index = 0;
			if (ask != null) {
				data = ask.getX() + ask.getWidth();
				index = 1;
			}

			for (i = 0; i < newTable.size(); i++) {
				DisplayFieldInfo vector = (DisplayFieldInfo) newTable.get(i);
				// Fields found in exampleTable never move left of their current x. With data at
				// 100 and such a field at x 150 of width 40, it stays at 150 and the next field
				// starts at 190; other fields pack from data.
				if (exampleTable.containsKey(vector) && data < vector.getX()) {
					data = vector.getX();
				}
				int dataWidth = vector.getWidth();
				vector.setX(data);
				data = data + dataWidth;
				if (ask != null)
					vector.setRefClmIndex(index++);
			}
		}
	}

	/**
	 * 返回细节对象中所有显示字段的列表
	 */
	private Vector hide(DetailInfo transObj) {
		Vector fieldList = new Vector(0);
		if (transObj != null) {
			Vector arry = transObj.getDisplayInfos();
			for (int i = 0; i < arry.size(); i++) {
				DisplayFieldInfo vector = (DisplayFieldInfo) arry.get(i);
				fieldList.add(vector);
			}
			return fieldList;
		}
		return fieldList;
	}
}

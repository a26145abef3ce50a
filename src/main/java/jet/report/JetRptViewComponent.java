/*
 * Holds a qualified reference to another report object together with a table that maps property
 * names to value lists. On the first afterInit, each child component is read as a property
 * component, copied into that table as a name-to-value entry and then removed. The index map adds
 * two slots after those of the superclass; it is built once and then cached in a static field.
 */
package jet.report;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetMappingTable;
import jet.controls.JetQualifyReference;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class JetRptViewComponent extends JetRptContainer
{
	public JetQualifyReference refObject;
	public String viewName = null;
	public JetMappingTable propComp;

	public String getInstancePrefix()
	{
		return "ViewComponent";
	}

	public void afterInit()
	{
		// The bAfterInited guard keeps the children from being converted into mappings a second
		// time.
		if (bAfterInited)
			return;
		super.afterInit();
		if (getChildren().size() > 0)
		{
			BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
			// move property child components into the mapping table
			for (int i = getChildren().size(); --i >= 0;)
			{
				JetRptPropertyComponent prop = (JetRptPropertyComponent) getChildren().get(i);

				String name = prop.propertyName.get();
				String value = prop.propertyValue.get();

				// Each mapping value is a list whose element 0 is the value, which is the layout
				// addPropertyMappingValue expects.
				Vector mapItem = new Vector(2);
				mapItem.add(value);
				propComp.addMapping(name, mapItem);
				logic.remove(prop);
			}
			return;
		}

	}

	public void appendPropertyMapping(String propName, String propValue)
	{
		Vector mapItem = new Vector(2);
		mapItem.add(propValue);
		propComp.addMapping(propName, mapItem);
	}

	public void addPropertyMappingValue(String propName, String propValue)
	{
		List list = (List) propComp.getMappingHash().get(propName);
		if (list != null && propValue != null)
		{
			// The new value goes at position 1, right after the original value, so later calls
			// land ahead of earlier ones. An unknown name or a null value is ignored.
			list.add(1, propValue);
		}
	}

	private static volatile HashMap PROP_INDEX_MAP = null;

	public HashMap getIndecialMap()
	{
		if (PROP_INDEX_MAP != null)
			return PROP_INDEX_MAP;
		HashMap result = new HashMap();
		HashMap map = super.getIndecialMap();
		result.putAll(map);
		// Numbering continues after the superclass map. For example, with 50 inherited entries,
		// refObject gets 50 and PropertyComponents gets 51.
		int index = map.size();
		result.put("refObject", new Integer(index++));
		result.put("PropertyComponents", new Integer(index++));
		PROP_INDEX_MAP = result;
		return result;
	}

	public JetRptViewComponent()
	{
		refObject = new JetQualifyReference(this, "refObject");
		propComp = new JetMappingTable(this, "PropertyComponents");
	}
}

/*
 * Builds editable simple report objects, and converts area texts and geometry objects to and from
 * property infos. Field creation funnels through createSimpleField(name, fieldType); the other
 * overloads call it, then add format and alignment, a business-logic column or a render mode.
 * collect reads infos, storing each property as a string by name, with a mark when another object
 * drives it. apply writes them back, looking properties up by name. skipped keeps reference,
 * reference list and mapping table properties out of both directions. Geometry children of area
 * texts travel as nested GeometryObjInfos that carry their class name for reflective rebuilding.
 */
package jet.reportLogic.objectLogic;

import java.sql.JDBCType;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import com.mirevo.api.datatypes.Types;
import com.mirevo.datatypes.DataTypeUtils;

import jet.controls.JetContainable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetReferences;
import jet.naming.EnumerationConstant;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRpt2DGeometryObject;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptMapTextField;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.mode.JetRptMode;
import jet.reportLogic.objectInfo.AreaTextInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GeometryObjInfo;
import jet.reportLogic.objectInfo.PropertiesInfo;
import jet.reportset.DataSet;

class SimpleComponentLogicImpl implements SimpleComponentLogic {
    public JetRptField createSimpleField(String name, int fieldType) {
        JetRptField field;
        // Each field type picks the class and the property that name fills; any other type is
        // rejected with IllegalArgumentException.
        switch (fieldType) {
        case LABEL:
            JetRptTextField t = new JetRptTextField();
            t.text.set(name);
            field = t;
            break;
        case DB_FIELD:
            JetRptDBField d = new JetRptDBField();
            d.columnName.set(name);
            field = d;
            break;
        case SYSTEM_FIELD:
            JetRptSystemField s = new JetRptSystemField();
            try {
                // getFormatType maps the name to a system type. An unknown name becomes an
                // IllegalArgumentException with the original exception as its cause.
                s.setFieldType(JetRptSystemField.getFormatType(name));
            } catch (JRUnSupportedSpecialTypeException e) {
                throw new IllegalArgumentException("no system field " + name, e);
            }
            field = s;
            break;
        case PARAMETER_FIELD:
            JetRptParameterField p = new JetRptParameterField();
            p.param.set(name);
            field = p;
            break;
        default:
            throw new IllegalArgumentException("no simple field of type " + fieldType);
        }
        // Runs once for whichever branch built the field.
        field.setEditable();
        return field;
    }

    public JetRptField createSimpleField(String name, int sqlType, int fieldType) {
        JetRptField field = createSimpleField(name, fieldType);
        // Labels and system fields keep their own format and alignment; only data and parameter
        // fields follow the SQL type.
        if (field instanceof JetRptDBField || field instanceof JetRptParameterField) {
            field.format.set(DataTypeUtils.getDefaultFormat(sqlType));
            // Numeric SQL types take index 2 of the horizontal alignment names, and all other
            // types take index 0.
            field.align.set(EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[Types.isNumeric(sqlType) ? 2 : 0]);
        }
        return field;
    }

    public JetRptField createSimpleField(String name, String sqlType, int fieldType) {
        int type;
        try {
            // A numeric string is taken as the type code itself; for example, " 4 " trims to 4.
            type = Integer.parseInt(sqlType.trim());
        } catch (NumberFormatException e) {
            // Otherwise the trimmed, upper-cased text must be a JDBCType name; for example,
            // "varchar" becomes VARCHAR, giving vendor number 12. An unknown name makes valueOf
            // throw IllegalArgumentException, and a null sqlType throws NullPointerException on
            // trim.
            type = JDBCType.valueOf(sqlType.trim().toUpperCase()).getVendorTypeNumber().intValue();
        }
        return createSimpleField(name, type, fieldType);
    }

    public JetRptField createSimpleField(String name, String blName, int fieldType, int renderType) {
        JetRptField field = createSimpleField(name, fieldType);
        // Only data fields take a business-logic column, and a null blName leaves it unset.
        if (field instanceof JetRptDBField && blName != null)
            ((JetRptDBField) field).blColumnName.set(blName);
        // Render type 0 leaves refMode unset; any other value asks the mode renderer logic for a
        // mode.
        if (renderType != 0)
            field.refMode.setObject(ObjectLogicFactory.getModeRendererLogic().createMode(renderType));
        return field;
    }

    public JetRptSystemField createSystemField(int systemType) {
        JetRptSystemField s = new JetRptSystemField();
        s.setEditable();
        // Takes the system type as a number, skipping the name lookup and its exception.
        s.setFieldType(systemType);
        return s;
    }

    public JetRptTextField createTextField(String text) {
        // Goes through the LABEL branch, which always builds a JetRptTextField, so the cast holds.
        return (JetRptTextField) createSimpleField(text, LABEL);
    }

    public int getSimpleComponentType(JetRptField field) {
        // Classes are tested in the order text, system, parameter, then data field; a field
        // matching none returns its own object type.
        if (field instanceof JetRptTextField)
            return LABEL;
        if (field instanceof JetRptSystemField)
            return SYSTEM_FIELD;
        if (field instanceof JetRptParameterField)
            return PARAMETER_FIELD;
        if (field instanceof JetRptDBField)
            return DB_FIELD;
        return field.getObjectType();
    }

    public JetRptField createField(DisplayFieldInfo info) {
        // Delegates to the section object logic, so fields built from infos come out the same from
        // either logic.
        return ObjectLogicFactory.getSectionObjectLogic().createField(info);
    }

    public DisplayFieldInfo createFieldInfo(JetRptField field, DataSet dataSet) {
        return ObjectLogicFactory.getSectionObjectLogic().getDisplayFieldInfo(field, dataSet);
    }

    public JetRptMapTextField createMapTextField(String text) {
        JetRptMapTextField t = new JetRptMapTextField();
        t.setEditable();
        t.text.set(text);
        return t;
    }

    public JetRptAreaText createAreaText(AreaTextInfo info) {
        JetRptAreaText t = new JetRptAreaText();
        t.setEditable();
        fill(t, info);
        return t;
    }

    public JetRptAreaDBText createAreaDBText(AreaTextInfo info) {
        JetRptAreaDBText t = new JetRptAreaDBText();
        t.setEditable();
        fill(t, info);
        return t;
    }

    /**
     * Properties go on first. Then one geometry object is added per GeometryObjInfo in the list,
     * in list order; other entries are skipped.
     */
    private void fill(JetContainable text, AreaTextInfo info) {
        apply((JetObject) text, info);
        List geometry = info.getGeometryInfos();
        for (int i = 0; i < geometry.size(); i++)
            if (geometry.get(i) instanceof GeometryObjInfo)
                text.add(createGeometryObject((GeometryObjInfo) geometry.get(i)));
    }

    public AreaTextInfo createAreaTextInfo(JetRptAreaText text) {
        // Plain texts are typed AreaTextInfo.TEXT, while the data-bound variant below records
        // DB_FIELD.
        return textInfo(text, AreaTextInfo.TEXT);
    }

    /** The data set has the columns the text may show; the info keeps the column by name. */
    public AreaTextInfo createAreaTextInfo(JetRptAreaDBText text, DataSet dataSet) {
        return textInfo(text, DB_FIELD);
    }

    private AreaTextInfo textInfo(JetRptField text, int type) {
        AreaTextInfo info = new AreaTextInfo(type);
        collect(text, info);
        Vector geometry = new Vector();
        Vector children = text.getChildren();
        // Only children that are geometry objects become nested infos, kept in child order, so
        // fill re-adds them in the same order.
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JetRpt2DGeometryObject)
                geometry.add(createGeometryInfo((JetRpt2DGeometryObject) children.elementAt(i)));
        info.setGeometryInfos(geometry);
        return info;
    }

    public GeometryObjInfo createGeometryInfo(JetRpt2DGeometryObject obj) {
        // The concrete class name is stored so createGeometryObject can rebuild the same subclass.
        GeometryObjInfo info = new GeometryObjInfo(obj.getClass().getName());
        collect(obj, info);
        return info;
    }

    public JetRpt2DGeometryObject createGeometryObject(GeometryObjInfo info) {
        JetRpt2DGeometryObject obj;
        try {
            // Needs an accessible no-argument constructor. A missing class or constructor, a
            // failing constructor, or a class that is not a JetRpt2DGeometryObject all surface as
            // IllegalArgumentException.
            obj = (JetRpt2DGeometryObject) Class.forName(info.getClassName()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("no geometry object " + info.getClassName(), e);
        }
        obj.setEditable();
        resetPropertiesToGeometryObj(obj, info);
        return obj;
    }

    public void resetPropertiesToGeometryObj(JetRpt2DGeometryObject obj, GeometryObjInfo info) {
        apply(obj, info);
    }

    private static boolean skipped(JetProperty p) {
        // A null property, meaning the name is unknown on the object in apply, is skipped just
        // like the three reference-like kinds.
        return p == null || p instanceof JetReference || p instanceof JetReferences || p instanceof JetMappingTable;
    }

    /** Reads the properties of an object (the name of a driving object, marked, for a driven one). */
    private static void collect(JetObject obj, PropertiesInfo info) {
        Hashtable props = new Hashtable(), marks = new Hashtable();
        for (Enumeration e = obj.getProperties().elements(); e.hasMoreElements();) {
            JetProperty p = (JetProperty) e.nextElement();
            if (skipped(p))
                continue;
            // A driven property stores the driving object's name instead of its value, and the
            // mark tells apply to restore the link rather than set a value.
            if (p.isChangeByOther()) {
                props.put(p.getName(), p.getChangeByObjectName());
                marks.put(p.getName(), Boolean.TRUE);
            } else if (p.toUnitString() != null)
                props.put(p.getName(), p.toUnitString());
        }
        info.resetAllProperties(props, marks);
        // Reads the instance name directly from the object.
        info.setInstName(obj.getInstNameDirectly());
    }

    private static void apply(JetObject obj, PropertiesInfo info) {
        // Only names present in the info are touched; other properties of the object keep their
        // current values.
        for (Enumeration e = info.getProperties().keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            JetProperty p = obj.nameToProperty(name);
            if (skipped(p))
                continue;
            String value = (String) info.getProperties().get(name);
            // A missing mark counts as unmarked, because Boolean.TRUE.equals(null) is false.
            if (Boolean.TRUE.equals(info.getMarks().get(name)))
                p.setChangeByObject(value);
            else {
                // An unmarked property loses any driving object first, then takes the stored unit
                // string as its value.
                p.setChangeByObject(null);
                p.setUnitValue(value);
            }
        }
    }
}

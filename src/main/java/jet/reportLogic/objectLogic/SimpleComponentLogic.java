package jet.reportLogic.objectLogic;

import jet.report.JetRpt2DGeometryObject;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptField;
import jet.report.JetRptMapTextField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.reportLogic.objectInfo.AreaTextInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GeometryObjInfo;
import jet.reportset.DataSet;

/**
 * Builds the simple objects of a report (fields, labels, map texts, geometry) and reads them into
 * infos. Field types: 9 a label, 10 a data field, 37 a system field, 45 a parameter field.
 */
public interface SimpleComponentLogic {
    int LABEL = 9;
    int DB_FIELD = 10;
    int SYSTEM_FIELD = 37;
    int PARAMETER_FIELD = 45;

    /** A field of a type showing name: a label's text, a column, a system field's kind, a parameter. */
    JetRptField createSimpleField(String name, int fieldType);

    /** As createSimpleField(name, fieldType), formatted and aligned for values of an SQL type. */
    JetRptField createSimpleField(String name, int sqlType, int fieldType);

    /** As createSimpleField(name, sqlType, fieldType), the SQL type given by its code or JDBC name. */
    JetRptField createSimpleField(String name, String sqlType, int fieldType);

    /** A field of a type showing name, bound to a business-logic element, shown by a renderer of a type (0 plain). */
    JetRptField createSimpleField(String name, String blName, int fieldType, int renderType);

    JetRptSystemField createSystemField(int systemType);

    JetRptTextField createTextField(String text);

    /** The field type of a field. */
    int getSimpleComponentType(JetRptField field);

    JetRptField createField(DisplayFieldInfo info);

    DisplayFieldInfo createFieldInfo(JetRptField field, DataSet dataSet);

    JetRptMapTextField createMapTextField(String text);

    JetRptAreaText createAreaText(AreaTextInfo info);

    JetRptAreaDBText createAreaDBText(AreaTextInfo info);

    AreaTextInfo createAreaTextInfo(JetRptAreaText text);

    AreaTextInfo createAreaTextInfo(JetRptAreaDBText text, DataSet dataSet);

    GeometryObjInfo createGeometryInfo(JetRpt2DGeometryObject obj);

    JetRpt2DGeometryObject createGeometryObject(GeometryObjInfo info);

    /** Gives a geometry object the properties of an info. */
    void resetPropertiesToGeometryObj(JetRpt2DGeometryObject obj, GeometryObjInfo info);
}

/*
 * Each lookup turns a data set into its universe, then into the queriable named by its data source
 * and query. From there it reads business logic, resource lists and SQL types. A null data set,
 * universe or queriable gives null, an empty list or NO_TYPE instead of an exception. The default
 * format and horizontal alignment both come from typeOf, which chains getDataSqlType and
 * getFuncSqlType.
 */
package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.Vector;

import com.mirevo.api.datatypes.Types;
import com.mirevo.datatypes.DataTypeUtils;

import jet.controls.JetProperty;
import jet.naming.EnumerationConstant;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;

class DataSetLogicImpl implements DataSetLogic {
    public BLNode getRefDataElement(DataSet dataSet, String name) {
        JBusinessLogic bl = getBusinessLogic(dataSet);
        return bl == null || name == null ? null : bl.getNode(name);
    }

    public JBusinessLogic getBusinessLogic(DataSet dataSet) {
        JetUUniverse u = dataSet == null ? null : dataSet.getCurrentUniverse();
        JetUQueriable q = u == null ? null : u.getQueriableByResourceName(dataSet.getDataSourceName(), dataSet.getQueryName());
        return q == null ? null : q.getBL();
    }

    public Vector getResourceNames(DataSet dataSet, int kind) {
        Vector names = new Vector();
        JetUUniverse u = dataSet == null ? null : dataSet.getCurrentUniverse();
        // Without a universe an empty list is returned, so callers never receive null.
        if (u == null)
            return names;
        Vector all = u.getAvailableResourceEntitys(dataSet.getDataSourceName(), dataSet.getQueryName());
        for (int i = 0; i < all.size(); i++) {
            Object e = all.elementAt(i);
            // && binds tighter than ||, so each kind is paired with its own class test. An unknown
            // kind such as 4 matches nothing and yields an empty list.
            if (kind == 0 || kind == 1 && e instanceof JetUDBField || kind == 2 && e instanceof JetUFormula
                    || kind == 3 && e instanceof JetUParameter)
                names.add(((JetUResourceEntity) e).getResourceName());
        }
        return names;
    }

    public int getDataSqlType(JetUUniverse universe, String dataSourceName, String queryName, boolean isBLName,
            String name) {
        if (universe == null || name == null)
            return NO_TYPE;
        // A business-logic name is first replaced by the mapping name its node refers to. A node
        // that is not a DataElementInfo has no such name and gives NO_TYPE.
        if (isBLName) {
            JetUQueriable q = universe.getQueriableByResourceName(dataSourceName, queryName);
            BLNode n = q == null || q.getBL() == null ? null : q.getBL().getNode(name);
            if (!(n instanceof DataElementInfo))
                return NO_TYPE;
            name = ((DataElementInfo) n).getRefMappingName();
        }
        // The resource lookup always uses a plain resource name; for isBLName that is the mapping
        // name found above.
        JetUResourceEntity e = universe.getResourceByName(dataSourceName, queryName, name);
        return e == null || e.getColDesc() == null ? NO_TYPE : e.getColDesc().getSqlType();
    }

    public int getFuncSqlType(String function, int sqlType) {
        // The name is trimmed and upper-cased, so " sum " matches SUM. A null function becomes the
        // empty string and keeps the input type.
        String f = function == null ? "" : function.trim().toUpperCase();
        if (f.equals("COUNT") || f.equals("DISTINCTCOUNT"))
            return java.sql.Types.INTEGER;
        // SUM keeps a numeric input type, so DECIMAL stays DECIMAL, but turns a non-numeric one
        // into DOUBLE. Functions not listed here, such as MAX, keep the input type.
        if (f.equals("AVG") || f.equals("AVERAGE") || f.equals("STDDEV") || f.equals("VAR")
                || f.equals("SUM") && !Types.isNumeric(sqlType))
            return java.sql.Types.DOUBLE;
        return sqlType;
    }

    private int typeOf(DataSet dataSet, String name, String function) {
        int t = dataSet == null ? NO_TYPE
                : getDataSqlType(dataSet.getCurrentUniverse(), dataSet.getDataSourceName(), dataSet.getQueryName(), false, name);
        // Names here are always resolved as plain resource names, never as business-logic names.
        return function == null ? t : getFuncSqlType(function, t);
    }

    public String getDefaultFormat(DataSet dataSet, String name, String function) {
        return DataTypeUtils.getDefaultFormat(typeOf(dataSet, name, function));
    }

    public String getDefaultHAlignment(DataSet dataSet, String name, String function) {
        return EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[Types.isNumeric(typeOf(dataSet, name, function)) ? 2 : 0];
    }

    public String getDefaultVAlignment(DataSet dataSet, String name, String function) {
        return "0";
    }

    public void setFieldStyle(DataSet dataSet, String name, JetRptField field) {
        JetUResourceEntity e = dataSet == null || name == null ? null : dataSet.getResourceByName(name);
        if (e == null)
            return;
        for (Enumeration en = e.getProperties().elements(); en.hasMoreElements();) {
            JetProperty p = (JetProperty) en.nextElement();
            JetProperty fp = field.nameToProperty(p.getName());
            // The Name property is skipped so the field keeps its own name. A value is copied, as
            // its unit string, only when the field has a property of that name and the exact same
            // class.
            if (fp != null && !p.getName().equals("Name") && p.toUnitString() != null && fp.getClass() == p.getClass())
                fp.setUnitValue(p.toUnitString());
        }
    }

    public void setFieldPropertiesWidthDataType(DataSet dataSet, String name, String function, JetRptField field) {
        // Each getter resolves the type again. The field's format, align and valign are
        // overwritten whatever they held before.
        field.format.set(getDefaultFormat(dataSet, name, function));
        field.align.set(getDefaultHAlignment(dataSet, name, function));
        field.valign.set(getDefaultVAlignment(dataSet, name, function));
    }

    public boolean isFromBl(JetRptObject obj) {
        DataContainerLogic dcl = ObjectLogicFactory.getDataContainerLogic();
        // Passing true picks the nearest container that binds a data set. Type 2 means that data
        // set's queriable has business logic.
        return dcl.getDataContainerType(dcl.getDataContainer(obj, true)) == 2;
    }

    /** Whether the data set's security entry denies columns to anyone. */
    public boolean hasColSec(DataSet dataSet) {
        // Column security is checked only when record security holds. That same test guarantees
        // the data set is a JetRptDataSet, so the cast that follows succeeds.
        return hasRecSec(dataSet)
                && !((jet.reportset.JetRptDataSet) dataSet).getSecurityEntry().deniedColumns.getMappingHash().isEmpty();
    }

    public boolean hasRecSec(DataSet dataSet) {
        return dataSet instanceof jet.reportset.JetRptDataSet && ((jet.reportset.JetRptDataSet) dataSet).hasRecSec();
    }
}

package jet.universe;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetMappingTable;
import jet.controls.JetString;
import jet.cs.jacl.SecurityData;
import jet.formula.ParamDesc;
import jet.security.AncestorPrinciple;
import jet.universe.engine.UQueryEngine;

/**
 * A record-level security entry of a data source: which records of a query a user may see. Its
 * Column names a field of the query; Values gives a user, group or role (names are unique among
 * them) the values of that column it may see, Conditions an SQL condition on the query's columns
 * instead (@Name there is a parameter of the data source). A user sees the records its own grant,
 * or that of one of its groups or roles, lets through; a user granted nothing sees none.
 * DeniedColumns gives a user, group or role the fields of the query it may not see.
 */
public class JetUSecurityEntry extends JetUResourceEntity {
    public JetString column;
    public JetMappingTable values;
    public JetMappingTable conditions;
    public JetMappingTable deniedColumns;

    public JetUSecurityEntry() {
        column = new JetString(this, "Column");
        values = new JetMappingTable(this, "Values");
        conditions = new JetMappingTable(this, "Conditions");
        deniedColumns = new JetMappingTable(this, "DeniedColumns");
    }

    public String getInstancePrefix() {
        return "SecurityEntry";
    }

    /** The entry of that name in a data source, or null. */
    public static JetUSecurityEntry get(JetUUniverse universe, String dataSourceName, String name) {
        JetUDatabase db = universe == null || name == null || name.length() == 0 ? null : universe.getDatabase(dataSourceName);
        Vector v = db == null ? new Vector() : db.getChildren();
        for (int i = 0; i < v.size(); i++)
            if (v.elementAt(i) instanceof JetUSecurityEntry && ((JetUSecurityEntry) v.elementAt(i)).getResourceName().equalsIgnoreCase(name))
                return (JetUSecurityEntry) v.elementAt(i);
        return null;
    }

    /** The user, then its groups and roles in the security data (none without it). */
    private static Vector principals(String user, SecurityData security) {
        Vector v = new Vector();
        v.add(user == null ? "" : user);
        if (security != null) {
            AncestorPrinciple a = new AncestorPrinciple(security, user);
            v.addAll(a.getGroupNameList());
            v.addAll(a.getRoleNameList());
        }
        return v;
    }

    /** The texts a mapping gives the user and its groups and roles. */
    private static Vector granted(JetMappingTable table, String user, SecurityData security) {
        Vector texts = new Vector(), names = principals(user, security);
        for (int i = 0; i < names.size(); i++) {
            Vector v = (Vector) table.getMappingHash().get(names.elementAt(i));
            if (v != null)
                texts.addAll(v);
        }
        return texts;
    }

    /** The fields denied to the user, its groups and its roles. */
    public Vector getDeniedColumns(String user, SecurityData security) {
        return granted(deniedColumns, user, security);
    }

    /** The parameters that the conditions granted to the user name. */
    public Vector getParameters(String user, SecurityData security) {
        Vector names = new Vector(), conds = granted(conditions, user, security);
        for (int i = 0; i < conds.size(); i++)
            UQueryEngine.bindParameters((String) conds.elementAt(i), names);
        return names;
    }

    /**
     * The condition on the records of query that the user may see, in SQL with @"..." for each
     * value and @Name for each parameter: each value goes into params (upper-case name to
     * ParamDesc) as a parameter of its own, and so does the catalog's default of a parameter
     * params lacks. "1 = 0" when the user is granted nothing.
     */
    public String getCondition(JetUQueriable query, String user, SecurityData security, Hashtable params)
            throws java.text.ParseException {
        StringBuffer b = new StringBuffer();
        Vector vals = granted(values, user, security);
        if (!vals.isEmpty()) {
            JetUResourceEntity f = query.getFieldByResourceName(column.get());
            if (!(f instanceof JetUDBField))
                throw new java.text.ParseException(column.get(), 0);
            b.append(((JetUDBField) f).getFldName()).append(" IN (");
            for (int i = 0; i < vals.size(); i++) {
                ParamDesc p = new ParamDesc(getResourceName() + "#" + i, f.getColDesc().getSqlType());
                p.setValue((String) vals.elementAt(i), null);
                params.put(p.getName().toUpperCase(), p);
                b.append(i == 0 ? "@\"" : ", @\"").append(p.getName()).append('"');
            }
            b.append(')');
        }
        Vector conds = granted(conditions, user, security), names = getParameters(user, security);
        for (int i = 0; i < conds.size(); i++)
            b.append(b.length() == 0 ? "(" : " OR (").append(conds.elementAt(i)).append(')');
        for (int i = 0; i < names.size(); i++) {
            String n = ((String) names.elementAt(i)).toUpperCase();
            JetUResourceEntity p = getUniverse() == null ? null : getUniverse().getMaterialByName(
                    ((JetUResourceEntity) getParent()).getResourceName(), n);
            if (!params.containsKey(n) && p instanceof JetUParameter)
                params.put(n, ((JetUParameter) p).getParamDesc());
        }
        return b.length() == 0 ? "1 = 0" : b.toString();
    }
}

package jet.universe;

import jet.controls.JetObject;
import jet.util.TreeIterater;

/**
 * A data source of a catalog: its connections with their queries, and its formulas, summaries
 * and parameters. Mapping names (resource names of fields, formulas and parameters) are unique
 * within it, case ignored.
 */
public class JetUDatabase extends JetUResourceContainer {
    public JetUDatabase() {
    }

    /** Whether name can be given to a new field; if not, err gets the reason. */
    public boolean IsMappingNameOK(String name, StringBuffer err) {
        if (name == null || name.trim().length() == 0) {
            err.append("empty name");
            return false;
        }
        if (getMappingEntity(name) != null) {
            err.append(name).append(" is already used");
            return false;
        }
        return true;
    }

    /** The field, formula or parameter of a mapping name, or null. */
    public JetUResourceEntity getMappingEntity(String mappingName) {
        TreeIterater it = new TreeIterater(this, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o != this && (o instanceof JetUDBField || o instanceof JetUFormula || o instanceof JetUParameter)
                    && ((JetUResourceEntity) o).getResourceName().equalsIgnoreCase(mappingName))
                return (JetUResourceEntity) o;
        return null;
    }

    /** The query of a name, or null. */
    public JetUQueriable getQueriable(String queryName) {
        TreeIterater it = new TreeIterater(this, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof JetUQueriable && ((JetUQueriable) o).getResourceName().equalsIgnoreCase(queryName))
                return (JetUQueriable) o;
        return null;
    }

    /** Whether a group-by name groups nothing (blank), so a summary of it spans all records. */
    public static boolean isBlankGroupBy(String groupByName) {
        return groupByName == null || groupByName.trim().length() == 0;
    }

    /** The first connection of the data source, or null. */
    public JetUConnection getConnection() {
        return firstChild(JetUConnection.class);
    }

    /** The field, formula or parameter of a mapping name, or null. */
    public JetUResourceEntity getResourceByName(String mappingName) {
        return getMappingEntity(mappingName);
    }
}

package jet.universe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.controls.JetVector;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.MappingFldInvalidToQuery;
import jet.util.TreeIterater;

/**
 * A catalog: the data sources (JetUDatabase) reports take their data from, and the style groups
 * they may use. Resources are found by data source, query and mapping name, case ignored; an empty
 * data source name means any data source.
 */
public class JetUUniverse extends JetUResourceContainer implements JetRootable {
    public JetVector styleGroups;
    private transient File file;

    private static JetUUniverse current;

    public JetUUniverse() {
        styleGroups = new JetVector(this, "StyleGroups");
    }

    public int getVersion() {
        return 1;
    }

    /** The catalog the engine works with. */
    public static JetUUniverse GetCurrentUniverse() {
        return current;
    }

    public static void setUniverse(JetUUniverse universe) {
        current = universe;
    }

    /** "None" and the style groups of the current catalog. */
    public static Vector getStyleGroupNameList() {
        Vector names = new Vector();
        names.add("None");
        if (current != null)
            names.addAll(current.styleGroups.get());
        return names;
    }

    /** Marks a catalog changed by a change of obj (code 1001 created, 1002 changed); null is ignored. */
    public static void objectChanged(JetUUniverse universe, JetObject obj, int code) {
        if (universe != null)
            universe.modified = true;
    }

    public void setFullFileName(File file) {
        this.file = file;
    }

    public String getFullFileName() {
        return file == null ? null : file.getPath();
    }

    /** The directory of the catalog file with a trailing separator, or "" while it has none. */
    public String getFilePath() {
        if (file == null || file.getAbsoluteFile().getParent() == null)
            return "";
        return file.getAbsoluteFile().getParent() + File.separator;
    }

    /** Writes the query definitions of file queries into their stored children. */
    public void beforeSave() {
        TreeIterater it = new TreeIterater(this, false);
        JetObject o;
        Vector queries = new Vector();
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof JetUFileQuery && ((JetUFileQuery) o).getFileQuery() != null)
                queries.add(o);
        for (int i = 0; i < queries.size(); i++)
            ((JetUFileQuery) queries.elementAt(i)).recreateFileQueryObject();
    }

    // ---------------------------------------------------------------- lookups

    /** The data source of a name, or null. */
    public JetUDatabase getDatabase(String dataSourceName) {
        for (int i = 0; i < getChildren().size(); i++) {
            Object o = getChildren().elementAt(i);
            if (o instanceof JetUDatabase && ((JetUDatabase) o).getResourceName().equalsIgnoreCase(dataSourceName))
                return (JetUDatabase) o;
        }
        return null;
    }

    private Vector databases(String dataSourceName) {
        Vector v = new Vector();
        for (int i = 0; i < getChildren().size(); i++) {
            Object o = getChildren().elementAt(i);
            if (o instanceof JetUDatabase && (dataSourceName == null || dataSourceName.length() == 0
                    || ((JetUDatabase) o).getResourceName().equalsIgnoreCase(dataSourceName)))
                v.add(o);
        }
        return v;
    }

    /** The query of a name in a data source, or null. */
    public JetUQueriable getQueriableByResourceName(String dataSourceName, String queryName) {
        Vector dbs = databases(dataSourceName);
        for (int i = 0; i < dbs.size(); i++) {
            JetUQueriable q = ((JetUDatabase) dbs.elementAt(i)).getQueriable(queryName);
            if (q != null)
                return q;
        }
        return null;
    }

    /** A field, formula or parameter of a data source, wherever it is held, or null. */
    public JetUResourceEntity getMaterialByName(String dataSourceName, String name) {
        Vector dbs = databases(dataSourceName);
        for (int i = 0; i < dbs.size(); i++) {
            JetUResourceEntity e = ((JetUDatabase) dbs.elementAt(i)).getMappingEntity(name);
            if (e != null)
                return e;
        }
        return null;
    }

    /**
     * A name as a query sees it: a field of the query, or a formula or parameter of its data
     * source (not a field of another query). Without a query name, as getMaterialByName.
     */
    public JetUResourceEntity getResourceByName(String dataSourceName, String queryName, String name) {
        if (queryName == null || queryName.length() == 0)
            return getMaterialByName(dataSourceName, name);
        JetUQueriable q = getQueriableByResourceName(dataSourceName, queryName);
        if (q == null)
            return null;
        JetUResourceEntity field = q.getFieldByResourceName(name);
        if (field != null)
            return field;
        JetUResourceEntity e = getMaterialByName(dataSourceName, name);
        return e instanceof JetUDBField ? null : e;
    }

    /** The column description of a name of a data source; null when the name is unknown. */
    public DbColDesc getSQLType(String dataSourceName, String name) {
        JetUResourceEntity e = getMaterialByName(dataSourceName, name);
        if (e instanceof JetUDBField)
            return ((JetUDBField) e).getColDesc();
        if (e instanceof JetUFormula)
            return new DbColDesc(e.getResourceName(), ((JetUFormula) e).returnType.get(), 0, 0, 1);
        if (e instanceof JetUParameter)
            return new DbColDesc(e.getResourceName(), ((JetUParameter) e).type.get(), 0, 0, 1);
        return null;
    }

    /** Checks that every name can be used with a query; the first that cannot is reported. */
    public void checkIfMappingFldsValidToQuery(String dataSourceName, String queryName, Vector names)
            throws CannotFindQuery, InvalidEntityException, MappingFldInvalidToQuery {
        JetUQueriable q = getQueriableByResourceName(dataSourceName, queryName);
        if (q == null)
            throw new CannotFindQuery(queryName);
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            JetUResourceEntity e = getResourceByName(dataSourceName, queryName, name);
            if (e == null)
                throw new MappingFldInvalidToQuery(name);
            try {
                if (!q.isFieldValidToQuery(this, e, dataSourceName))
                    throw new MappingFldInvalidToQuery(name);
            } catch (FormulaHasGrammarError | CannotFindFrmlRefFld | CannotFindEntity err) {
                throw new InvalidEntityException(name + ": " + err.getMessage());
            }
        }
    }

    /** A name of a data source (field, formula or parameter), wherever it is held, or null. */
    public JetUResourceEntity getResourceByName(String dataSourceName, String name) {
        return getMaterialByName(dataSourceName, name);
    }

    /** A name of any data source of the catalog (the first holding it), or null. */
    public JetUResourceEntity getResourceByName(String name) {
        return getMaterialByName("", name);
    }

    /**
     * What a query can use: its fields, then the formulas, summaries and parameters of its data
     * source that refer to nothing outside it.
     */
    public Vector getAvailableResourceEntitys(String dataSourceName, String queryName) {
        Vector v = new Vector();
        JetUQueriable q = getQueriableByResourceName(dataSourceName, queryName);
        if (q == null)
            return v;
        v.addAll(q.getFields());
        Vector dbs = databases(dataSourceName);
        for (int i = 0; i < dbs.size(); i++) {
            TreeIterater it = new TreeIterater((JetObject) dbs.elementAt(i), false);
            JetObject o;
            while ((o = (JetObject) it.next()) != null)
                if (o instanceof JetUFormula || o instanceof JetUParameter)
                    try {
                        if (q.isFieldValidToQuery(this, (JetUResourceEntity) o, dataSourceName))
                            v.add(o);
                    } catch (FormulaHasGrammarError | CannotFindFrmlRefFld | CannotFindEntity e) {
                        // a formula naming what the query lacks is not offered
                    }
        }
        return v;
    }

    /** The SQL query of a name in a data source, or null (also for a query of another kind). */
    public JetUQuery GetQueryByResourceName(String dataSourceName, String queryName) {
        JetUQueriable q = getQueriableByResourceName(dataSourceName, queryName);
        return q instanceof JetUQuery ? (JetUQuery) q : null;
    }

    /**
     * The formula object of a data source: every formula and summary of it, parsed. A data source
     * the catalog lacks, or a formula that does not parse, is refused.
     */
    public jet.formula.JavaFormula loadJavaFormula(String dataSourceName)
            throws jet.jetc.ReadFailureException, java.io.IOException, GenerateFormulasCodeException,
            ClassNotFoundException, InstantiationException, IllegalAccessException, LoadJavaFormulaException {
        JetUDatabase db = getDatabase(dataSourceName);
        if (db == null)
            throw new LoadJavaFormulaException(dataSourceName);
        jet.formula.JavaFormula jf = new jet.formula.JavaFormula();
        TreeIterater it = new TreeIterater(db, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof JetUFormula) {
                try {
                    jf.addFormula(((JetUFormula) o).createJetRptFormula());
                } catch (IllegalArgumentException e) {
                    throw new GenerateFormulasCodeException(((JetUFormula) o).getResourceName(), e);
                }
            }
        return jf;
    }

    // ---------------------------------------------------------------- engine bean services

    /** The style groups of the catalog below one root; null when the catalog defines none. */
    public transient JetUStyleGroup root;
    private transient JetUReportDoc documents;
    private transient boolean singleThread, crossRefApply;

    /** Names of the data sources. */
    public Vector getAllDatabaseNames() {
        Vector names = new Vector();
        Vector dbs = databases(null);
        for (int i = 0; i < dbs.size(); i++)
            names.add(((JetUDatabase) dbs.elementAt(i)).getResourceName());
        return names;
    }

    /** The first data source, or null. */
    public JetUDatabase getDatabase() {
        Vector dbs = databases(null);
        return dbs.isEmpty() ? null : (JetUDatabase) dbs.elementAt(0);
    }

    /** The report documents registered with the catalog (a tree whose root is a folder). */
    public JetUReportDoc getDocumentTree() {
        if (documents == null)
            documents = new JetUReportDoc(null, null);
        return documents;
    }

    /** Whether runs lay out in the caller's thread only. */
    public void setSingleThread(boolean single) {
        singleThread = single;
    }

    /** Whether parameters cross-refer (a run must check parameter references). */
    public boolean isCrossRefApply() {
        return crossRefApply;
    }

    /** Frees what runs cached with the catalog (its report document list). */
    public void clearMem() {
        documents = null;
    }

    /** Releases the catalog and its tree. */
    public void free() {
        clearMem();
        if (current == this)
            current = null;
        fullDestory();
    }

    /** Writes the catalog back to its file; false when it has none or cannot be written. */
    public boolean saveCatalog() {
        if (file == null)
            return false;
        try {
            new jet.jetc.ReportLoader(file.getPath()).save(this);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The names of a query's fields; null when the data source has no such query. */
    public Enumeration getAvailableQueryFields(String dataSourceName, String queryName) {
        JetUQueriable q = getQueriableByResourceName(dataSourceName, queryName);
        if (!(q instanceof JetUResourceContainer))
            return null;
        Vector names = new Vector();
        Vector children = ((JetUResourceContainer) q).getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JetUQueriableField)
                names.add(((JetUResourceEntity) children.elementAt(i)).getResourceName());
        return names.elements();
    }

    // ---------------------------------------------------------------- named where portions

    private Vector queries(String dataSourceName, String queryName) {
        Vector v = new Vector();
        TreeIterater it = new TreeIterater(this, false);
        for (Object o; (o = it.next()) != null;)
            if (o instanceof JetUQuery && (queryName == null || ((JetUQuery) o).getResourceName().equalsIgnoreCase(queryName))
                    && (dataSourceName == null || dataSourceName.length() == 0 || databaseOf((JetObject) o) != null
                            && databaseOf((JetObject) o).getResourceName().equalsIgnoreCase(dataSourceName)))
                v.add(o);
        return v;
    }

    private static JetUDatabase databaseOf(JetObject o) {
        Object p = o.getParent();
        while (p instanceof JetObject && !(p instanceof JetUDatabase))
            p = ((JetObject) p).getParent();
        return p instanceof JetUDatabase ? (JetUDatabase) p : null;
    }

    private static String join(Vector conditions) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; conditions != null && i < conditions.size(); i++)
            b.append(i == 0 ? "" : " AND ").append('(').append(conditions.elementAt(i)).append(')');
        return b.toString();
    }

    private boolean putWherePortion(String name, String dataSourceName, String queryName, String where, boolean replace) {
        Vector qs = queries(dataSourceName, queryName);
        if (name == null || qs.isEmpty())
            return false;
        JetUQuery q = (JetUQuery) qs.elementAt(0);
        if (replace != q.wherePortions.getMappingHash().containsKey(name))
            return false;
        Vector v = new Vector();
        v.add(where == null ? "" : where);
        q.wherePortions.addMapping(name, v);
        modified = true;
        return true;
    }

    /** Adds a named where portion to a query (of any data source when none is named); false when the name is taken. */
    public boolean saveWherePortion(String name, String dataSourceName, String queryName, String where) {
        return putWherePortion(name, dataSourceName, queryName, where, false);
    }

    /** As saveWherePortion with the conditions joined by AND. */
    public boolean saveWherePortion(String name, String dataSourceName, String queryName, Vector conditions) {
        return putWherePortion(name, dataSourceName, queryName, join(conditions), false);
    }

    public boolean saveWherePortion(String name, String queryName, Vector conditions) {
        return putWherePortion(name, null, queryName, join(conditions), false);
    }

    /** Replaces a named where portion of a query; false when the query has none of that name. */
    public boolean modifyWherePortion(String name, String dataSourceName, String queryName, String where) {
        return putWherePortion(name, dataSourceName, queryName, where, true);
    }

    public boolean modifyWherePortion(String name, String dataSourceName, String queryName, Vector conditions) {
        return putWherePortion(name, dataSourceName, queryName, join(conditions), true);
    }

    /** Removes the named where portion from every query; false when none had it. */
    public boolean deleteWherePortion(String name) {
        return deleteWherePortion(name, null);
    }

    public boolean deleteWherePortion(String name, String queryName) {
        boolean done = false;
        Vector qs = queries(null, queryName);
        for (int i = 0; name != null && i < qs.size(); i++)
            done |= ((JetUQuery) qs.elementAt(i)).wherePortions.getMappingHash().remove(name) != null;
        modified |= done;
        return done;
    }

    /** The condition of a named where portion (of the first query having it); null when there is none. */
    public String getWherePortion(String name) {
        return getWherePortion(name, null);
    }

    public String getWherePortion(String name, String queryName) {
        Vector qs = queries(null, queryName);
        for (int i = 0; name != null && i < qs.size(); i++) {
            Vector v = (Vector) ((JetUQuery) qs.elementAt(i)).wherePortions.getMappingHash().get(name);
            if (v != null && !v.isEmpty())
                return (String) v.elementAt(0);
        }
        return null;
    }

    /** Names of a query's where portions; null when there is no such query. */
    public Enumeration getAvailableWherePortions(String dataSourceName, String queryName) {
        Vector qs = queries(dataSourceName, queryName);
        return qs.isEmpty() ? null : ((JetUQuery) qs.elementAt(0)).wherePortions.getMappingHash().keys();
    }

    // ---------------------------------------------------------------- file queries

    /** Adds a file query of the first data source from a file holding its statement; problems go to messages. */
    public boolean addFileQuery(String name, File statementFile, StringBuffer messages) {
        return addFileQuery(name, null, statementFile, messages);
    }

    /**
     * Adds a file query (named name) under the connection of a data source from a file holding its
     * statement, and writes the catalog to its file when it has one (a bean reads its catalog anew).
     */
    public boolean addFileQuery(String name, String dataSourceName, File statementFile, StringBuffer messages) {
        Vector dbs = databases(dataSourceName);
        JetUConnection con = dbs.isEmpty() ? null : ((JetObject) dbs.elementAt(0)).firstChild(JetUConnection.class);
        if (con == null) {
            messages.append(dataSourceName);
            return false;
        }
        JetUDatabase db = (JetUDatabase) dbs.elementAt(0);
        if (!db.IsMappingNameOK(name, messages))
            return false;
        try {
            String statement = new String(Files.readAllBytes(statementFile.toPath()), StandardCharsets.UTF_8).trim();
            JetUFileQuery q = new JetUFileQuery(name, "", new jet.universe.psql.FileQuery(statement));
            con.add(q);
            q.InitAfterCreate();
            modified = true;
            return file == null || saveCatalog();
        } catch (IOException e) {
            messages.append(e.getMessage());
            return false;
        }
    }
}

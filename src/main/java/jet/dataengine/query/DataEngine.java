/*
 * Keeps each query by id and runs the queries given to prepareQuery in array order, storing each
 * result buffer under the query's id. Filter and Grouping read their base query's buffer through
 * base(baseId), so the base must have been prepared first, in an earlier slot or an earlier call.
 * getResult returns the cached group tree for an id: the tree a Grouping stored while running, or
 * else a tree of one leaf group built on demand from the buffer. Query.close drops one id's buffer
 * and tree, while close releases every buffer.
 */
package jet.dataengine.query;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.JDataEngine;
import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.groupengine.GroupEngine;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.universe.JetUUniverse;
import jet.universe.engine.UQueryEngine;

/**
 * The data engine: each query's result is a buffer of records, and its group tree (a group query
 * builds one on its model; other results read as one leaf group of all their records).
 */
public class DataEngine implements JDataEngine {
    /**
     * Queries by id; creating a query with an id already in use replaces the table entry.
     */
    private final Hashtable queries = new Hashtable();
    /**
     * Prepared buffers by id; a Filter without a condition stores its base's buffer itself, so one
     * buffer can sit under two ids.
     */
    private final Hashtable data = new Hashtable();
    /**
     * Group trees by id: Grouping.run fills an entry, and getResult fills the others on first
     * request.
     */
    private final Hashtable trees = new Hashtable();

    public JRawDataQuery createRawDataQuery(int id) {
        return (JRawDataQuery) add(new Raw(id));
    }

    public JDynamicQuery createDynamicQuery(int id) {
        return (JDynamicQuery) add(new Dynamic(id));
    }

    public JComponentFilterQuery createComponentFilterQuery(int id) {
        return (JComponentFilterQuery) add(new Filter(id));
    }

    public JGroupQuery createGroupQuery(int id) {
        return (JGroupQuery) add(new Grouping(id));
    }

    private Query add(Query q) {
        queries.put(Integer.valueOf(q.id), q);
        return q;
    }

    /**
     * A base that is not yet prepared makes base throw NO_BASE_QUERY. Queries run before an
     * interruption keep their buffers.
     */
    public void prepareQuery(JQuery[] list) throws DSException, JRStopEngineException {
        for (int i = 0; i < list.length; i++) {
            // Checked before each query, so an interruption stops the run at the next query
            // boundary rather than inside one.
            if (Thread.currentThread().isInterrupted())
                throw new JRStopEngineException();
            Query q = (Query) list[i];
            data.put(Integer.valueOf(q.id), q.run());
        }
    }

    public Group getResult(int id) throws DSException {
        Integer key = Integer.valueOf(id);
        Group g = (Group) trees.get(key);
        if (g == null) {
            DbBufferData d = base(id);
            // A model with no parent, template or break column: ascending order, topN -1 (all),
            // depth 0, branch -1 (not parallel), no sort columns, sort order -1 (ascending). With
            // no formula queue or context, the tree has one leaf group holding every record.
            g = GroupEngine.build(d, new LeafGroupModel(null, null, null, 0, -1, 0, -1, null, -1), null, null);
            // Cached, so later calls for the id return this same tree object.
            trees.put(key, g);
        }
        return g;
    }

    private DbBufferData base(int id) throws DSException {
        DbBufferData d = (DbBufferData) data.get(Integer.valueOf(id));
        if (d == null)
            throw new DSException(DSException.NO_BASE_QUERY, new Object[] {Integer.valueOf(id)});
        return d;
    }

    public void close() {
        for (java.util.Enumeration e = data.elements(); e.hasMoreElements();)
            ((DbBufferData) e.nextElement()).close();
        data.clear();
        trees.clear();
        queries.clear();
    }

    /** Null: the names of a query of this engine are its fields'. */
    public String[] getUDSMappingNames(int id) {
        return null;
    }

    /** A query of this engine: run gives its records. */
    abstract class Query implements JQuery {
        final int id;
        int baseId = -1;
        JavaFormula formula;
        ParameterValueList params;

        Query(int id) {
            this.id = id;
        }

        public void setBaseId(int id) {
            baseId = id;
        }

        public void setJavaFormula(JavaFormula f) {
            formula = f;
        }

        public void setParameterValues(ParameterValueList values) {
            params = values;
        }

        /**
         * The buffer is closed only when no other id still holds it; closing a condition-less
         * Filter leaves the base's shared buffer open.
         */
        public void close() {
            DbBufferData d = (DbBufferData) data.remove(Integer.valueOf(id));
            trees.remove(Integer.valueOf(id));
            if (d != null && !data.containsValue(d))
                d.close();
        }

        /** The formula object with the query's parameter values. */
        JavaFormula context() {
            // A set formula object is changed in place, gaining the parameters on each call;
            // without one a new JavaFormula is made per call.
            JavaFormula f = formula == null ? new JavaFormula() : formula;
            if (params != null)
                for (java.util.Enumeration e = params.toHashtable().elements(); e.hasMoreElements();)
                    f.setParameter((jet.formula.ParamDesc) e.nextElement());
            return f;
        }

        abstract DbBufferData run() throws DSException;
    }

    /** The records of a catalog query. */
    class Raw extends Query implements JRawDataQuery {
        JetUUniverse universe;
        String dataSource, queryName;
        String[] names = new String[0];
        final RawDataQueryOption option = new RawDataQueryOption();

        Raw(int id) {
            super(id);
        }

        public void setQuery(JetUUniverse universe, String dataSourceName, String queryName) {
            this.universe = universe;
            this.dataSource = dataSourceName;
            this.queryName = queryName;
        }

        public void setMappingNames(String[] names) {
            this.names = names;
        }

        public RawDataQueryOption getOption() {
            return option;
        }

        DbBufferData run() throws DSException {
            // The mapping names become the fields the catalog query is asked for; an empty array
            // is passed when none were set.
            Vector used = new Vector(java.util.Arrays.asList(names));
            try {
                UQueryEngine e = UQueryEngine.createEngine(universe, dataSource, queryName, used, null, null, null, false);
                e.initialize();
                e.setSecurityCondition(option.getSecurityCondition());
                e.setWherePortion(option.getWherePortion());
                // With NoRecord the limit passed is -1, otherwise the option's maximum; parameters
                // go as their hashtable, or null when none were set.
                return e.fetch(option.getResultSet(), params == null ? null : params.toHashtable(),
                        option.isNoRecord() ? -1 : option.getMaxRecords());
            } catch (jet.universe.exception.CannotFindQuery | jet.universe.exception.FldNotFoundInQuery
                    | jet.universe.exception.CannotFindFrmlRefFld x) {
                throw new DSException(DSException.NO_QUERY, new Object[] {x.getMessage()}, x);
            }
        }
    }

    /** One record of formulas over no data. */
    class Dynamic extends Query implements JDynamicQuery {
        DataDescription description;
        SpecialFields special;
        RawDataQueryOption option = new RawDataQueryOption();
        boolean batch;

        Dynamic(int id) {
            super(id);
        }

        public void setDataDescription(DataDescription d) {
            description = d;
        }

        public void setOption(RawDataQueryOption o) {
            option = o;
        }

        public RawDataQueryOption getOption() {
            return option;
        }

        public void setQuery(JetUUniverse universe, String dataSourceName, String queryName) {
            // the record reads no data of the data source: its formulas come with the data description
        }

        public void setMappingNames(String[] names) {
            // the record has the columns of the data description, named as its formulas
        }

        public void setBatchRun(boolean b) {
            batch = b;
        }

        public void setSpecialFields(SpecialFields f) {
            special = f;
        }

        /**
         * Column i of the row takes the type of the i-th column description, so the description
         * must give at least as many column descriptions as formulas.
         */
        DbBufferData run() throws DSException {
            RecordModelInfo info = new RecordModelInfo(description.getColDescs());
            DbBufferData d = new DbBufferData(info, 1, 1, false);
            JetRptFormula[] fs = description.getFormulas();
            DbValue[] row = new DbValue[fs.length];
            for (int i = 0; i < fs.length; i++)
                row[i] = DbValue.makeDbValue(info.getColDescs()[i]);
            ArrayList rows = new ArrayList();
            rows.add(row);
            JavaFormula c = context();
            c.setSpecialFields(special);
            try {
                // computeAll fills the DbValues of row in place; raw then reads those computed
                // values.
                JetRptFormula.computeAll(new Vector(java.util.Arrays.asList(fs)), rows, c);
            } catch (ConditionException e) {
                throw new DSException(DSException.FORMULA_FAILED, new Object[] {e.getMessage()}, e);
            }
            Object[] raw = new Object[row.length];
            for (int i = 0; i < raw.length; i++)
                raw[i] = DbBufferData.raw(row[i]);
            // With NoRecord the formulas are still computed, but the buffer is finished with no
            // record.
            if (!option.isNoRecord())
                d.add(raw);
            // Called after the last add and before the buffer is returned, in the same order as
            // Filter.run.
            d.finish();
            return d;
        }
    }

    /** The records of the base meeting the condition. */
    class Filter extends Query implements JComponentFilterQuery {
        IExpression condition;

        Filter(int id) {
            super(id);
        }

        public void setFilter(IExpression condition) {
            this.condition = condition;
        }

        DbBufferData run() throws DSException {
            DbBufferData in = base(baseId);
            // No condition returns the base's own buffer, not a copy, which is why Query.close
            // checks for sharing.
            if (condition == null)
                return in;
            // The output keeps the base's column descriptions, so records copied by in.get(p)
            // match its layout.
            DbBufferData out = new DbBufferData(new RecordModelInfo(in.getRecordModel().getColDescs()), 512, 8, false);
            JavaFormula c = context();
            jet.dataengine.api.dbbuffer.JRecord r = in.createRecord();
            try {
                // Buffer positions run from 1 to size inclusive.
                for (int p = 1; p <= in.size(); p++) {
                    r.setPosition(p);
                    // The record is refreshed at each new position before the condition reads it
                    // through the context.
                    r.refresh(true);
                    c.setRecord(r);
                    // Only Boolean.TRUE keeps a record; false, null or any other result drops it.
                    if (Boolean.TRUE.equals(condition.eval(c)))
                        out.add(in.get(p));
                }
            } catch (ConditionException e) {
                // The partly filled output is closed before the error propagates, so it is not
                // left open.
                out.close();
                throw new DSException(DSException.FORMULA_FAILED, new Object[] {e.getMessage()}, e);
            }
            out.finish();
            return out;
        }
    }

    /** The group tree of the base's records. */
    class Grouping extends Query implements JGroupQuery {
        GroupModel model;
        FormulaQueue queue;
        GroupQueryOption option = new GroupQueryOption();

        Grouping(int id) {
            super(id);
        }

        public void setGroupModel(GroupModel m) {
            model = m;
        }

        public void setFormulaQueue(FormulaQueue q) {
            queue = q;
        }

        public void setOption(GroupQueryOption o) {
            option = o;
        }

        DbBufferData run() throws DSException {
            // The tree is stored in trees before returning, so getResult hands back this grouped
            // tree rather than building a flat one. The buffer kept under this query's id is the
            // one dataOf gives for the tree.
            Group g = GroupEngine.build(base(baseId), model, queue, context());
            trees.put(Integer.valueOf(id), g);
            return GroupEngine.dataOf(g);
        }
    }
}

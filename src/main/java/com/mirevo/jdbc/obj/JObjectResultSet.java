/*
 * Presents in-memory object collections as a result set that joins them. init runs each table's
 * accessing path to get a collection and groups the columns by table. It orders the tables
 * smallest first, or by join hints when setJoinInfo was called, and builds one record model per
 * table plus a DbBuffer for every table but the last. nextRecord then calls fillNext, which
 * advances the tables like an odometer with table 0 fastest: on the first pass the earlier tables
 * are read from their iterators into buffers, later passes replay the buffers, and the last table
 * is streamed once. Join maps pair buffered row positions so replay can jump to matching rows, and
 * an optional where formula filters each combined row.
 */
package com.mirevo.jdbc.obj;

import com.mirevo.jdbc.ColumnDesc;
import com.mirevo.jdbc.JMetaData;
import com.mirevo.jdbc.JResultSetable;
import com.mirevo.jdbc.UnsupportedException;
import com.mirevo.jdbc.model.AbstractAccessingPath;
import com.mirevo.jdbc.util.DataTools;
import com.mirevo.jdbc.util.DupIntHashtable;
import com.mirevo.jdbc.util.IntCircle;
import com.mirevo.jdbc.util.IntHashtable;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbBit;
import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.DbRecord;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.log.JRLogger;

import toolkit.db.PsqlJoin;

public class JObjectResultSet implements JResultSetable {
    private static JRLogger logger = JRLogger.getLogger(JObjectResultSet.class.getName());
    /**
     * Column descriptions as passed to init; each one's tmp column index is its position here,
     * which nextRecord uses to place values.
     */
    protected ColumnDesc[] descs;
    protected JMetaData meta;
    /**
     * Table names in processing order: index 0 advances fastest in fillNext and the last entry is
     * streamed, not buffered.
     */
    protected String[] tableNames;
    /**
     * Index of the streamed table, tSize - 1; reaching its end ends the result.
     */
    private int lastTable;
    protected int tSize;

    /**
     * Set once no more rows can come: on empty input, when the last table runs out, or after a
     * failure in fillNext.
     */
    protected boolean bEnd = false;

    /**
     * Count of rows returned by nextRecord so far, reported by size.
     */
    protected int iRecNum = 0;
    /**
     * Up joins; rangeTableByJoin replaces this with every join putJoinInfo accepted, from all
     * three vectors, in placement order.
     */
    protected Vector vPsqlJoin;
    /**
     * Down joins; when set, startMap, colB, matchesB and backMap are built.
     */
    protected Vector vPsqlJoin2 = null;
    /**
     * Further up joins, placed after the other two in their given order without ranking.
     */
    protected Vector vPsqlJoin1d = null;
    /**
     * Row count per table; matchRow can cut an entry down when a join runs out of matches.
     */
    private int[] counts;
    /**
     * Next row index to read per table; a value at or past counts[tn] means the table has run out
     * for this round.
     */
    private int[] curIdx;
    private DbRecordModel[] models;
    /**
     * One buffer per table except the last, filled on the first pass and replayed afterwards.
     */
    private DbBuffer[] buffers;
    /**
     * Columns per table in processing order; a column's position here is its cell index in that
     * table's record model.
     */
    private ColumnDesc[][] tableCols;
    /**
     * Live iterators; an entry is set to null once its table has been read through, after which
     * the table is replayed from its buffer.
     */
    private JIterator[] iters;
    /**
     * Number of fillNext calls made; zero marks the first call.
     */
    private int execCount;
    private JetRptFormula rptFormula;
    private JavaFormula formula;
    private DbRecordModel whereModel;
    /**
     * Maps a where-record column index to {table, column} in tableCols, built by
     * mapFormulaColumns.
     */
    private Hashtable formulaMap;
    /**
     * Index of the where-record cell that holds the formula's boolean result.
     */
    private int formulaIdx;
    /**
     * Up-join links: key is the later table index, value the earlier table it joins; getKey looks
     * up the reverse, and the code treats -1 as no entry.
     */
    private IntHashtable endMap;
    /**
     * Down-join links, keyed like endMap.
     */
    private IntHashtable startMap = null;
    /**
     * For a table that has both an up join and a down join, maps it to the down-joined table so
     * that string-keyed matches get recorded.
     */
    private IntHashtable backMap;
    /**
     * Up-join column cell index per table, -1 when none; colB holds the same for down joins.
     */
    private int[] colA;
    private int[] colB;
    /**
     * Per table, the row index of the greatest join value matched so far; fillNext restarts after
     * it.
     */
    private int[] lastMatch;
    /**
     * Per table, the row index of the latest match.
     */
    private int[] lastCell;
    /**
     * Per later table of an up join, maps a buffer row position of that table to the matched row
     * indexes of its partner.
     */
    private DupIntHashtable[] matchesA;
    /**
     * Per table, either a DupIntHashtable of row positions or a Hashtable from a join value's
     * string to an IntCircle of row positions.
     */
    private Object[] matchesB;
    /**
     * Per table, the queue of matching row indexes still to visit during replay.
     */
    private IntCircle[] pending;
    /**
     * Per table, the greatest join value matched so far, paired with lastMatch.
     */
    private DbValue[] lastValue;

    /**
     * Optional buffer settings from setDbBufferInfo: slot 0 equal to 1 gives a flag, and slots 1
     * and 2 are passed to DbBuffer for large tables.
     */
    protected int[] dbBufferInfo;

    public void init(ColumnDesc[] columnDescs) throws SQLException {
        descs = columnDescs;
        meta = new JMetaData(columnDescs);
        boolean bIsEmpty = true;
        Hashtable collectMap = new Hashtable();
        int idx = 0;
        Hashtable tables = new Hashtable(6);
        for (int i = 0; i < columnDescs.length; i++) {
            ColumnDesc columnDesc = columnDescs[i];
            // Remembers the column's position in the caller's array; nextRecord uses it to bind
            // output slots.
            columnDesc.setTmpColumnIndex(i);
            String tableName = columnDesc.getTableName();
            Object[] tableInfo = (Object[]) collectMap.get(tableName);
            // First column of a table: run the table's accessing path once and record {size,
            // collection, columns}.
            if (tableInfo == null) {
                tableInfo = new Object[3];
                try {
                    Object obj = columnDesc.getParent().getDirectAccessingPath().exec();
                    JCollection collection = null;
                    // Accepts a JCollection as is, or wraps a Vector or another Collection; a null
                    // or any other result leaves the collection null and the size 0, which makes
                    // the whole result empty.
                    try {
                        collection = (JCollection) obj;
                    } catch (Throwable thr) {
                        try {
                            collection = new VCollection((Vector) obj);
                        } catch (Throwable thrown) {
                            try {
                                collection = new CCollection((Collection) obj);
                            } catch (Throwable throwable) {
                                //Ignore!
                            }
                        }
                    }
                    int size = 0;
                    if (collection != null) {
                        size = collection.size();
                        // The first column resets the flag and every later table ORs into it, so a
                        // single empty or missing table empties the result: sizes 5, 0, 7 give
                        // true.
                        if (i == 0) {
                            bIsEmpty = size == 0;
                        } else {
                            bIsEmpty = size == 0 || bIsEmpty;
                        }
                    } else {
                        bIsEmpty = true;
                    }
                    tableInfo[0] = new Integer(size);
                    tableInfo[1] = collection;
                    Vector columns = new Vector(1);
                    columnDesc.setColumnIndex(0);
                    // Tables are numbered by first appearance: the first table seen gets 0, the
                    // next one 1.
                    idx = tables.size();
                    columnDesc.setTableIndex(idx);
                    tables.put(tableName, new Integer(idx));
                    columns.addElement(columnDesc);
                    tableInfo[2] = columns;
                    collectMap.put(tableName, tableInfo);
                } catch (ClassNotFoundException e) {
                    if (logger.isErrorEnabled())
                        logger.error("", e);
                    throw new SQLException(e.getMessage());
                } catch (IllegalAccessException e) {
                    if (logger.isErrorEnabled())
                        logger.error("", e);
                    throw new SQLException(e.getMessage());
                } catch (InvocationTargetException e) {
                    if (logger.isErrorEnabled())
                        logger.error("", e);
                    throw new SQLException(e.getTargetException().getMessage());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    throw new SQLException(e.getMessage());
                }
            } else {
                // Later column of a known table: its column index is the current column count, and
                // a column equal to one already listed is not appended again.
                Vector columns = (Vector) tableInfo[2];
                columnDesc.setColumnIndex(columns.size());
                idx = ((Integer) tables.get(tableName)).intValue();
                columnDesc.setTableIndex(idx);
                if (columns.indexOf(columnDesc) == -1)
                    columns.addElement(columnDesc);
            }
        }
        // With bEnd set, nextRecord returns false at once and no fetch structures are built.
        if (bIsEmpty) {
            bEnd = true;
        } else {
            tSize = collectMap.size();
            lastTable = tSize - 1;
            // Ordering must come first, because initFetchData builds iterators, models and buffers
            // in tableNames order.
            rangTable(collectMap);
            initFetchData(collectMap);
        }
        if (logger.isDebugEnabled() && tSize > 1) {
        }
    }

    /**
     * Orders tables by row count, then lets the join hints reorder them when any were given.
     */
    protected void rangTable(Hashtable collectMap) {
        Hashtable sizeMap = rangeTableBySize(collectMap);
        if (vPsqlJoin != null || vPsqlJoin2 != null)
            rangeTableByJoin(collectMap, sizeMap);
    }

    /**
     * Insertion sort of table names by row count, smallest first; ties keep enumeration order
     * because a shift needs a strictly smaller size. Sizes A=5, B=2, C=9, enumerated in that
     * order, give B, A, C. Returns table name to row count.
     */
    protected final Hashtable rangeTableBySize(Hashtable collectMap) {
        int[] ary = new int[tSize];
        Hashtable sizeMap = new Hashtable(tSize);
        Enumeration enu = collectMap.keys();
        int idx = 0;
        tableNames = new String[tSize];
        while (enu.hasMoreElements()) {
            String key = (String) enu.nextElement();
            Object[] val = (Object[]) collectMap.get(key);
            int size = ((Integer) val[0]).intValue();
            sizeMap.put(key, new Integer(size));
            boolean bIsIn = false;
            // Finds the first slot whose size is larger and shifts the later entries right to make
            // room.
            for (int j = 0; j < idx & !bIsIn; j++) {
                if (size < ary[j]) {
                    for (int k = idx; k > j; k--) {
                        ary[k] = ary[k - 1];
                        tableNames[k] = tableNames[k - 1];
                    }
                    ary[j] = size;
                    tableNames[j] = key;
                    bIsIn = true;
                }
            }
            if (!bIsIn) {
                tableNames[idx] = key;
                ary[idx] = size;
            }
            idx++;
        }
        return sizeMap;
    }

    /**
     * Allocates the join bookkeeping, with -1 meaning no column or no match; the down-join parts
     * exist only when down joins were given.
     */
    protected void initJoinData() {
        colA = new int[tSize];
        lastMatch = new int[tSize];
        lastCell = new int[tSize];
        matchesA = new DupIntHashtable[tSize];
        counts = new int[tSize];
        for (int i = 0; i < tSize; i++) {
            colA[i] = -1;
            lastMatch[i] = -1;
            lastCell[i] = -1;
        }
        endMap = new IntHashtable(vPsqlJoin.size());
        if (vPsqlJoin2 != null) {
            startMap = new IntHashtable(vPsqlJoin2.size());
            colB = new int[tSize];
            for (int i = 0; i < tSize; i++)
                colB[i] = -1;
            matchesB = new Object[tSize];
        }
        // pending and lastValue have one slot for each table except the last.
        pending = new IntCircle[lastTable];
        for (int i = 0; i < lastTable; i++)
            pending[i] = null;

        lastValue = new DbValue[lastTable];
    }

    /**
     * Builds each table's iterator, row count, columns and record model in tableNames order, plus
     * a buffer for every table but the last.
     */
    protected void initFetchData(Hashtable collectMap) {
        boolean bIsEmpty = true;
        counts = new int[tSize];
        iters = new JIterator[tSize];
        models = new DbRecordModel[tSize];
        buffers = new DbBuffer[tSize - 1];
        tableCols = new ColumnDesc[tSize][];
        curIdx = new int[tSize];
        for (int i = 0; i < tSize; i++) {
            String tableName = (String) tableNames[i];
            curIdx[i] = 0;

            Object[] tableInfo = (Object[]) collectMap.get(tableName);
            JCollection coll = (JCollection) tableInfo[1];
            JIterator it = coll.getIterator();
            iters[i] = it;

            int count = ((Integer) tableInfo[0]).intValue();
            counts[i] = count;
            Vector cols = (Vector) tableInfo[2];
            DbColDesc[] colDescs = new DbColDesc[cols.size()];
            tableCols[i] = new ColumnDesc[colDescs.length];
            for (int j = 0; j < colDescs.length; j++) {
                tableCols[i][j] = (ColumnDesc) cols.elementAt(j);
                colDescs[j] = tableCols[i][j].createDbColDesc();
            }
            models[i] = new DbRecordModel(colDescs, (Groupable) null);
            // Only earlier tables are buffered; the last is streamed once and never replayed.
            if (i < counts.length - 1) {
                // Large tables get a buffer built from dbBufferInfo when it is present, and have
                // wait-fetch turned off.
                boolean bIsLarge = isLarge(models[i].getColDescs(), count);

                if (dbBufferInfo != null && bIsLarge)
                    buffers[i] = new DbBuffer(dbBufferInfo[0] == 1, models[i], 0, dbBufferInfo[1], dbBufferInfo[2]);
                else
                    buffers[i] = new DbBuffer(models[i], bIsLarge);
                if (bIsLarge)
                    buffers[i].setNeedWaitFetch(false);
            }
        }
        // Formula columns can only be mapped now that tableCols exists.
        if (rptFormula != null && whereModel != null)
            mapFormulaColumns(whereModel.getColDescs(), tableCols);
    }

    /**
     * Reorders tableNames so that joined tables sit next to their partners: ranked up joins first,
     * then ranked down joins, then the extra up joins, then, in size order, any tables no join
     * named.
     */
    protected void rangeTableByJoin(Hashtable collectMap, Hashtable sizeMap) {
        initJoinData();
        int idx = 0;

        // old holds the size order; putJoinInfo blanks each name it places, so the names left over
        // are the unplaced tables.
        String[] old = new String[tSize];
        System.arraycopy(tableNames, 0, old, 0, tSize);
        if (vPsqlJoin != null) {
            int count = vPsqlJoin.size();
            PsqlJoin[] joins = rangePsqlJoin(vPsqlJoin, sizeMap);
            tableNames = new String[tSize];
            vPsqlJoin = new Vector(count);

            for (int i = 0; i < count; i++)
                idx = putJoinInfo(joins[i], old, idx, collectMap, true);
        }
        if (vPsqlJoin2 != null) {
            int count = vPsqlJoin2.size();
            // Placed tables count as size 0, so down joins that touch them rank first.
            for (int i = 0; i < idx; i++)
                sizeMap.put(tableNames[i], new Integer(0));
            PsqlJoin[] joins = rangePsqlJoin(vPsqlJoin2, sizeMap);
            backMap = new IntHashtable(count);
            for (int i = 0; i < count; i++)
                idx = putJoinInfo(joins[i], old, idx, collectMap, false);
        }
        if (vPsqlJoin1d != null) {
            int size = vPsqlJoin1d.size();
            for (int i = 0; i < size; i++)
                idx = putJoinInfo((PsqlJoin) vPsqlJoin1d.elementAt(i), old, idx, collectMap, true);
        }
        // Appends each name still left in old, in size order, after the joined tables.
        if (idx < tSize) {
            for (int i = 0; i < tSize; i++) {
                String tmp = old[i];
                if (tmp.length() > 0) {
                    tableNames[idx] = tmp;
                    idx++;
                }
            }
        }
    }

    /**
     * Places the tables of one join from position idx, records which cell each side joins on and
     * which table links to which, and returns the next free position. A join whose two tables are
     * both placed already is skipped and idx is returned unchanged.
     */
    protected int putJoinInfo(PsqlJoin join, String[] tmps, int idx, Hashtable collectMap, boolean bIsUp) {
        int tmpIdx = -1;
        String fromTN = join.getTableFrom().name;
        String toTN = join.getTableTo().name;
        // An index above -1 means the table is not placed yet; blanking it ensures it is placed
        // only once.
        int fromIdx = getIndexOfAry(fromTN, tmps);
        if (fromIdx > -1)
            tmps[fromIdx] = "";
        int toIdx = getIndexOfAry(toTN, tmps);
        if (toIdx > -1)
            tmps[toIdx] = "";
        if (fromIdx == -1 && toIdx == -1)
            return idx;
        vPsqlJoin.addElement(join);
        //Put column data.
        int inColIDX = getColIndex(join.getColumnTo().name, (Vector) ((Object[]) collectMap.get(toTN))[2]);
        int outColIDX = getColIndex(join.getColumnFrom().name, (Vector) ((Object[]) collectMap.get(fromTN))[2]);

        int inCount = ((Integer) ((Object[]) collectMap.get(toTN))[0]).intValue();
        int outCount = ((Integer) ((Object[]) collectMap.get(fromTN))[0]).intValue();
        // Neither table is placed: the one earlier in size order goes first, and the second is
        // linked back to it, with idx + 1 mapped to idx.
        if (fromIdx > -1 && toIdx > -1) {
            if (fromIdx < toIdx) {
                tableNames[idx] = fromTN;
                tableNames[idx + 1] = toTN;
                if (bIsUp) {
                    endMap.put(idx + 1, idx);
                    matchesA[idx + 1] = new DupIntHashtable(inCount);
                    colA[idx] = outColIDX;
                    colA[idx + 1] = inColIDX;
                } else {
                    startMap.put(idx + 1, idx);
                    matchesB[idx + 1] = new DupIntHashtable(outCount);
                    colB[idx] = outColIDX;
                    colB[idx + 1] = inColIDX;
                }
            } else {
                tableNames[idx] = toTN;
                tableNames[idx + 1] = fromTN;
                if (bIsUp) {
                    endMap.put(idx + 1, idx);
                    matchesA[idx + 1] = new DupIntHashtable(outCount);
                    colA[idx] = inColIDX;
                    colA[idx + 1] = outColIDX;
                } else {
                    startMap.put(idx + 1, idx);
                    matchesB[idx + 1] = new DupIntHashtable(outCount);
                    colB[idx] = inColIDX;
                    colB[idx + 1] = outColIDX;
                }
            }
            idx = idx + 2;
        } else if (fromIdx > -1) {
            tmpIdx = getIndexOfAry(toTN, tableNames);
            tableNames[idx] = fromTN;
            if (bIsUp) {
                endMap.put(idx, tmpIdx);
                matchesA[idx] = new DupIntHashtable(outCount);
                colA[idx] = outColIDX;
            } else {
                // A down join is linked only if the placed table has no down-join column yet or
                // uses the same one; the new table is placed either way.
                if (colB[tmpIdx] == -1 || colB[tmpIdx] == inColIDX) {
                    startMap.put(idx, tmpIdx);
                    // When the placed table also takes part in an up join, values are matched by
                    // string through a Hashtable stored at the later table that up-joins to it, or
                    // at tmpIdx itself when none does.
                    if (endMap.get(tmpIdx) != -1 || endMap.contains(tmpIdx)) {
                        backMap.put(tmpIdx, idx);
                        int tmp = endMap.getKey(tmpIdx);
                        if (tmp != -1)
                            matchesB[tmp] = new Hashtable(inCount);
                        else
                            matchesB[tmpIdx] = new Hashtable(inCount);
                    }

                    matchesB[idx] = new DupIntHashtable(outCount);

                    colB[tmpIdx] = inColIDX;
                    colB[idx] = outColIDX;
                }
            }
            idx++;
        } else if (toIdx > -1) {
            tmpIdx = getIndexOfAry(fromTN, tableNames);
            tableNames[idx] = toTN;
            if (bIsUp) {
                endMap.put(idx, tmpIdx);
                matchesA[idx] = new DupIntHashtable(inCount);
                colA[idx] = inColIDX;
            } else {
                if (colB[tmpIdx] == -1 || colB[tmpIdx] == outColIDX) {
                    startMap.put(idx, tmpIdx);
                    if (endMap.get(tmpIdx) != -1 || endMap.contains(tmpIdx)) {
                        backMap.put(tmpIdx, idx);
                        int tmp = endMap.getKey(tmpIdx);
                        if (tmp != -1)
                            matchesB[tmp] = new Hashtable(outCount);
                        else
                            matchesB[tmpIdx] = new Hashtable(outCount);
                    }

                    matchesB[idx] = new DupIntHashtable(inCount);

                    colB[tmpIdx] = outColIDX;
                    colB[idx] = inColIDX;
                }
            }
            idx++;
        }
        return idx;
    }

    /**
     * Insertion sort of joins by the summed row counts of their two tables, smallest first, with
     * ties in input order. Joins sized 10+4, 2+3 and 6+6 come out with totals 5, 12, 14.
     */
    protected PsqlJoin[] rangePsqlJoin(Vector joins, Hashtable sizeMap) {
        int count = joins.size();
        PsqlJoin[] result = new PsqlJoin[count];
        int[] ary = new int[count];
        int idx = 0;
        for (int i = 0; i < count; i++) {
            PsqlJoin join = (PsqlJoin) joins.elementAt(i);
            int size = ((Integer) sizeMap.get(join.getTableFrom().name)).intValue()
                    + ((Integer) sizeMap.get(join.getTableTo().name)).intValue();
            boolean bIsIn = false;
            for (int j = 0; j < i & !bIsIn; j++) {
                if (size < ary[j]) {
                    for (int k = i; k > j; k--) {
                        ary[k] = ary[k - 1];
                        result[k] = result[k - 1];
                    }
                    ary[j] = size;
                    result[j] = join;
                    bIsIn = true;
                }
            }
            if (!bIsIn) {
                result[i] = join;
                ary[i] = size;
            }
        }
        return result;
    }

    /**
     * Position of the first column with exactly this name, or -1.
     */
    protected static int getColIndex(String name, Vector cols) {
        int result = -1;
        for (int i = 0; i < cols.size(); i++) {
            if (((ColumnDesc) cols.elementAt(i)).getColName().equals(name)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Position of the first exact match, or -1.
     */
    protected static int getIndexOfAry(String value, String[] ary) {
        for (int i = 0; i < ary.length; i++)
            if (ary[i].equals(value))
                return i;
        return -1;
    }

    /**
     * True when summed column precision times row count exceeds 262144; precisions 10, 20 and 50
     * with 4000 rows give 320000, so the table counts as large.
     */
    boolean isLarge(DbColDesc[] cds, int count) {
        int bytes = 0;
        for (int i = 0; i < cds.length; i++)
            bytes += cds[i].getPrecision();
        return (bytes * count) > (256 * 1024);
    }

    public ColumnDesc[] getColDescs() throws SQLException {
        return descs;
    }

    /**
     * Random access is not supported; rows come only through nextRecord.
     */
    public void getRecord(DbValue[] dbValues, int idx) throws SQLException {
        throw new UnsupportedException();
    }

    public boolean nextRecord(DbValue[] dbValues) throws SQLException {
        if (bEnd)
            return false;
        // On the first call, each output slot is bound to the model cell object for its column,
        // found by tmp column index, so later changes to those cells show through without copying.
        if (execCount == 0) {
            for (int i = 0; i < tableCols.length; i++) {
                DbValue[] models = this.models[i].currentRecord.getValueArray();
                for (int j = 0; j < tableCols[i].length; j++)
                    dbValues[tableCols[i][j].getTmpColumnIndex()] = models[j];
            }
        }
        boolean bFill;
        // fillNext returns false both for rows that a join or the formula rejects and for startup
        // calls that only fill buffers, so it is called until a row is found or bEnd is set.
        do {
            bFill = fillNext();
            execCount++;

            if (bFill)
                iRecNum++;
            if (!bFill && bEnd)
                return false;
        } while (!bFill);

        return true;
    }

    public JMetaData getMetaData() throws SQLException {
        return this.meta;
    }

    /**
     * Rows returned so far, not the total the tables would yield.
     */
    public int size() throws SQLException {
        return iRecNum;
    }

    /**
     * Links each where-record column that has a real column name to the table column whose
     * TABLE_COLUMN name matches it, ignoring case; for table orders and column id the name
     * compared is ORDERS_ID. Also finds the cell that holds the formula's result.
     */
    private void mapFormulaColumns(DbColDesc[] cols, ColumnDesc[][] tbCols) {
        int j;
        int parent;
        int idx = 0;
        boolean bIsIn = false;

        String formName = rptFormula.getColDesc().getColName();
        formulaMap = new Hashtable(cols.length - 2);

        for (int i = 0; i < cols.length; i++) {
            DbColDesc tmpCD = cols[i];
            String pCD = tmpCD.getRealColName();
            if (pCD != null) {
                pCD = pCD.toUpperCase();
                // Stops at the first matching table column.
                for (j = 0, idx = 0, bIsIn = false; j < tbCols.length & !bIsIn; j++) {
                    for (idx = 0; idx < tbCols[j].length & !bIsIn; idx++) {
                        ColumnDesc tmpDesc = tbCols[j][idx];
                        StringBuffer buf = new StringBuffer();
                        buf.append(tmpDesc.getTableName()).append("_").append(tmpDesc.getColName());
                        String colName = buf.toString().toUpperCase();

                        if (pCD.compareTo(colName) == 0) {
                            parent = j;
                            formulaMap.put(new Integer(tmpCD.getColIndex()), new int[]{parent, idx});
                            bIsIn = true;
                        }
                    }
                }
            } else if (tmpCD.getColName() != null && tmpCD.getColName().equals(formName)) {
                formulaIdx = i;
            }
        }
    }

    /**
     * Evaluates the column's accessing path on one row object and stores the result in the given
     * cell. If the path has default values whose first slot is empty, the column index is written
     * there once and kept. Reflection failures become SQLException.
     */
    private void setColumnValue(Object obj, ColumnDesc col, DbValue dbv, int colIndex) throws SQLException {
        try {
            AbstractAccessingPath aap = col.getAccessingPath();
            Object[] defs = aap.getDefaultValues();
            if (defs != null) {
                if (defs[0] == null) {
                    defs[0] = new Integer(colIndex);
                    aap.setDefaultValues(defs);
                }
            }
            Object result = aap.deepExec(obj);
            DataTools.setObject(dbv, result);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Join cell of the table's current record, using the up-join column when isA and the down-join
     * column otherwise.
     */
    private DbValue currentCell(int tn, boolean isA) {
        return models[tn].currentRecord.getCell(isA ? colA[tn] : colB[tn]);
    }

    /**
     * Join cell of a buffered row, read after moving the buffer's current record to that row.
     */
    private DbValue recordCell(int tn, int index, boolean isA) {
        return positionRecord(tn, index).getCell(isA ? colA[tn] : colB[tn]);
    }

    /**
     * Moves the buffer's current record to the row index and refreshes it, so cell reads from it
     * show that row.
     */
    private Record positionRecord(int tn, int index) {
        Record r = buffers[tn].getRecordModel().currentRecord;
        r.setRecordIndex(index);
        r.refresh(true);
        return r;
    }

    /**
     * Reads from the buffer once the table replays, otherwise from the row last read from the
     * iterator.
     */
    private DbValue cellFor(int tn, int index, boolean isA) {
        DbValue cell;
        if (isExhausted(tn)) {
            cell = recordCell(tn, index, isA);
        } else
            cell = currentCell(tn, isA);
        return cell;
    }

    /**
     * Buffer end position; matchRow stores it as the slot of the row about to be added.
     */
    private int currentEnd(int tn) {
        return buffers[tn].getCurrentEnd();
    }

    /**
     * During replay, looks up the partner rows that matched row curIdx[tn] and positions both
     * tables on the first of them. The partner's curIdx jumps to the second match, or to its count
     * when there is none; returns false when no match was recorded.
     */
    private boolean advanceMatch(int tn, boolean isA) {
        boolean r = true;
        int index = curIdx[tn];

        int sn;
        DupIntHashtable dih;
        if (isA) {
            sn = endMap.get(tn);
            dih = matchesA[tn];
        } else {
            sn = startMap.get(tn);
            dih = (DupIntHashtable) matchesB[tn];
        }
        pending[sn] = dih.getAll(index);
        pending[sn].reStart();

        int tmp = pending[sn].hasNext() ? pending[sn].next() : counts[sn];

        curIdx[sn] = pending[sn].hasNext() ? pending[sn].next() : counts[sn];
        if (tmp < counts[sn]) {
            recordCell(sn, tmp, isA);

            recordCell(tn, index, isA);
        } else
            r = false;

        return r;
    }

    /**
     * Adds indexes[0] to the circle kept for the value's string, redirecting to the later up-join
     * table when one links to tn; an index already present is not added twice.
     */
    private void addMatchIndex(int tn, DbValue value, int[] indexes) {
        int tmp = endMap.getKey(tn);
        if (tmp != -1) tn = tmp;
        Hashtable matchMap = (Hashtable) matchesB[tn];
        Object obj = value.toString();
        IntCircle circle = (IntCircle) matchMap.get(obj);
        if (circle == null) {
            circle = new IntCircle();
            circle.addElement(indexes[0]);
        } else if (!circle.contains(indexes[0]))
            circle.addElement(indexes[0]);
        matchMap.put(obj, circle);
    }

    /**
     * Looks up the value's string in the same map; on a hit returns the first row index and queues
     * the whole circle in pending, otherwise returns -1.
     */
    private int findMatchIndex(int tn, DbValue value) {
        int result = -1;
        int tmp = endMap.getKey(tn);
        if (tmp != -1) tn = tmp;
        Object obj = value.toString();
        IntCircle circle = (IntCircle) ((Hashtable) matchesB[tn]).get(obj);
        if (circle != null && circle.size() > 0) {
            result = circle.elementAt(0);
            pending[tn] = circle;
        }
        return result;
    }

    /**
     * Compares the current join cell of tn with that of its earlier partner sn. On equality it
     * advances lastMatch and lastValue only when the value grew, always sets lastCell, and for
     * buffered tables records that tn's last buffered row matched sn's current index.
     */
    private int compareJoinKey(int tn) {
        int sn = endMap.get(tn);
        DbValue v1 = currentCell(tn, true);
        DbValue v2 = currentCell(sn, true);
        int flag = v1.compareTo(v2);

        if (flag == 0) {
            if (lastValue[sn] == null || lastValue[sn].compareTo(v2) == -1) {
                lastMatch[sn] = curIdx[sn];
                lastValue[sn] = v2;
            }

            lastCell[sn] = curIdx[sn];
            if (tn < lastTable)
                recordMatch(tn, -1, currentEnd(tn) - 1);
        }
        return flag;
    }

    /**
     * Stores that row value2 of this table matched row value1 of its partner, where -1 means the
     * partner's current index. With down joins, the string-keyed maps of this table and of its
     * partner are also updated when backMap names them.
     */
    private void recordMatch(int table, int value1, int value2) {
        int sn = endMap.get(table);

        if (value1 == -1) value1 = curIdx[sn];

        int tmp = -1;
        Object key = null;

        matchesA[table].put(value2, value1);

        if (startMap != null) {
            if (backMap.get(table) != -1)
                addMatchIndex(table, currentCell(table, false), new int[]{value2});
            if (backMap.get(sn) != -1)
                addMatchIndex(sn, cellFor(sn, value1, false), new int[]{value2});
        }
    }

    /**
     * True once the iterator is dropped or the read index is past the row count, so rows must come
     * from the buffer.
     */
    private boolean isExhausted(int tn) {
        return iters[tn] == null || curIdx[tn] >= counts[tn];
    }

    /**
     * When both tables of an up join are replaying, queues their matching rows and positions both
     * on the first match. Then positions every other table that up-joins to the lower of the two
     * on its first match, except master. Returns the row chosen for tn, and does nothing while
     * either table still reads from its iterator.
     */
    private int alignJoin(int tn, int sn, int index, int newIndex, int master) {
        if (isExhausted(tn) && isExhausted(sn)) {
            int tmp;
            // With newIndex, the earlier table's queue is read from the later table's map at
            // newIndex.
            if (newIndex != -1) {
                if (tn > sn) {
                    pending[sn] = matchesA[tn].getAll(newIndex);
                } else {
                    pending[tn] = matchesA[sn].getAll(newIndex);
                }
            } else {
                // Without newIndex: if tn is the later table it keeps index and sn gets all rows
                // matched to it; otherwise sn's queue is the rows mapped to index, and tn's queue
                // holds the matches of the first of them.
                IntCircle key = new IntCircle(1);
                if (tn > sn) {
                    key.addElement(index);
                    pending[tn] = key;
                    pending[sn] = matchesA[tn].getAll(index);
                } else {
                    pending[sn] = matchesA[sn].getKeys(index);
                    key = pending[sn];
                    tmp = key.first();
                    pending[tn] = matchesA[sn].getAll(tmp);
                }
            }
            index = pending[tn].first();
            newIndex = pending[sn].first();
            curIdx[tn] = index;
            positionRecord(tn, index);
            lastMatch[tn] = index;
            lastCell[tn] = index;

            curIdx[sn] = newIndex;
            positionRecord(sn, newIndex);
            lastMatch[sn] = newIndex;
            lastCell[sn] = newIndex;

            // Other later tables linked to the lower index follow its new position.
            int key = tn > sn ? sn : tn;
            IntCircle circle = endMap.getKeys(key);
            circle.removeElement(key == tn ? sn : tn);
            circle.removeElement(master);

            for (int i = 0; i < circle.size(); i++) {
                tmp = circle.elementAt(i);
                DupIntHashtable hash = matchesA[tmp];
                pending[tmp] = hash.getAll(curIdx[key]);
                int first = pending[tmp].first();
                positionRecord(tmp, first);
                curIdx[tmp] = first;
            }

            // The lower table's read index moves to its next queued match, or to its count when
            // none is left.
            curIdx[key] = pending[key].hasNext() ? pending[key].next() : counts[key];

        }
        return index;
    }

    /**
     * Partner of a table through an up join in either direction, or -1.
     */
    private int joinPartner(int sn) {
        int tn = endMap.get(sn);
        if (tn == -1)
            tn = endMap.getKey(sn);

        return tn;
    }

    /**
     * Reads rows from tn's iterator until one joins with the buffered partner, then fills that row
     * and records the match. For up joins both sides only move forward, as in a merge of two lists
     * ordered by join value; for down joins the value's string is looked up in the match map. When
     * no match is found, the partner position is restored, and for buffered tables the buffer is
     * finished and the iterator dropped.
     */
    private boolean matchRow(int tn, JIterator iter, boolean isA) throws SQLException {
        boolean bIsMatch = false;
        int sn = isA ? endMap.get(tn) : startMap.get(tn);
        int dest = curIdx[tn];
        int src = lastMatch[sn] == -1 ? 0 : lastMatch[sn];
        // position of the partner table to restore when no match is found
        int srcStart = src;

        // Starts comparing at the partner's last matched row, so earlier rows are not visited
        // again.
        DbValue sv = cellFor(sn, src, isA);

        int colIndex = isA ? colA[tn] : colB[tn];
        DbValue[] cells = models[tn].currentRecord.getValueArray();
        DbValue tv = cells[colIndex];
        ColumnDesc col = tableCols[tn][colIndex];
        // Only the join column is read at first; the other columns are filled only for a matching
        // row.
        Object obj = iter.next();
        setColumnValue(obj, col, tv, colIndex);
        int flag = -1;

        if (isA) {
            do {
                flag = tv.compareTo(sv);

                // Smaller value: next row of tn. Larger value: step the partner until its value is
                // not smaller. For tn values 3, 5 against partner 1, 5: 3 beats 1, so the partner
                // steps to 5; 3 is smaller, so tn steps to 5; equal ends the loop.
                if (flag == -1) {
                    dest++;
                    if (dest == counts[tn]) break;
                    obj = iter.next();
                    setColumnValue(obj, col, tv, colIndex);
                }
                if (flag == 1) {
                    while (++src < counts[sn]) {
                        sv = recordCell(sn, src, true);
                        flag = tv.compareTo(sv);
                        if (flag != 1)
                            break;
                    }
                }
            } while (flag != 0 && src != counts[sn] && dest != counts[tn]);
        } else {
            DbValue value = tv;
            int index = findMatchIndex(sn, value);
            // The queues of the partner and of its up-join partner are cleared before the search;
            // a hit in findMatchIndex refills one.
            pending[sn] = null;
            int sn3 = joinPartner(sn);
            pending[sn3] = null;

            // Moves through tn's rows until one value's string is in the match map or the rows run
            // out.
            while ((index = findMatchIndex(sn, value)) == -1) {
                if (iter.hasNext()) {
                    obj = iter.next();
                    setColumnValue(obj, col, tv, colIndex);
                    dest++;
                } else {
                    dest = counts[tn];
                }

                if (dest == counts[tn]) break;
            }

            if (index != -1) {
                flag = 0;
                src = alignJoin(sn, sn3, src, index, tn);
            }
        }

        // Matched: fill every non-discarded column from the same row object.
        if (flag == 0) {
            bIsMatch = true;
            for (int i = 0; i < tableCols[tn].length; i++) {
                col = tableCols[tn][i];
                if (!col.isDiscard())
                    setColumnValue(obj, col, cells[i], i);
            }

            // For a buffered table, remember which partner row this new buffer row matched; on the
            // first fillNext call the position is 0.
            if (tn < lastTable) {
                int value = execCount == 0 ? 0 : currentEnd(tn);
                if (isA)
                    recordMatch(tn, src, value);
                else
                    ((DupIntHashtable) matchesB[tn]).put(value, src);
            }
            // Keeps a third table joined to the partner aligned; otherwise the partner resumes
            // after the matched row, and lastMatch advances only if the value grew.
            if (isA) {
                int sn2 = joinPartner(sn);
                if (sn2 != -1 && sn2 != tn)
                    alignJoin(sn, sn2, src, -1, tn);
                else {
                    curIdx[sn] = src + 1;

                    if (lastValue[sn] == null || lastValue[sn].compareTo(sv) == -1) {
                        lastMatch[sn] = src;
                        lastValue[sn] = sv;
                    }
                    lastCell[sn] = src;
                }
            }
            curIdx[tn] = dest + 1;

        } else {
            // No match: return the partner to where the search started.
            positionRecord(sn, srcStart);

            int index = -1;
            // A buffered table ends here: its last buffered row becomes current and the iterator
            // is dropped, so the table switches to replay.
            if (tn < lastTable) {
                index = currentEnd(tn) - 1;
                if (index >= 0)
                    positionRecord(tn, index);

                buffers[tn].finish();
                iters[tn] = null;
            }

            // Both row counts are cut to the rows reached, so replay stops there.
            if (isA) {
                counts[sn] = lastCell[sn] + 1;
                counts[tn] = tn < lastTable ? currentEnd(tn) + 1 : curIdx[tn];

                curIdx[tn] = counts[tn];
                curIdx[sn] = counts[sn];
            } else {
                curIdx[tn] = dest + 1;
            }

            // Running out on the last table ends the result.
            if (tn == lastTable && curIdx[tn] >= counts[tn])
                bEnd = true;
        }

        return bIsMatch;
    }

    /**
     * Next queued match when a queue exists, else the next row; an empty queue gives the row
     * count, which marks the table exhausted.
     */
    private int nextIndex(int tn) {
        int tmp;
        if (pending[tn] != null) {
            tmp = pending[tn].hasNext() ? pending[tn].next() : counts[tn];
        } else {
            tmp = curIdx[tn] + 1;
        }
        return tmp;
    }

    /**
     * Moves to the next row combination and returns whether it is a row to return. Tables are
     * visited from 0 upward and the loop stops at the first table that moved, so table 0 changes
     * fastest and a table that runs out wraps and carries to the next one. With tables of 2 and 3
     * rows, the first two calls read table 0 into its buffer and return false; the third returns
     * rows (0,0), then (1,0), (0,1) follow.
     */
    protected boolean fillNext() throws SQLException {
        try {
            boolean bFound;
            boolean bIsNull = true;
            boolean bUsePop = false;
            DbRecord formModel = null;
            boolean bResult = true;
            if (whereModel != null)
                formModel = (DbRecord) whereModel.currentRecord;
            for (int tn = 0; tn < tSize; tn++) {
                bFound = true;
                int index = curIdx[tn];
                JIterator iter = iters[tn];
                // Table tn ran out this round: wrap it and carry to the next table.
                if (index >= counts[tn]) {
                    // A buffered table ending its first pass finishes its buffer; the last table
                    // ending ends the result.
                    if (iter != null && tn < lastTable) {
                        buffers[tn].finish();
                    } else if (tn == lastTable) {
                        bEnd = true;
                        return false;
                    }
                    int sn;
                    // When a later table up-joins to this one and still reads from its iterator,
                    // restart just after the last matched row, so earlier rows are not compared
                    // again; otherwise restart at 0. lastMatch 4 with 10 rows restarts at 5.
                    if (endMap != null && endMap.getKey(tn) != -1) {
                        sn = endMap.getKey(tn);

                        index = ((isExhausted(sn) || lastMatch[tn] + 1 >= counts[tn]) ? 0 : lastMatch[tn] + 1);
                        // On the table's first wrap, the match marks of all faster tables are
                        // cleared.
                        if (iter != null)
                            for (int i = 0; i < tn; i++) {
                                lastMatch[i] = -1;
                                lastCell[i] = -1;
                            }
                    } else {
                        index = 0;
                    }
                    positionRecord(tn, index);

                    if (iters[tn] != null) {
                        iters[tn] = null;
                    }

                    iter = null;
                    // The wrapped table now sits on row index, and reading resumes after it.
                    curIdx[tn] = index + 1;

                    // No break: the carry moves on to the next table.
                    bIsNull = false;
                } else {
                    // Replay from the buffer; joined tables move to their next matching row
                    // instead of simply the next row.
                    if (iter == null) {
                        bUsePop = false;

                        if (endMap != null) {
                            // Later side of an up join: take the next queued partner match, or
                            // look one up.
                            if (endMap.get(tn) != -1) {
                                bUsePop = true;

                                if (pending[tn] != null) {
                                    if (pending[tn].hasNext()) {
                                        curIdx[tn] = pending[tn].next();
                                        bFound = advanceMatch(tn, true);
                                    } else {
                                        curIdx[tn] = (counts[tn]);
                                        bFound = false;
                                    }
                                } else {
                                    bFound = advanceMatch(tn, true);
                                }
                            } else if (startMap != null && startMap.get(tn) != -1) {
                                bUsePop = true;
                                bFound = advanceMatch(tn, false);
                            } else if (endMap != null) {
                                int sn = endMap.getKey(tn);
                                if (sn != -1) {
                                    bUsePop = true;
                                    if (!isExhausted(sn) || sn == lastTable) {
                                        int flag;
                                        do {
                                            positionRecord(tn, index++);
                                            flag = compareJoinKey(sn);

                                            if (flag == -1) {
                                                bFound = false;
                                                index = counts[tn];
                                            }
                                        } while (flag != 0 && index < counts[tn]);
                                        curIdx[tn] = index;
                                    } else {
                                        DbValue tmp = recordCell(tn, curIdx[tn], true);

                                        int result = nextIndex(tn);
                                        curIdx[tn] = result;
                                    }
                                }
                            }
                        }
                        // Table without join links: just take the next row.
                        if (!bUsePop) {
                            positionRecord(tn, index);
                            curIdx[tn] = index + 1;
                        } else
                            bIsNull = bFound;
                    }
                }

                // First pass: read from the iterator.
                if (iter != null) {
                    bUsePop = false;
                    // A later table is matched against its partner only once the partner replays
                    // from its buffer.
                    if (endMap != null && endMap.get(tn) != -1) {
                        if (isExhausted(endMap.get(tn))) {
                            bFound = matchRow(tn, iter, true);
                        } else bFound = false;
                        bIsNull = bFound;
                    } else if (startMap != null && startMap.get(tn) != -1) {
                        if (isExhausted(startMap.get(tn))) {
                            bFound = matchRow(tn, iter, false);
                        } else bFound = false;
                        bIsNull = bFound;
                    } else {
                        // Table with no later-side link: read the next row whole.
                        bUsePop = true;

                        DbValue[] cells = models[tn].currentRecord.getValueArray();
                        Object rec = iter.next();
                        for (int i = 0; i < tableCols[tn].length; i++) {
                            ColumnDesc column = tableCols[tn][i];
                            if (!column.isDiscard())
                                setColumnValue(rec, column, cells[i], i);
                        }

                        // If a later table up-joins to this one and has started, the row counts
                        // only when the join values are equal.
                        int tmp = endMap == null ? -1 : endMap.getKey(tn);

                        if (tmp != -1 && curIdx[tmp] > 0)
                            bFound = compareJoinKey(tmp) == 0;
                        curIdx[tn] = index + 1;
                        bIsNull = bFound;
                    }

                    // Rows of buffered tables are appended when matched, and always after a plain
                    // read; the last table is never buffered.
                    if ((bFound || bUsePop) && tn < counts.length - 1)
                        buffers[tn].addRecord(models[tn].currentRecord);
                }

                // bResult keeps the found state of the table that stopped the loop.
                bResult = bFound;
                if (bIsNull)
                    break;

                bIsNull = true;
            }
            // A row exists only once the last table has been read; before that, calls only fill
            // buffers.
            bFound = bResult && curIdx[lastTable] > 0;

            // Copies the mapped column values as strings into the where record, runs the formula
            // and keeps the row only if its boolean result cell is true.
            if (bFound && formModel != null) {
                DbValue[] cells = formModel.getValueArray();
                Enumeration keys = formulaMap.keys();
                while (keys.hasMoreElements()) {
                    Integer key = (Integer) keys.nextElement();
                    int[] positions = (int[]) formulaMap.get(key);
                    cells[key.intValue()].setValue(models[positions[0]].currentRecord.getCell(positions[1]).toString());
                }
                // setRecord, setAggObject and exec run under the formula's lock, so they act as
                // one step toward other code locking it.
                synchronized (formula) {
                    formula.setRecord(formModel);
                    formula.setAggObject(null);
                    rptFormula.exec(formula);
                }
                bFound = ((DbBit) cells[formulaIdx]).get();
            }
            return bFound;
        } catch (Throwable e) {
            if (logger.isErrorEnabled())
                logger.error("", e);
            bEnd = true;
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Takes effect only if called before init; without a where model no formula is applied.
     */
    protected void setFormulaWhereInfo(JetRptFormula rptFormula, JavaFormula formula, DbRecordModel where) {
        this.rptFormula = rptFormula;
        this.formula = formula;
        this.whereModel = where;
    }

    /**
     * Takes effect only if called before init, which reorders the tables by these joins.
     */
    protected void setJoinInfo(Vector join1u, Vector join2u, Vector join1d) {
        vPsqlJoin = join1u;
        vPsqlJoin2 = join2u;
        vPsqlJoin1d = join1d;
    }

    /**
     * Takes effect only if called before init; used only for tables that isLarge marks as large.
     */
    protected void setDbBufferInfo(int[] infos) {
        dbBufferInfo = infos;
    }

}

package jet.table;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import jet.datastream.DSTableRow;

/**
 * What a table run keeps beside its template and its results. For the template: where each row
 * and cell sits in the grid and how large it is. For the results of the current piece: the row
 * info a result row was made from, the grid position an inline header started at, and the inline
 * headers whose groups have not ended yet (by the group's instance name).
 */
class TemContainer {
    /** Template to {width, height, x, y, colSpan, rowSpan, colIndex, rowIndex}. */
    private final Map templates = new HashMap();
    private final Map rowInfos = new HashMap();
    private final Map spans = new HashMap();
    private Hashtable breakInline;

    void setCellTemInfo(Object cell, int width, int height, int x, int y, int colSpan, int rowSpan,
            int colIndex, int rowIndex) {
        templates.put(cell, new int[] { width, height, x, y, colSpan, rowSpan, colIndex, rowIndex });
    }

    /** A row's width (vertical table) or height (horizontal): its cells' extents summed. */
    void setRowTemInfo(Object row, int width, int height, int x, int y) {
        templates.put(row, new int[] { width, height, x, y, 1, 1, 0, 0 });
    }

    private int get(Object template, int i) {
        int[] info = (int[]) templates.get(template);
        return info == null ? 0 : info[i];
    }

    int getTemWidth(Object template) {
        return get(template, 0);
    }

    int getTemHeight(Object template) {
        return get(template, 1);
    }

    int getTemX(Object template) {
        return get(template, 2);
    }

    int getTemY(Object template) {
        return get(template, 3);
    }

    int getTemColSpan(Object template) {
        return get(template, 4);
    }

    int getTemRowSpan(Object template) {
        return get(template, 5);
    }

    int getTemGridX(Object template) {
        return get(template, 6);
    }

    void setRowMap(DSTableRow row, RowInfo info) {
        rowInfos.put(row, info);
    }

    RowInfo getRowInfo(DSTableRow row) {
        return (RowInfo) rowInfos.get(row);
    }

    void setSpan(DSTableRow row, int start) {
        spans.put(row, Integer.valueOf(start));
    }

    int getSpan(DSTableRow row) {
        Integer start = (Integer) spans.get(row);
        return start == null ? 0 : start.intValue();
    }

    void setBreakInline(Hashtable pending) {
        breakInline = pending;
    }

    Hashtable getBreakInline() {
        return breakInline;
    }

    /** Forgets the template's sizes, once the table is done. */
    void clearRPTMem() {
        templates.clear();
    }

    /** Forgets the results of the last piece, before a piece on a new page. */
    void clearDSMem() {
        rowInfos.clear();
        spans.clear();
        breakInline = null;
    }
}

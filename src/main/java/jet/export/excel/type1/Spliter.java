package jet.export.excel.type1;

import java.util.ArrayList;

import jet.export.excel.ExcelToolkit;
import jet.export.util.LongKeyHashtable;

/**
 * The spans (keys of start and length) of the objects that become cells, split over the grid
 * lines the layout keeps: each span covers the rows (or columns) between the grid lines nearest
 * to its start and its end.
 */
public class Spliter {

    private final ArrayList pairs = new ArrayList();

    /** Adds a span; a span already added is kept once. */
    public void addPair(long key) {
        Long k = Long.valueOf(key);
        if (!pairs.contains(k)) {
            pairs.add(k);
        }
    }

    /**
     * Each span's {first, last} row over the grid lines (ascending, at least two): a span shorter
     * than a row still takes the row it starts in.
     */
    LongKeyHashtable split(int[] lines) {
        LongKeyHashtable spans = new LongKeyHashtable();
        int rows = lines.length - 1;
        for (int i = 0; i < pairs.size(); i++) {
            long key = ((Long) pairs.get(i)).longValue();
            int start = ExcelToolkit.getFactor1FromKey(key);
            int first = Math.min(nearest(lines, start), rows - 1);
            int last = Math.min(nearest(lines, start + ExcelToolkit.getFactor2FromKey(key)), rows) - 1;
            spans.put(key, new int[] {first, Math.max(first, last)});
        }
        return spans;
    }

    /** Index of the grid line nearest to p (the lower one of two as near). */
    static int nearest(int[] lines, int p) {
        int i = java.util.Arrays.binarySearch(lines, p);
        if (i >= 0) {
            return i;
        }
        i = -i - 1;
        if (i == 0) {
            return 0;
        }
        if (i == lines.length) {
            return lines.length - 1;
        }
        return p - lines[i - 1] <= lines[i] - p ? i - 1 : i;
    }
}

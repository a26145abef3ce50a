package jet.export.excel.type1;

import java.util.ArrayList;
import java.util.Arrays;

import jet.export.excel.ExcelToolkit;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;

/**
 * Lays objects on a grid along one axis (rows of a page, or the columns of a sheet). The grid
 * lines are the starts and ends of the objects that become cells; lines nearer to the previous
 * one than the least size merge into the one more objects share, unless both are shared by the
 * most objects. The grid then grows to hold the drawn objects (pictures, shapes), which are placed
 * by offsets inside the grid's rows.
 */
public class ExcelLayoutManager {

    private IntArrayList keys;
    private ArrayList pairKeys;
    private Spliter spliter;
    private IntHashtable keyCounts;
    private int maxKeyCount;
    private int minSize;
    private LongKeyHashtable template;
    private LongKeyHashtable imageTemplate;
    private int[] alternation = new int[0];

    /** The layout of the given type; type 1 places objects by their positions. */
    public static ExcelLayoutManager getInstance(int type) {
        if (type != 1) {
            throw new IllegalArgumentException("no Excel layout of type " + type);
        }
        return new ExcelLayoutManager();
    }

    /**
     * @param keys the cells' starts and ends
     * @param pairKeys span keys of the drawn objects
     * @param spliter the cells' span keys
     * @param keyCounts how many cells start or end at each key
     * @param maxKeyCount the largest of those counts
     * @param minSize least size of a row
     */
    public void setParameter(IntArrayList keys, ArrayList pairKeys, Spliter spliter, IntHashtable keyCounts,
            int maxKeyCount, int minSize) {
        this.keys = keys;
        this.pairKeys = pairKeys;
        this.spliter = spliter;
        this.keyCounts = keyCounts;
        this.maxKeyCount = maxKeyCount;
        this.minSize = minSize;
    }

    public void calculate() {
        int[] sorted = keys.toArray();
        Arrays.sort(sorted);
        IntArrayList lines = new IntArrayList();
        for (int i = 0; i < sorted.length; i++) {
            int k = sorted[i];
            int n = lines.size();
            if (n == 0 || k - lines.get(n - 1) >= minSize
                    || (keyCounts.get(k) == maxKeyCount && keyCounts.get(lines.get(n - 1)) == maxKeyCount)) {
                lines.add(k);
            } else if (keyCounts.get(k) > keyCounts.get(lines.get(n - 1))) {
                lines.set(n - 1, k);
            }
        }
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (int i = 0; i < pairKeys.size(); i++) {
            long key = ((Long) pairKeys.get(i)).longValue();
            int start = ExcelToolkit.getFactor1FromKey(key);
            low = Math.min(low, start);
            high = Math.max(high, start + ExcelToolkit.getFactor2FromKey(key));
        }
        int[] grid = lines.toArray();
        if (grid.length == 0 || low < grid[0]) {
            grid = concat(new int[] {low}, grid);
        }
        if (high > grid[grid.length - 1]) {
            grid = concat(grid, new int[] {high});
        }
        if (grid.length == 1 || grid[0] == Integer.MAX_VALUE) {
            // every object is empty: one row of the least size
            int start = grid[0] == Integer.MAX_VALUE ? 0 : grid[0];
            grid = new int[] {start, start + Math.max(1, minSize)};
        }
        alternation = new int[grid.length - 1];
        for (int i = 0; i < alternation.length; i++) {
            alternation[i] = grid[i + 1] - grid[i];
        }
        template = spliter.split(grid);
        imageTemplate = new LongKeyHashtable();
        for (int i = 0; i < pairKeys.size(); i++) {
            long key = ((Long) pairKeys.get(i)).longValue();
            int start = ExcelToolkit.getFactor1FromKey(key);
            int[] from = place(grid, start), to = place(grid, start + ExcelToolkit.getFactor2FromKey(key));
            imageTemplate.put(key, new int[] {from[0], from[1], to[0], to[1]});
        }
    }

    /** {row, offset in the row} of a position inside the grid. */
    private static int[] place(int[] grid, int p) {
        int i = Arrays.binarySearch(grid, p);
        int row = i >= 0 ? i : -i - 2;
        row = Math.max(0, Math.min(row, grid.length - 2));
        return new int[] {row, Math.max(0, Math.min(p - grid[row], grid[row + 1] - grid[row]))};
    }

    private static int[] concat(int[] a, int[] b) {
        int[] c = new int[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** The cells' spans: key to {first row, last row}. */
    public LongKeyHashtable getTemplate() {
        return template;
    }

    /** The drawn objects' places: key to {first row, offset, last row, offset}, offsets in units. */
    public LongKeyHashtable getImageTemplate() {
        return imageTemplate;
    }

    /** The rows' sizes, in units. */
    public int[] getAlternation() {
        return alternation;
    }
}

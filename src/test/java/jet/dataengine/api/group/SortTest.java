/*
 * Checks that Sort keeps inserted keys in order across its chain of blocks. Keys are read back by
 * walking the blocks from getFirst through next and compared by identity with a stably sorted
 * copy. The number of linked blocks must also equal the sort's count field. A second case uses a
 * false flag and checks that the column comes out descending with nulls last.
 */
package jet.dataengine.api.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class SortTest {

    /**
     * Flattens the chain into one list, taking only the first size entries of each block's keys
     * array, since the slots past size are not keys of the sort.
     */
    private static List<Key> sorted(Sort sort) {
        List<Key> out = new ArrayList<>();
        for (SortBlock b = sort.getFirst(); b != null; b = b.next)
            for (int i = 0; i < b.size; i++)
                out.add(b.keys[i]);
        return out;
    }

    /** Many splits and new index levels; equal keys keep the order they came in. */
    @Test
    public void keysComeOutSortedAndStable() {
        // A fixed seed makes the run repeatable; 20000 keys over 3000 values give each value about
        // 6.7 copies on average, so equal keys are common.
        Random random = new Random(7);
        Sort sort = new Sort(new boolean[] { true });
        List<Key> added = new ArrayList<>();
        for (int i = 0; i < 20000; i++) {
            Key key = new Key(new Object[] { random.nextInt(3000) });
            added.add(key);
            sort.insert(key);
        }
        List<Key> expected = new ArrayList<>(added);
        // List.sort is stable, so equal values stay in the order they were added; assertSame below
        // then fails if Sort reorders equal keys.
        expected.sort((a, b) -> ((Integer) a.values[0]).compareTo((Integer) b.values[0]));
        List<Key> got = sorted(sort);
        assertEquals(expected.size(), got.size());
        for (int i = 0; i < got.size(); i++)
            assertSame("at " + i, expected.get(i), got.get(i));
        int blocks = 0;
        for (SortBlock b = sort.getFirst(); b != null; b = b.next)
            blocks++;
        assertEquals(blocks, sort.count);
    }

    /** A false flag sorts its column descending, nulls last. */
    @Test
    public void descendingColumn() {
        Sort sort = new Sort(new boolean[] { false });
        // Nulls fall at i = 0 and 1000, leaving 1998 numbers: descending puts 1999 to 1001 at
        // positions 0 to 998, 999 at 999, 1 at 1997 and the two nulls at 1998 and 1999.
        for (int i = 0; i < 2000; i++)
            sort.insert(new Key(new Object[] { i % 1000 == 0 ? null : Integer.valueOf(i) }));
        List<Key> got = sorted(sort);
        assertEquals(1999, got.get(0).values[0]);
        assertEquals(1001, got.get(998).values[0]);
        assertEquals(999, got.get(999).values[0]);
        assertEquals(null, got.get(1999).values[0]);
    }
}

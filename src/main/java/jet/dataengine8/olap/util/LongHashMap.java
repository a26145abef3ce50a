package jet.dataengine8.olap.util;

import java.util.Arrays;
import java.util.Random;

/**
 * Map from long keys to long values using chained buckets, so nothing is boxed. It is not
 * synchronized.
 */
public class LongHashMap {

	transient int size;

	/** Load factor of this HashMap: used in computing the threshold. */
	private float loadFactor;

	/** The table, resized as necessary. Length MUST Always be a power of two. */
	private transient Entry[] table;

	/**
	 * The next size value at which to resize (capacity * load factor).
	 */
	private int fill;

	/**
	 * HashMap entry.
	 */
	private static class Entry {
		long key;

		long value;

		Entry next;

		/**
		 * Creates new Entry.
		 */
		Entry(long k, long v) {
			key = k;
			value = v;
		}

		long getKey() {
			return key;
		}

		long getValue() {
			return value;
		}

	}

	/**
	 * Constructs a empty HashMap with the given initial capacity and a load
	 * factor of 0.75.
	 * @param initial_capacity the initial capacity of the HashMap.
	 * @throws IllegalArgumentException if the initial capacity is not
	 *         positive.
	 */
	public LongHashMap(int initial_capacity) {
		this(initial_capacity, 0.75f);
	}

	LongHashMap(int initial_capacity, float load_factor) {
		super();
		if (initial_capacity <= 0 || load_factor <= 0.0)
			throw new IllegalArgumentException();
		int capacity = 1;

		// Capacity rounds up to a power of two so that hash & (length - 1) selects a bucket. For
		// example, 100 becomes 128.
		while (capacity < initial_capacity)
			capacity <<= 1;

		loadFactor = load_factor;
		table = new Entry[capacity];
		// With the defaults, 128 * 0.75 gives 96 entries before the table doubles.
		fill = (int) (capacity * load_factor);
		Arrays.fill(table, null);

	}

	/**
	 * Constructs a empty HashMap with a capacity of 128 and a load factor of
	 * 0.75.
	 */

	public LongHashMap() {
		this(128, 0.75f);
	}

	/**
	 * Returns the number of elements in this
	 * @return size of HashMap.
	 */
	public int size() {
		return size;
	}

	/**
	 * Checks whether HashMap is empty.
	 * @return true if value is empty.
	 */
	public boolean isEmpty() {
		return size == 0;
	}

	public long[] keys() {
		long[] out = new long[size];
		int index = 0;
		for (int i = 0; i < table.length; i++) {
			Entry entry = table[i];
			while (entry != null) {
				out[index++] = entry.getKey();
				entry = entry.next;
			}
		}
		return out;
	}

	public boolean contains(long key) {
		int index = hash(key) & (table.length - 1);

		Entry entry = table[index];
		while (entry != null) {
			if (entry.getKey() == key)
				return true;
			entry = entry.next;
		}
		return false;
	}

	/**
	 * Returns the value for the key, or 0 if the key is absent.
	 */
	public long get(long key) {
		int index = hash(key) & (table.length - 1);
		Entry entry = table[index];
		while (entry != null) {
			if (entry.getKey() == key)
				return entry.getValue();
			entry = entry.next;
		}
		// 0 can also be a stored value, so use contains to tell the two cases apart.
		return 0;
	}

	protected void rehash() {
		int i, index;

		int length = table.length;
		Entry[] tbl = table;
		// Doubling keeps the length a power of two. Entries are relinked rather than copied, so
		// chain order within a bucket may change.
		int newLength = length << 1;
		Entry[] newTbl = (Entry[]) new Entry[newLength];

		fill = (int) (newLength * loadFactor);
		table = newTbl;

		for (i = 0; i < length; i++) {
			Entry item = tbl[i];
			while (item != null) {
				Entry next = item;
				item = item.next;
				index = hash(next.getKey()) & (newLength - 1);
				next.next = newTbl[index];
				newTbl[index] = next;
			}
		}
	}

	/**
	 * Adds the key with the value; an existing key keeps its old value.
	 */
	public void put(long key, long value) {
		int index = hash(key) & (table.length - 1);
		Entry entry = table[index];
		while (entry != null) {
			if (entry.getKey() == key) {
				return;
			}
			entry = entry.next;
		}

		// Growth happens before the insert, and the recursive put recomputes the index against the
		// new table. Duplicates have already returned above, so a key is never inserted twice.
		if (size >= fill) {
			rehash();
			put(key, value);
			return;
		}
		entry = new Entry(key, value);
		entry.next = table[index];
		table[index] = entry;
		size++;
	}

	private static int hash(long x) {
		// XORs the high and low halves so that keys differing only in the upper 32 bits still
		// spread across buckets.
		int lHash = (int) (x ^ (x >>> 32));
		lHash += ~(lHash << 9);
		lHash = lHash ^ (lHash >>> 14);
		lHash = lHash += (lHash << 4);
		lHash = lHash ^ (lHash >>> 10);
		return lHash;
	}

	public boolean remove(long key) {
		int index = hash(key) & (table.length - 1);
		Entry entry = table[index];
		Entry lastEntry = null;
		while (entry != null) {
			if (entry.getKey() == key) {

				if (lastEntry != null)
					lastEntry.next = entry.next;
				else
					table[index] = entry.next;
				size--;

				return true;
			}

			lastEntry = entry;
			entry = entry.next;
		}
		return false;
	}

	public void clear() {
		// The table keeps its grown length, so getTakeUpSize still reports the larger capacity
		// after clearing.
		for (int i = 0; i < table.length; i++)
			table[i] = null;

		size = 0;
	}

	public int getTakeUpSize() {
		return table.length;
	}

	public static void main(String[] args) {
		Random lRand = new Random();
		int i = (int) Math.pow(10, 7);
		LongHashMap lhm = new LongHashMap();

		lhm.put((long) 0, 100);
		lhm.put((long) 1, 0);
	}

}

package jet.export.util;

import jet.util.IntVector;

/** A growable list of ints with the list operations the exporters use. */
public class IntArrayList extends IntVector {

    public void add(int value) {
        addElement(value);
    }

    public int get(int index) {
        return elementAt(index);
    }

    public void set(int index, int value) {
        elementAt(index);
        data[index] = value;
    }

    public void clear() {
        count = 0;
    }

    /** The values in a new array. */
    public int[] toArray() {
        int[] a = new int[count];
        System.arraycopy(data, 0, a, 0, count);
        return a;
    }
}

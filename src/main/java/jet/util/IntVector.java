/*
 * Keeps ints in the array data, of which only the first count slots are live. addElement doubles
 * the array when it is full. removeElement shifts the later elements one slot left.
 * removeAllElements only resets count.
 */
package jet.util;

/**
 * A growable list of ints.
 */
public class IntVector implements java.io.Serializable, Cloneable {

    /**
     * Never empty, because the constructor clamps capacity to at least 1, so doubling in
     * addElement always grows it. Slots at or past count hold stale values.
     */
    protected int[] data;
    protected int count;

    public IntVector() {
        this(10);
    }

    public IntVector(int capacity) {
        data = new int[Math.max(capacity, 1)];
    }

    public void addElement(int value) {
        // Example: a full array of 10 slots gets an 11th value by being copied into 20 slots.
        if (count == data.length) {
            int[] bigger = new int[data.length * 2];
            System.arraycopy(data, 0, bigger, 0, count);
            data = bigger;
        }
        data[count++] = value;
    }

    public int elementAt(int index) {
        // Only the upper bound is checked here; a negative index throws from the array access
        // itself.
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
        return data[index];
    }

    public int size() {
        return count;
    }

    public void setElementAt(int value, int index) {
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
        data[index] = value;
    }

    /** Index of the first element equal to value, -1 for none. */
    public int indexOf(int value) {
        for (int i = 0; i < count; i++)
            if (data[i] == value)
                return i;
        return -1;
    }

    public void trimToSize() {
        // The count > 0 guard keeps data from shrinking to length 0, where doubling would leave it
        // at 0.
        if (data.length > count && count > 0) {
            int[] exact = new int[count];
            System.arraycopy(data, 0, exact, 0, count);
            data = exact;
        }
    }

    /** The elements, in order. */
    public int[] getAllElements() {
        int[] all = new int[count];
        System.arraycopy(data, 0, all, 0, count);
        return all;
    }

    public boolean contains(int value) {
        for (int i = 0; i < count; i++)
            if (data[i] == value)
                return true;
        return false;
    }

    /** Removes the first occurrence of value; false if there is none. */
    public boolean removeElement(int value) {
        for (int i = 0; i < count; i++) {
            if (data[i] == value) {
                // Example: removing 7 from [4, 7, 9] copies one element (the 9) from index 2 to 1,
                // and count drops to 2.
                System.arraycopy(data, i + 1, data, i, count - i - 1);
                count--;
                return true;
            }
        }
        return false;
    }

    public void removeAllElements() {
        count = 0;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < count; i++)
            sb.append(i == 0 ? "" : ", ").append(data[i]);
        return sb.append(']').toString();
    }

    /** A copy with storage of its own. */
    public Object clone() {
        try {
            IntVector copy = (IntVector) super.clone();
            // super.clone shares the array, so copying it keeps changes to the copy out of this
            // vector.
            copy.data = (int[]) data.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}

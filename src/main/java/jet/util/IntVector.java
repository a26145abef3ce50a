package jet.util;

/**
 * A growable list of ints.
 */
public class IntVector implements java.io.Serializable, Cloneable {

    protected int[] data;
    protected int count;

    public IntVector() {
        this(10);
    }

    public IntVector(int capacity) {
        data = new int[Math.max(capacity, 1)];
    }

    public void addElement(int value) {
        if (count == data.length) {
            int[] bigger = new int[data.length * 2];
            System.arraycopy(data, 0, bigger, 0, count);
            data = bigger;
        }
        data[count++] = value;
    }

    public int elementAt(int index) {
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
        return data[index];
    }

    public int size() {
        return count;
    }

    public boolean contains(int value) {
        for (int i = 0; i < count; i++)
            if (data[i] == value)
                return true;
        return false;
    }

    /** Removes the first occurrence of value; false when it is not there. */
    public boolean removeElement(int value) {
        int i = indexOf(value);
        if (i < 0)
            return false;
        removeElementAt(i);
        return true;
    }

    public void removeElementAt(int index) {
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
        System.arraycopy(data, index + 1, data, index, count - index - 1);
        count--;
    }

    public int indexOf(int value) {
        for (int i = 0; i < count; i++)
            if (data[i] == value)
                return i;
        return -1;
    }

    /** A copy with its own storage. */
    public Object clone() {
        try {
            IntVector copy = (IntVector) super.clone();
            copy.data = (int[]) data.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < count; i++)
            sb.append(i == 0 ? "" : ", ").append(data[i]);
        return sb.append(']').toString();
    }
}

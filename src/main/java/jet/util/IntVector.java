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

    public String toString() {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < count; i++)
            sb.append(i == 0 ? "" : ", ").append(data[i]);
        return sb.append(']').toString();
    }
}

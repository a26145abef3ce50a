package com.mirevo.jdbc.util;

import java.util.NoSuchElementException;

import jet.util.IntVector;

/**
 * A list of ints with a read cursor: next steps through the list, reStart and first go back to
 * its start.
 */
public class IntCircle extends IntVector {

    private int pos;

    public IntCircle() {
        super(4);
    }

    public IntCircle(int capacity) {
        super(capacity);
    }

    public boolean hasNext() {
        return pos < count;
    }

    public int next() {
        if (pos >= count)
            throw new NoSuchElementException();
        return data[pos++];
    }

    public void reStart() {
        pos = 0;
    }

    /** The first element, -1 when empty; the cursor stands after it. */
    public int first() {
        pos = 0;
        return count == 0 ? -1 : next();
    }

    /** Removes the first occurrence of value; false if there is none. */
    public boolean removeElement(int value) {
        for (int i = 0; i < count; i++) {
            if (data[i] == value) {
                System.arraycopy(data, i + 1, data, i, count - i - 1);
                count--;
                if (i < pos)
                    pos--;
                return true;
            }
        }
        return false;
    }
}

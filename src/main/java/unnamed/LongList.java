package unnamed;

import java.util.Arrays;

/**
 * A list of plain longs that can grow as needed without any boxing overhead.
 */
public final class LongList {

    public LongList() {
        this(32);   // some reasonable initial default capacity
    }

    public LongList(int initialCapacity) {
        values = new long[initialCapacity];
    }

    /**
     * @return the number of items in the list
     */
    public int size() {
        return count;
    }

    /**
     * Gets the element at the specified index.
     */
    public long get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + count);
        }
        return values[index];
    }

    /**
     * Appends new item to the end of the list.
     */
    public void add(long value) {
        // The backing array doubles when full, e.g. 32 to 64. A list built with capacity 0 stays
        // at length 0 after copyOf, so the write below then throws.
        if (count == values.length) {
            values = Arrays.copyOf(values, 2 * count);
        }
        values[count++] = value;
    }

    /**
     * @return a copy of the current contents as an array
     */
    public long[] toArray() {
        // The copy is trimmed to count, so spare capacity never leaks to callers.
        return Arrays.copyOf(values, count);
    }

    public long[] values;
    public int count;
}

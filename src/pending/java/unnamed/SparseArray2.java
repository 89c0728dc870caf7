/*
 * Maps int keys to values in parallel arrays kept in key order. Removal marks a slot with the
 * DELETED sentinel and sets garbage instead of shifting, and gc later packs live entries to the
 * front. Index reads, size and indexOfKey compact first so indices count only live entries, while
 * get and remove skip that and treat DELETED slots as absent. put reuses a dead slot at the insert
 * position, compacts before growing, and shifts the tail right to keep keys sorted; append is a
 * shortcut for keys above the last one.
 */
package unnamed;

public class SparseArray2<E> implements Cloneable {
    /**
     * Compared by identity; a slot holding it is dead until gc drops it.
     */
    public static final Object DELETED = new Object();
    public boolean   garbage = false;
    public int[]     keys;
    public Object[]  values;
    /**
     * Used slots, counting DELETED ones until gc runs; slots at or past count are ignored.
     */
    public int       count;

    public SparseArray2() {
        this(10);
    }

    public SparseArray2(int initialCapacity) {
        // Zero capacity takes the Ld.a and Ld.c arrays without allocating; any other capacity is
        // first passed through Ld.b.
        if(initialCapacity == 0) {
            keys = Ld.a;
            values = Ld.c;
        } else {
            initialCapacity = Ld.b(initialCapacity);
            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }
        count = 0;
    }

    @Override
    public SparseArray2<E> clone() {
        try {
            SparseArray2<E> clone = (SparseArray2 < E >) super.clone();
            // super.clone shares the arrays, so they are cloned to keep the copies independent;
            // the stored values stay shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch(CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int keyAt(int index) {
        if(garbage) {
            gc();
        }
        return keys[index];
    }

    public E valueAt(int index) {
        if(garbage) {
            gc();
        }
        return (E) values[index];
    }

    public void remove(int key) {
        // Only the value is marked, so keys and count stay unchanged until gc.
        int i = Ld.a(keys, count, key);
        if(i >= 0) {
            if(values[i] != DELETED) {
                values[i] = DELETED;
                garbage = true;
            }
        }
    }

    public void delete(int key) {
        remove(key);
    }

    public final void gc() {
        int n = count;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;
        // With count 4 and values [A, DELETED, B, DELETED], A stays at 0, B moves from 2 to 1 and
        // its old slot is nulled, and count becomes 2.
        for(int i = 0; i < n; i++) {
            Object val = values[i];
            if(val != DELETED) {
                if(i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
        }
        garbage = false;
        count = o;
    }

    public int indexOfKey(int key) {
        if(garbage) { gc(); }
        return Ld.a(keys, count, key);
    }

    public E get(int key) {
        return get(key, null);
    }

    public E get(int key, E valueIfKeyNotFound) {
        // No gc here; a DELETED slot found for the key is reported as missing.
        int i = Ld.a(keys, count, key);
        if(i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[i];
        }
    }

    public int size() {
        if(garbage) { gc(); }
        return count;
    }

    public void append(int key, E value) {
        // A key not above the last key goes through put so the order is kept.
        if(count != 0 && key <= keys[count - 1]) {
            put(key, value);
            return;
        }
        // Compaction may free room at the end, which avoids growing the arrays.
        if(garbage && count >= keys.length) {
            gc();
        }
        int pos = count;
        if(pos >= keys.length) {
            int n = Ld.b(pos + 1);
            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];
            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);
            keys = nkeys;
            values = nvalues;
        }
        keys[pos] = key;
        values[pos] = value;
        count = pos + 1;
    }

    public void put(int key, E value) {
        int i = Ld.a(keys, count, key);
        if(i >= 0) {
            values[i] = value;
        } else {
            // The complemented result is used as the insert position; with count 3 and i 1,
            // entries 1 and 2 shift to 2 and 3 and the new key lands at 1.
            i = ~i;
            // A dead slot at the insert position is overwritten in place; its old key lay between
            // the same neighbours, so order still holds.
            if(i < count && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }
            if(garbage && count >= keys.length) {
                gc();
                // Compaction moves entries, so the insert position is searched again.
                i = ~Ld.a(keys, count, key);
            }
            if(count >= keys.length) {
                int n = Ld.b(count + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
                keys = nkeys;
                values = nvalues;
            }
            if(count - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, count - i);
                System.arraycopy(values, i, values, i + 1, count - i); 
            }
            keys[i] = key;
            values[i] = value;
            count++;
        }
    }

    /**
     * Only value references are cleared; stale keys stay but count limits every read.
     */
    public void clear() {
        int n = count;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        count = 0;
        garbage = false;
    }

    @Override
    public String toString() {
        if(size() <= 0) {
            return "{}";
        }

        // The size() call above compacts, so this loop sees only live entries; 28 characters per
        // entry is just the starting buffer size.
        StringBuilder buffer = new StringBuilder(count * 28);
        buffer.append('{');
        for(int i = 0; i < count; i++) {
            if(i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map that holds itself prints a placeholder instead of recursing into its own
            // toString.
            if(value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

}

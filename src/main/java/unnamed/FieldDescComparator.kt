/*
 * Orders ImageItem values by descending time; any other type throws ClassCastException.
 */
package unnamed

import java.util.Comparator

class FieldDescComparator<T> : Comparator<T> {
    override fun compare(o: T, o2: T): Int {
        return compareValues((o2 as ImageItem).time, (o as ImageItem).time)
    }
}

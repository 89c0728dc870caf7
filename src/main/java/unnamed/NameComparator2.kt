/*
 * Orders ContactItem values by ascending, case-sensitive name; any other type throws
 * ClassCastException.
 */
package unnamed

import java.util.Comparator

class NameComparator2 <T> : Comparator<T> {
    override fun compare(o: T, o2: T): Int {
        return compareValues((o as ContactItem).name, (o2 as ContactItem)
                .name)
    }
}

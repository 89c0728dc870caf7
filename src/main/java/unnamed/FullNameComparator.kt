/*
 * Orders items by full name after casting both to SearchItem; compareValues sorts null names
 * first.
 */
package unnamed

import java.util.Comparator

class FullNameComparator<T> : Comparator<T> {

    override fun compare(o: T, o1: T): Int {

        return compareValues((o as SearchItem).fullName,
                (o1 as SearchItem).fullName)
    }
}

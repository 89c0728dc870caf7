/*
 * Provides a static in-place sort that skips lists with fewer than two elements.
 */
package unnamed

import java.util.Collections

open class CollectionSorter : ExtendedBase() {
    companion object {
        @JvmStatic
        fun <T> sortList(list: MutableList<T>,
                         comparator: Comparator<in T>) {

            if (list.size > 1) {
                // Collections.sort is stable, so equal elements keep their relative order.
                Collections.sort(list, comparator)
            }
        }
    }
}

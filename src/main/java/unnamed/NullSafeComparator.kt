/*
 * Orders nullable comparables: the same reference or two nulls give 0, and null sorts before any
 * value.
 */
package unnamed

internal object NullSafeComparator {
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(obj1: T?, obj2: T?): Int {
        return if (obj1 === obj2) 0
        else if (obj1 == null) -1
        else if (obj2 == null) 1
        else (obj1 as Comparable<Any>).compareTo(obj2)
    }
}

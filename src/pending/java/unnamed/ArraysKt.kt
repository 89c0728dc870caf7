/*
 * Array helpers for list views, appending and comparator sorting.
 */
package unnamed

import java.util.Arrays
import java.util.Comparator

public fun <T> Array<out T>.asList(): List<T> {
    val list = ArraysUtilJVM.asList(this)

    return list
}

public operator fun <T> Array<T>.plus(element: T): Array<T> {
    // A size-2 array is copied into a new size-3 array, and element is stored at index 2; the
    // original array is left unchanged.
    var index = this.size
    var result = Arrays.copyOf(this, index + 1)

    result.set(index, element)

    return result
}

public fun <T> Array<out T>.sort(comparator: Comparator<in T>): Unit {
    if (size > 1) java.util.Arrays.sort(this, comparator)
}

/*
 * Small array helpers: exactly one char, null-aware membership and index search, and a byte
 * array's last element.
 */
package unnamed

import java.util.NoSuchElementException

public fun CharArray.single(): Char = when (size) {
    0 -> throw NoSuchElementException("Array is empty.")
    1 -> this[0]
    else -> throw IllegalArgumentException("Array has more than one element.")
}

@JvmName(name = "contains")
public operator fun <T> Array<out T>.contains(element: T): Boolean = indexOfElement(element) >= 0

public fun <T> Array<out T>.indexOfElement(element: T): Int {
    // Null gets its own loop so equals is never called on null; the first match wins, e.g. [a,
    // null, null] with null gives 1.
    if (element == null) {
        for (index in indices) {
            if (this[index] == null) {
                return index
            }
        }
    } else {
        for (index in indices) {
            if (element == this[index]) {
                return index
            }
        }
    }
    return -1
}

public fun ByteArray.last(): Byte {
    if (isEmpty()) throw NoSuchElementException("Array is empty.")
    return this[lastIndex]
}

/**
 * An empty array gives -1, which is why last checks isEmpty first.
 */
public val ByteArray.lastIndex: Int
    get() = this.size - 1

/*
 * Builds lists from varargs and defines helpers that throw on count or index overflow. The
 * suppression lets the code use the standard library's internal EmptyList, which every empty
 * result shares. The toList extension shrinks lists of size 0 or 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.ArrayList

public fun <T : Any> emptyList(): List<T> = EmptyList

/**
 * listOf returns a fixed-size view over the vararg array, while mutableListOf and arrayListOf copy
 * the elements into a new ArrayList.
 */
public fun <T : Any> listOf(vararg elements: T): List<T> = if (elements.size > 0) elements.asList() else emptyList()

public fun <T : Any> mutableListOf(vararg elements: T): MutableList<T> = if (elements.isEmpty()) ArrayList() else ArrayList<T>(elements.asList())

public fun <T : Any> arrayListOf(vararg elements: T): ArrayList<T> = if (elements.isEmpty()) ArrayList() else ArrayList<T>(elements.asList())

@PublishedApi
internal fun throwCountOverflow(): Nothing {
    throw ArithmeticException("Count overflow has happened.")
}

@PublishedApi
internal fun throwIndexOverflow(): Nothing {
    throw ArithmeticException("Index overflow has happened.")
}

// Returns the shared empty list or a singleton list for sizes 0 and 1, otherwise the list itself.
@PublishedApi
internal fun <T : Any> List<T>.toList(): List<T> {
    return when (size) {
        0 -> emptyList()
        1 -> kotlin.collections.listOf(this[0])
        else -> this
    }
}

package unnamed

import java.util.Arrays

/**
 * Returns an immutable list that contains only the given [single] element.
 */
fun <T> singletonListOf(single: T): List<T> =
        java.util.Collections.singletonList(single)

/**
 * Returns this array itself when [allowReuse] is `true` and it already is an `Array<Any?>`;
 * otherwise returns a copy of it typed as `Array<Any?>`.
 */
fun <T> Array<out T>.copyToArrayOfAny(allowReuse: Boolean): Array<out Any?> {
    // The copy happens when reuse is off or the runtime array type differs, so the result can be
    // written with any element.
    return if (!allowReuse || this.javaClass != Array<Any?>::class.java)
        Arrays.copyOf(this, this.size, Array<Any?>::class.java)
    else
        this
}

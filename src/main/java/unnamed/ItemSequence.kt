/*
 * Lets implementations be iterated with Kotlin for loops; covariant in T.
 */
package unnamed

interface ItemSequence<out T> {
    operator fun iterator(): Iterator<T>
}

/*
 * Exposes an element sequence as a Kotlin Iterable by delegating iteration to it.
 */
package unnamed

internal class IterableWrapper(
    private val source: ElementSequence<*>
) :
    Iterable<Any?>, MappedMarker {
    override fun iterator(): Iterator<Any?> {
        return source.iterator()
    }

}

/*
 * Sequence that pairs a source ItemSequence with a UnaryFunction from its items to R. Each
 * iterator call hands this instance to a new ReadOnlyIterator.
 */
package unnamed

internal class TransformingSequence<T, R> : ItemSequence<R> {
    val sequence: ItemSequence<out T>
    val transformer: UnaryFunction<T, R>

    constructor(sequence: ItemSequence<out T>, transformer: UnaryFunction<T, R>) {
        this.sequence = sequence
        this.transformer = transformer
    }

    override fun iterator(): Iterator<R> {
        return ReadOnlyIterator<R, TransformingSequence<T, R>>(this)

    }
}

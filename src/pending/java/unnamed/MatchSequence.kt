package unnamed

/**
 * A sequence of the index ranges that [getNextMatch] finds in [input].
 */
class MatchSequence(
    val input: CharSequence,
    val startIndex: Int,
    val endIndex: Int,
    val getNextMatch: BiFunctionWithResult<CharSequence, Int, Pair2<Int, Int>?>
) :
    ItemSequence<IntRange> {

    /**
     * Each call gives a fresh iterator, so the sequence can be walked more than once.
     */
    override fun iterator(): Iterator<IntRange> = MatchSequenceIterator(this)
}

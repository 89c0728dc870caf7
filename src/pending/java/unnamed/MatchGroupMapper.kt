/*
 * Maps an index range to its slice of the sequence, both ends inclusive: 1..3 of "hello" gives
 * "ell".
 */
package unnamed

class MatchGroupMapper(private val sequence: CharSequence) : (IntRange) -> String {
    override fun invoke(it: IntRange): String = sequence.substring(it)
}

/*
 * Searches for the delimiters from currentIndex through StringSearch.findAnyOf and turns a hit
 * into its index paired with the matched delimiter's length, passing null through.
 */
package unnamed

class DelimiterFinder(
    private val delimiters: List<String>,
    private val ignoreCase: Boolean
) : Function2<CharSequence, Int, Pair2<Int, Int>?> {

    override fun invoke(charSequence: CharSequence, currentIndex: Int): Pair2<Int, Int>? {
        return StringSearch.findAnyOf(charSequence, delimiters, currentIndex, ignoreCase, false)?.let { of(it.first, it.second.length) }
    }
}

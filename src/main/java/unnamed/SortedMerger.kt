/*
 * Merges local and remote image items into a new list sorted by ItemComparator. Local items are
 * added first and sortedWith is stable, so items that compare equal keep local before remote.
 */
package unnamed

import io.reactivex.functions.BiFunction

class SortedMerger : BiFunction<List<ImageItem>, List<ImageItem>, List<ImageItem>> {

    override fun apply(local: List<ImageItem>, remote: List<ImageItem>): List<ImageItem> {
        val result = ArrayList<ImageItem>()
        val appender = ListAppender(result)
        appender(local)
        appender(remote)

        val comparator = ItemComparator<ImageItem>()
        return result.sortedWith(comparator)
    }

    companion object {
        val MERGER = SortedMerger()
    }
}

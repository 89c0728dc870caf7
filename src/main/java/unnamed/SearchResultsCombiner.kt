/*
 * Zip function that merges four search result lists into one list, in the order people, groups,
 * channels, supports. Each section goes through the header/footer appender with its title, its
 * "More" label, a number and the more-result footer id.
 */
package unnamed

import io.reactivex.functions.Function4

object SearchResultsCombiner : Function4<List<SearchResult>, List<SearchResult>, List<SearchResult>, List<SearchResult>, ArrayList<SearchResult>>
{
    override fun apply(people: List<SearchResult>, groups: List<SearchResult>, channels: List<SearchResult>, supports: List<SearchResult>): ArrayList<SearchResult>
    {
        // The appender writes every section into this list, which is returned at the end.
        val elements = ArrayList<SearchResult>()
        val appender = ConversationHeaderFooterAppender(elements)
        if (people != null)
            appender(people, "People", "More People", 12,
                "", FooterType.MORE_RESULT_FOOTER.getId())
        if (groups != null)
            appender(groups, "Groups", "More Groups", 9,
                "", FooterType.MORE_RESULT_FOOTER.getId())
        if (channels != null)
            appender(channels, "Channels", "More Channels", 11,
                "", FooterType.MORE_RESULT_FOOTER.getId())
        if (supports != null)
            appender(supports, "Supports", "More Supports", 10,
                "", FooterType.MORE_RESULT_FOOTER.getId())
        return elements
    }
}

/*
 * Appends a channel section to a list of search results. It finds broadcast conversations whose
 * name matches the query and, if any exist, adds a Channels header and at most three channel rows
 * to the same list, then returns that list.
 */
package unnamed

import io.reactivex.functions.Function

import java.util.ArrayList

class ChannelSectionMapper(
    private val channelRepo: SearchRepositoryImpl,
    private val query: String
) : Function<ArrayList<SearchResult>, ArrayList<SearchResult>> {

    override fun apply(t: ArrayList<SearchResult>): ArrayList<SearchResult> {
        val channels = channelRepo.findBroadcastConversationsByName(query)

        if (channels.isNotEmpty()) {
            t.add(SearchResult.createHeader("Channels"))

            // For example, five channels add a header, three rows and a More Channels footer,
            // while exactly three add a header and three rows with no footer.
            if (channels.size > 3) {
                for (c in channels.subList(0, 3)) {
                    t.add(SearchResult.createFromObj(c))
                }
                t.add(SearchResult.createFooter(
                        "More Channels",
                        6,
                        "",
                        FooterType.MORE_RESULT_FOOTER.getId()))
            } else {
                for (chan in channels) {
                    t.add(SearchResult.createFromObj(chan))
                }
            }
        }

        return t
    }

}

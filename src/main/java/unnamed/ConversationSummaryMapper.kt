/*
 * Groups a flat list of matched messages by conversation and builds one search result per
 * conversation, carrying its match count.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

object ConversationSummaryMapper : Function<List<Message>, ArrayList<SearchResult>> {
    override fun apply(it: List<Message>): ArrayList<SearchResult> {

        val results = ArrayList<SearchResult>()

        if (!it.isEmpty()) {

            // Ids are kept distinct in first-seen order, so results follow the order in which each
            // conversation first appears.
            val conversationIds = ArrayList<String>()

            for (message in it) {

                if (!conversationIds.contains(message.conversationId)) {

                    conversationIds.add(message.conversationId)
                }
            }

            for (id in conversationIds) {

                // An id with no locally stored conversation throws here and fails the mapping.
                val conversation = ChatRealmRepository.getConversationById(id)!!

                val messages = ArrayList<Message>()

                for (message in it) {

                    if (message.conversationId == id) {

                        messages.add(message)
                    }
                }

                // For example, messages from conversations A, B, A give A with 2, then B with 1.
                val count = messages.size

                results.add(SearchResult.Companion.createFromMessage(conversation, count))
            }
        }

        // Empty input yields an empty list.
        return results
    }
}

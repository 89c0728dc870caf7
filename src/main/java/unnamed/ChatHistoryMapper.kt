/*
 * Appends chat-history rows to a list of search results passing through an Rx chain. The
 * repository is queried with the stored conversationId. Distinct conversation ids are collected in
 * message order. At most three become rows, each with its message count, under a "Chat History"
 * header, and a "More Chat History" footer is added when a fourth exists. With no messages the
 * list is returned unchanged.
 */
package unnamed

import io.reactivex.functions.Function

class ChatHistoryMapper<T, R>(private val repository: SearchRepositoryImpl, private val conversationId: String) :
    Function<T, R> {
    override fun apply(t: T & Any): R {
        // The incoming value must be an ArrayList of results, or the cast throws; that list is
        // filled in place and returned.
        val items: ArrayList<SearchResult> = t as ArrayList<SearchResult>

        return addChatHistory(items) as R
    }

    fun addChatHistory(it: ArrayList<SearchResult>): ArrayList<SearchResult> {
        val messages = repository.findMessagesByContent(conversationId)
        if (messages.isNotEmpty()) {
            it.add(SearchResult.createHeader("Chat History"))
            val conversations = ArrayList<String>()
            for (message in messages) {
                if (!conversations.contains(message.conversationId)) {
                    conversations.add(message.conversationId)
                }
                // Collection stops at the fourth distinct id, which is enough to choose the footer
                // branch. For messages in A, A, B, C, D, E the list ends as A, B, C, D, so rows
                // for A, B and C are shown, followed by the footer.
                if (conversations.size > 3) {
                    break
                }
            }
            if (conversations.size > 3) {
                val subList = conversations.subList(0, 3)

                for (conversationId in subList) {
                    val conversation = ChatRealmRepository.getConversationById(conversationId)
                    val filteredMessages = messages.filter { m -> m.conversationId == conversationId }
                    val messagesSize = filteredMessages.size
                    it.add(SearchResult.createFromMessage(conversation, messagesSize))
                }
                it.add(
                    SearchResult.createFooter(
                        "More Chat History",
                        5,
                        "",
                        FooterType.MORE_RESULT_FOOTER.getId()
                    )
                )
            } else {
                for (conversationId in conversations) {
                    val conversation = ChatRealmRepository.getConversationById(conversationId)
                    val filteredMessages = messages.filter { m -> m.conversationId == conversationId }
                    val messagesSize = filteredMessages.size
                    it.add(SearchResult.createFromMessage(conversation, messagesSize))
                }
            }
        }
        return it
    }
}

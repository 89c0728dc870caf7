/*
 * Returns a new list holding only the conversations marked secret, in input order. The input list
 * is not changed, and an empty input gives an empty list.
 */
package unnamed

import io.reactivex.functions.Function

object SecretMessageFilter : Function<ArrayList<ConversationSummary>, List<ConversationSummary>> {
    override fun apply(it: ArrayList<ConversationSummary>): List<ConversationSummary> {
        val filteredResults = ArrayList<ConversationSummary>()
        it.forEach { conversation ->
            if (conversation.isSecret) {
                filteredResults.add(conversation)
            }
        }
        return filteredResults
    }
}

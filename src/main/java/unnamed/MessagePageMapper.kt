/*
 * Replaces each upstream string with a conversation fetch for the page number fixed at
 * construction. The string itself is unused, and the ids passed are zero.
 */
package unnamed

import io.reactivex.Flowable
import retrofit2.Response
import io.reactivex.functions.Function

internal class MessagePageMapper(private val pageNumber: Int) :
    Function<String, Flowable<Response<ConversationDetailsWrapper>>> {
    override fun apply(it: String): Flowable<Response<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversation(
            conversationId = 0,
            messageId = 0,
            pageNumber = pageNumber,
            highlight = true
        )
    }
}

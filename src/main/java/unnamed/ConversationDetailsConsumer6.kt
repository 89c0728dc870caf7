package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

/**
 * Saves details only on success; an unsuccessful response is ignored with no error shown.
 */
internal object ConversationDetailsConsumer6 : Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(conversationDetailsApiResponse: Response<ConversationDetailsWrapper>) {
        if (conversationDetailsApiResponse.isSuccessful) {
            // A successful response is assumed to carry data; null data throws here.
            ChatRealmRepository.saveConversationDetails(conversationDetailsApiResponse.body()!!.conversationDetails)
        }
    }
}

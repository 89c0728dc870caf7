package unnamed

import io.reactivex.functions.Consumer

/**
 * Saves details only on success; an unsuccessful response is ignored with no error shown.
 */
internal object ConversationDetailsConsumer6 : Consumer<ApiResponse<ConversationDetailsWrapper>> {
    override fun accept(conversationDetailsApiResponse: ApiResponse<ConversationDetailsWrapper>) {
        if (conversationDetailsApiResponse.isSuccessful) {
            // A successful response is assumed to carry data; null data throws here.
            ChatRealmRepository.saveConversationDetails(conversationDetailsApiResponse.data!!.conversationDetails)
        }
    }
}

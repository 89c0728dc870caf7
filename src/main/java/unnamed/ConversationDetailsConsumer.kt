/*
 * Saves conversation details from a successful Retrofit response through ChatRealmRepository and
 * ignores unsuccessful ones; a null response or body throws through !!.
 */
package unnamed
import io.reactivex.functions.Consumer
import retrofit2.Response as ApiResponse

object ConversationDetailsConsumer :
    Consumer<ApiResponse<ConversationDetailsResponse>?> {
    override fun accept(response: ApiResponse<ConversationDetailsResponse>?) {
        if (response!!.isSuccessful()) {
            ChatRealmRepository.saveConversationDetails(response.body()!!.conversationDetails)
        }
    }
}

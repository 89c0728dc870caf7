/*
 * On a successful response, saves the returned conversation locally and then opens its chat.
 * Unsuccessful responses are ignored.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response as ApiResponse3

/**
 * Conversation is loaded into UI and local db
 */
class ConversationLoadConsumer<T>(private val owner: ContactsPresenter2) :
    Consumer<ApiResponse3<ConversationHolder>> {

    @Throws(Exception::class)
    override fun accept(response: ApiResponse3<ConversationHolder>) {
        if (response.isSuccessful) {
            ChatRealmRepository.saveConversation(response.body()?.conversation)
            // If a successful body has no conversation id, this throws after the save has already
            // run.
            owner.view.openChat(response.body()?.conversation?.id!!, true, false)
        }
    }
}

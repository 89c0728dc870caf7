/*
 * Handles the conversation details response from search. A secret chat is refused with a toast
 * when end-to-end encryption is off. Otherwise the details, a derived conversation and a recent
 * search entry are saved before the view opens the chat.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.models.RecentSearchModel

class OpenChatConsumer(val owner: SearchPresenter) : io.reactivex.functions.Consumer<retrofit2.Response<ConversationDetailsResponse>> {

    override fun accept(result: retrofit2.Response<ConversationDetailsResponse>) {

        if (result.isSuccessful) {
            // A successful response without a body or details throws here.
            val details = result.body()!!.conversationDetails!!
            if (details.isSecret && !SessionPreferences.isEndToEndEncryptionEnabled()) {
                ToastUtils.show("You haven't enabled End-to-end encryption in the Settings.",
                        1)
            } else {
                ChatRealmRepository.saveConversationDetails(details)
                ChatRealmRepository.saveConversation(Conversation.mapFrom(details))
                ChatRealmRepository.saveRecentSearch(RecentSearchModel.mapFrom(details))
                owner.view.openConversation(details.id, details.isSecret)
            }
        } else {
            ToastUtils.show("Failed to open chat window. Please try again", 0)
        }
    }
}

/*
 * Saves conversation details from a successful Retrofit response, then has the presenter's view
 * open that chat; an unsuccessful response is logged with its message and shown as a generic
 * error.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response as ApiResponse3

class ConversationDetailsConsumer4(val presenter: ContactsPresenter2) : Consumer<ApiResponse3<ConversationDetailsWrapper>> {
	override fun accept(response: ApiResponse3<ConversationDetailsWrapper>?) {
		// A null response, body or conversationDetails throws NullPointerException through the !!
		// operators.
		if (response!!.isSuccessful) {
			Logger2.log("TAG", "Conversation details loaded from server")
			val conversationDetailsResponse = response.body()
			ChatRealmRepository.saveConversationDetails(conversationDetailsResponse!!.conversationDetails)
			presenter.view.openChat(response.body()!!.conversationDetails!!.id, response.body()!!.conversationDetails!!.isSecret, false)
		} else {
			Logger2.log("TAG", "Error getting conversation from server " + response.message())
			presenter.view.showError("Something went wrong, please try again later")
		}
	}
}

package unnamed

import io.reactivex.functions.Consumer

class ResponseRefreshConsumer(private val presenter: ConversationPresenter) : Consumer<ApiResponse3<ResponseBody>> {
	/**
	 * Failed responses are ignored; on success the active conversation is cleared in a transaction
	 * before hiding progress.
	 */
	override fun accept(response: ApiResponse3<ResponseBody>) {
		if (response.isSuccessful) {
			ChatRealmRepository.getRealm().executeTransaction(ClearActiveConversationAction(this))
			presenter.conversation.hideProgress()
		}
	}
}

/*
 * On a successful response, runs ClearActiveConversationAction in a Realm transaction and then
 * hides the view's progress. Failed responses are ignored and leave the progress shown.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response
import okhttp3.ResponseBody

class ResponseRefreshConsumer(val presenter: ConversationPresenter) : Consumer<Response<ResponseBody>> {
	override fun accept(response: Response<ResponseBody>) {
		if (response.isSuccessful) {
			ChatRealmRepository.getRealm().executeTransaction(ClearActiveConversationAction(this))
			presenter.view.hideProgress()
		}
	}
}

package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Consumer that clears the conversation when the API call to do so is completed
 *
 * @property fragment the conversation presenter
 */
class ClearConversationConsumer(private val fragment: ConversationPresenter): Consumer<Response<ResponseBody>> {
    /**
     * Clears the conversation locally if it is active, deletes it otherwise.
     *
     * @param t the result of the API call
     */
    override fun accept(t: Response<ResponseBody>) {
        if(t.isSuccessful()){
            // Active conversations are cleared and inactive ones deleted. Either way, the view is
            // told afterwards.
            if(fragment.getConversation()!!.isActive) {
                ChatRealmRepository.clearConversation(fragment.getConversationId())
            }else {
                ChatRealmRepository.deleteConversation(fragment.getConversationId())
            }
            fragment.view.hideProgress()

        }else {
            // A failure only shows a toast, and the local data and the view stay unchanged.
            ToastUtils.showToast("Clearing the conversation failed", 0)
        }
    }
}

package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

/** A member the server took out of the conversation leaves the stored members too. */
class MemberAddedConsumer(private val presenter: ChatForwardPresenter, private val memberId: String,
                          private val conversationId: String) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            ChatRealmRepository.removeMember(memberId, conversationId)
        }
        presenter.view.hideProgress()
    }
}

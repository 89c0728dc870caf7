/*
 * Handles an add-members response: on success each returned new member is stamped with the
 * captured conversation id and saved locally, otherwise a toast reports the failure.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class AddMembersConsumer(private val presenter: ChatForwardPresenter,
                         private val conversationId: String
) : Consumer<Response<ConversationDraft>> {

    override fun accept(response: Response<ConversationDraft>?) {
        presenter.view.showLoading()
        if(response!!.isSuccessful) {
            for(member in response.body()!!.getNewMembers()) {
                // Set before saving so the stored member is tied to this conversation.
                member.conversationId = conversationId
                ChatRealmRepository.saveMember(member)
            }
            presenter.view.hideLoading()
        } else {
            ToastUtils.showToast("Users couldn't have been added", 0)
            presenter.view.hideLoading()
        }
    }
}

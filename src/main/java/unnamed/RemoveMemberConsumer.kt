/*
 * Handles the response to removing a group member. On success it deletes the member locally;
 * otherwise it logs the error body and shows an error.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

class RemoveMemberConsumer(
    private val presenter: GroupMembersPresenter,
    private val member: Member,
    private val groupId: String,
) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful()) {
            Logger2.info("TAG", "User removed from group")
            // The local copy is removed only after the server reports success, so a failed request
            // leaves it in place.
            ChatRealmRepository.removeMember(member.id, groupId)
        } else {
            Logger2.error("TAG", "Error removing member from group ${response.errorBody()?.string()}")
            presenter.view.showError("Failed to remove group member")
        }
        // Runs on both paths, so the loading indicator is hidden whatever the outcome.
        presenter.view.hideLoading()
    }
}

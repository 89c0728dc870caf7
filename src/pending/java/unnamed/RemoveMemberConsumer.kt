package unnamed

import com.elrelix.chat_implementation.models.conversation.Member

class RemoveMemberConsumer(
    private val presenter: GroupMembersPresenter,
    private val member: Member,
    private val groupId: String,
) : Consumer<ApiResponse<ResponseBody>> {
    /**
     * The member is removed locally only after the server confirms success. On failure an error is
     * shown and local data stays unchanged.
     */
    override fun accept(response: ApiResponse<ResponseBody>) {
        if (response.isSuccessful()) {
            Logger.info("TAG", "User removed from group")
            ChatRealmRepository.removeMember(member.id, groupId)
        } else {
            Logger.error("TAG", "Error removing member from group ${response.errorMessage()}")
            presenter.view.showError("Failed to remove group member")
        }
        // The progress indicator is hidden in both outcomes.
        presenter.view.hideProgress()
    }
}

package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

/**
 * What GroupMembersPresenter and its consumers show on the group members screen: the members,
 * loading, errors, and the ids of the conversations they open (profile, chat, audio or video call).
 */
interface GroupMembersView {
    fun showMembers(groupMembers: List<ChatUser>)
    fun showLoading()
    fun hideLoading()
    fun showError(errorMessage: String)
    fun showMessage(conversationId: String)
    fun showTitle(conversationId: String)
    fun showSubtitle(conversationId: String)
    fun showWarning(conversationId: String)
}

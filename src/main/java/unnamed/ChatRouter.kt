package unnamed

/**
 * What UserConversationNavigator and its consumers show: progress, a toast, and the member's
 * one-to-one conversation opened as a chat, a video or audio call, or its settings
 * (GroupMembersFilterActivity).
 */
interface ChatRouter {
    fun showProgress()
    fun hideProgress()
    fun showToast(text: String)
    fun openChat(id: String)
    fun startVideoCall(id: String)
    fun startAudioCall(id: String)
    fun openMemberSettings(id: String)
}

package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails

/**
 * The conversation details screen (SettingsActivity) as its call presenter drives it: the header,
 * messages and the call permission prompts.
 */
interface SettingsView {
    fun showOverlayPermissionRequest()
    fun canDrawOverlays(): Boolean
    fun showError(error: String)
    fun showWaitingParticipants(callType: CallType, participants: List<UserModel>)
    fun showPermissionDenied(permission: Int)
    fun showProfession(profession: String)
    fun showConversation(conversation: ConversationDetails)
}

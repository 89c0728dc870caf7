/*
 * Display callbacks a conversation screen implements on top of ChatUserActionListener: loading
 * toggles, error, warning and plain messages, title, subtitle and member list.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

interface ConversationView6 : ChatUserActionListener {
    fun hideLoading()
    fun showLoading()
    fun showError(presenterError: String)
    fun showTitle(conversationTitle: String)
    fun showSubtitle(conversationSubtitle: String)
    fun showMembers(conversationMembers: List<ChatUser>)
    fun showMessage(message: String)
    fun showWarning(warning: String)
}

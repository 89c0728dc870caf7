/*
 * Callbacks a conversation screen implements to show profile data, conversation details, title,
 * online status, unread count and progress state.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails

interface  ConversationView{
 fun showData(data:ProfileResponse.ProfileResult.PersonalInfo)
    fun showConversationDetails(conversationDetails:ConversationDetails?)
 fun showTitle(text:String)
    fun showStatus(text:String, isOnline:Boolean, hasIcon:Boolean)
 fun setUnreadCount(count:Int)
    fun hideProgress()
    fun setRemoveConnectionVisible(isVisible: Boolean)

}

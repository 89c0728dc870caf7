package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

/**
 * Callbacks for group member actions; onItemSelected takes the position as a string.
 */
interface GroupMembersContract {
	fun onUserClick(user: ChatUser)
	fun onUserAction(user: ChatUser, action: String)
	fun onItemSelected(position: String)
	fun onUserRemove(user: ChatUser)
	fun onUserAdd(user: ChatUser)
	fun onUserDetails(user: ChatUser)
	fun stop()
}

package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

/**
 * What the group members screen asks of its presenter.
 */
interface GroupMembersContract {
	fun loadMembers(conversationId: String)
	fun openContactInfo(groupMember: ChatUser)
	fun openMemberProfile(groupMember: ChatUser)
	fun openUserProfile(groupMember: ChatUser)
	fun openConversation(groupMember: ChatUser)
	fun removeMember(groupMember: ChatUser, conversationId: String)
	fun stop()
}

package unnamed

import com.elrelix.chat_implementation.models.conversation.Member

internal class MemberResolver(private val member: Member, private val conversationId: String) : Function<xlc<ChatUserHolder>, Member> {
    override fun apply(it: xlc<ChatUserHolder>): Member {
        // The chat user is saved only when present; the member is returned either way, with the
        // conversation id set.
        if (it.a() != null) {
            ChatRealmRepository.saveChatUser(it.a()!!.chatUser)
        }
        this.member.setConversationId(conversationId)
        return this.member
    }
}

package unnamed

import com.elrelix.chat_implementation.models.conversation.Member

class MemberResolveMapper(private val presenter: GroupChatRepository, private val conversationId: String?) : RxFunction<Member, RxObservable<Member>> {
    override fun apply(it: Member): RxObservable<Member> {
        // Each member is resolved separately within the given conversation.
        return presenter.fetchMember(it, conversationId)
    }

}

/*
 * Maps each member to the Observable returned by resolveMember on the repository field, passing
 * the conversation id fixed at construction.
 */
package unnamed

import io.reactivex.Observable

import io.reactivex.functions.Function
import io.reactivex.Flowable

import com.elrelix.chat_implementation.models.conversation.Member

class MemberResolveMapper(private val presenter: GroupChatRepository, private val conversationId: String) : Function<Member, Observable<Member>> {
    override fun apply(it: Member): Observable<Member> {
        return presenter.resolveMember(it, conversationId)
    }

}

/*
 * Maps a user lookup response to the member. It saves the returned user when a body exists, then
 * sets the conversation id on the same member and returns it, even without a body.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member
import retrofit2.Response
import io.reactivex.functions.Function

internal class MemberResolver(private val member: Member, private val conversationId: String) : Function<Response<ChatUserHolder>, Member> {
    override fun apply(it: Response<ChatUserHolder>): Member {
        if (it.body() != null) {
            ChatRealmRepository.saveChatUser(it.body()!!.chatUser)
        }
        this.member.conversationId = conversationId
        return this.member
    }
}

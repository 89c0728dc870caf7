package unnamed

import com.elrelix.chat_implementation.models.conversation.Member
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * Stores the fetched user of a group member and hands the member on, tagged with its
 * conversation.
 */
class MembersLoadedConsumer2(private val member: Member, private val conversationId: String) :
        Function<Response<ChatUserHolder>, Member> {
    override fun apply(response: Response<ChatUserHolder>): Member {
        response.body()?.let { ChatRealmRepository.saveChatUser(it.chatUser) }
        member.conversationId = conversationId
        return member
    }
}

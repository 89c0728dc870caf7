/*
 * Maps a member list to Unit by syncing those members into the stored group for the conversation.
 */
package unnamed
import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.conversation.Member

class MembersAddFunction(
    private val conversationId: String
) : Function<List<Member>, Unit> {

    override fun apply(it: List<Member>) {
        ChatRealmRepository.syncGroupMembers(it, conversationId)
    }
}

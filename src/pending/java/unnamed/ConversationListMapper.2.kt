package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Function

/**
 * Extracts the conversation list from API response.
 *
 * @implNote [ApiResponse3] is expected to contain [RecentConversationsSummaryResponse].
 */
object ConversationListMapper : Function<ApiResponse3<RecentConversationsSummaryResponse>, List<Conversation>> {
    /**
     * Both the body and its conversations list are force-unwrapped, so a missing body or null list
     * throws instead of yielding an empty list.
     */
    override fun apply(it: ApiResponse3<RecentConversationsSummaryResponse>): List<Conversation> = it.body()!!.conversations!!
}

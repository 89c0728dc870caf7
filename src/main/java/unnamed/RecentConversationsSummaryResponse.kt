package unnamed

import com.google.gson.annotations.SerializedName
import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * Response holding a list of conversations.
 */
open class RecentConversationsSummaryResponse {
	/**
	 * Null when the JSON has no conversations field; callers must check.
	 */
	@SerializedName("conversations")
	var conversations: List<Conversation>? = null
}

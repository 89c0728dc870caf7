/*
 * Turns typed text into mention candidates. Text starting with "@" is searched without that sign,
 * so "@ann" searches "ann". Any other text, or a null search result, gives an empty list.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.functions.Function

internal class MentionSearchMapper(private val searcher: GroupChatPresenter2) : Function<String, List<ChatUser>> {

    override fun apply(it: String): List<ChatUser> {
        return if (it.startsWith("@")) {
            searcher.filterMentionUsers(it.substring(1)) ?: ArrayList()
        } else {
            ArrayList()
        }
    }
}

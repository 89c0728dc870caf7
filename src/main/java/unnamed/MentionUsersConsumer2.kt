/*
 * Shows or hides mention suggestions in the group chat view from a user list that must not be
 * null.
 */
package unnamed

import io.reactivex.functions.Consumer

import androidx.recyclerview.widget.LinearLayoutManager
import com.jalviria.adapters.MentionUsersAdapter
import com.elrelix.chat_implementation.models.messages.ChatUser

internal class MentionUsersConsumer2(private val host: GroupChatPresenter2) : Consumer<List<ChatUser>> {
    override fun accept(users: List<ChatUser>?) {
        // A non-empty list gets a new adapter and a vertical layout manager on each call,
        // replacing the previous ones; an empty list only hides the mention list.
        if (users!!.isNotEmpty()) {
            val mentionUsersAdapter = MentionUsersAdapter(users, host.mentionUsersListener)
            host.view.mentionsList.layoutManager = LinearLayoutManager(host.view.getContext())
            host.view.mentionsList.adapter = mentionUsersAdapter
            host.view.showMentionList(true)
        } else {
            host.view.showMentionList(false)
        }
    }
}

package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import com.jalviria.adapters.MentionUsersAdapter
import com.elrelix.chat_implementation.models.messages.ChatUser

internal class MentionUsersConsumer2(private val host: GroupChatPresenter2) : Consumer<List<ChatUser>> {
    override fun accept(users: List<ChatUser>?) {
        // A null list throws. A non-empty list gets a fresh adapter and layout manager each time;
        // an empty one only hides the mentions list.
        if (users!!.isNotEmpty()) {
            val mentionUsersAdapter = MentionUsersAdapter(users, GroupChatPresenter2.getMentionListener(host))
            GroupChatPresenter2.getView(host).mentionsList.layoutManager = LinearLayoutManager(GroupChatPresenter2.getView(host).chatContext)
            GroupChatPresenter2.getView(host).mentionsList.adapter = mentionUsersAdapter
            GroupChatPresenter2.getView(host).setMentionsVisible(true)
        } else {
            GroupChatPresenter2.getView(host).setMentionsVisible(false)
        }
    }
}

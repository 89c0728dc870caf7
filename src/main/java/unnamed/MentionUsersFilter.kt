package unnamed

import android.view.View
import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.functions.Predicate

/** Lets through members to offer, or an empty list while the offered list shows (to hide it). */
class MentionUsersFilter(private val presenter: GroupChatPresenter2) : Predicate<List<ChatUser>> {
    override fun test(users: List<ChatUser>): Boolean =
            users.isNotEmpty() || presenter.view.mentionsList.visibility == View.VISIBLE
}

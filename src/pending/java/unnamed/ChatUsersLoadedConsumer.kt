/*
 * Whatever user list arrives, including null, hides the mentions area on the presenter's view.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

class ChatUsersLoadedConsumer(private val presenter: GroupChatPresenter) :
            qXb<List<ChatUser>> {
        override fun accept(users: List<ChatUser>?) {
            presenter.view.setMentionsVisible(false)
        }
    }

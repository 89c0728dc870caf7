/*
 * When chat users arrive, only turns off the view's loading state; the list itself is not read.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

internal class ChatUsersConsumer<T>(private val presenter: GroupChatPresenter) : Consumer<List<ChatUser>> {

    override fun accept(chatUserModels: List<ChatUser>) {
        presenter.view.setLoading(false)
    }
}

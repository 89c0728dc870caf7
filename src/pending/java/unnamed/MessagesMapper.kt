package unnamed

import com.elrelix.chat_implementation.models.messages.Message

/**
 * Persists a message list through the repository; the mapped result is Unit.
 */
class MessagesMapper(val presenter: GroupChatRepository) :
    Function<List<Message>, Unit> {
    fun saveMessages(t: List<Message>) {
        this.presenter.saveMessages(t)
    }

    override fun apply(t: List<Message>) {
        saveMessages(t)
    }
}

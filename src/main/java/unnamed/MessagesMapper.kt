/*
 * An Rx mapping step that caches each message list through the repository's cacheMessages2 and
 * emits Unit in its place.
 */
package unnamed

import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.messages.Message

class MessagesMapper(val presenter: ChatWindowRepository) :
    Function<List<Message>, Unit> {
    fun saveMessages(t: List<Message>) {
        this.presenter.cacheMessages2(t)
    }

    override fun apply(t: List<Message>) {
        saveMessages(t)
    }
}

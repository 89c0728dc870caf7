/*
 * Saves each emitted message list through ChatRealmRepository.saveMessages; the companion holds
 * one shared instance for reuse.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer

internal class MessageListConsumer<T> : Consumer<List<Message>> {

    override fun accept(responseServer: List<Message>) {
        ChatRealmRepository.saveMessages(responseServer)
    }

    companion object {
        val instance = MessageListConsumer<Any>()
    }
}

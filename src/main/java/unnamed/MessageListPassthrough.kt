package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

/**
 * Hands a page of messages on one by one.
 */
object MessageListPassthrough : Function<ArrayList<Message>, Iterable<Message>> {
    override fun apply(messages: ArrayList<Message>): Iterable<Message> = messages
}

/*
 * Adapts the repository's prepareMessage to an RxJava Function, turning each message into the
 * Observable that it returns.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Observable
import io.reactivex.functions.Function

class MessageToObservableMapper(private val owner: GroupChatRepository) : Function<Message, Observable<Message>> {
    override fun apply(message: Message): Observable<Message> {
        return owner.prepareMessage(message)
    }
}

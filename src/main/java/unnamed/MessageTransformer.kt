/*
 * flatMap step that replaces each message with the observable that the repository's
 * resolveMessageSender returns for it.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Observable

import com.elrelix.chat_implementation.models.messages.Message

class MessageTransformer(private val presenter: GroupChatRepository) :
    Function<Message, Observable<Message>> {
    override fun apply(t: Message): Observable<Message> {
        return presenter.resolveMessageSender(t)
    }
}

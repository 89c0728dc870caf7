/*
 * RxJava mapping step that passes each message to the presenter's resolveConversation and returns
 * that source for the stream to flatten.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class MessageMapper(private val service: RecentPresenter) : Function<Message, ObservableSource<Message>> {

    override fun apply(message: Message): ObservableSource<Message> {
        return service.resolveConversation(message)
    }
}

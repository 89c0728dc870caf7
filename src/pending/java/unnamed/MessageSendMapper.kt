/*
 * Rx mapping step that hands each message, with the presenter given at construction, to
 * RecentPresenter.resolveSenderOf and returns the Observable it produces.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class MessageSendMapper(private val sender: RecentPresenter) : Function<Message, Observable<Message>> {

    override fun apply(message: Message): Observable<Message> {
        return RecentPresenter.resolveSenderOf(sender, message)
    }
}

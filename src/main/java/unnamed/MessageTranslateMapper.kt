/*
 * Passes each Message to the repository's resolveSender and returns the resulting Observable
 * unchanged.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Observable

import com.elrelix.chat_implementation.models.messages.Message

class MessageTranslateMapper<T, R>(private val owner: ChatWindowRepository) : Function<Message, Observable<Message>> {

    @Throws(Exception::class)
    override fun apply(message: Message): Observable<Message> {

       return owner.resolveSender(message)
    }
}

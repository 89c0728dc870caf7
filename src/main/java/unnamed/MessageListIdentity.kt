/*
 * Rx mapper that returns the incoming message list itself, neither copied nor changed.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import java.util.ArrayList
import io.reactivex.functions.Function

object MessageListIdentity : Function<ArrayList<Message>, ArrayList<Message>> {

    override fun apply(t: ArrayList<Message>): ArrayList<Message> {
        return t
    }
}

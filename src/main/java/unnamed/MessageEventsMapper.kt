/*
 * Turns a message-events response into one list by converting each event with Message.mapFrom and
 * appending it to the body's own messages list, then returning that list. Existing messages stay
 * first and events follow in order. A null body throws NullPointerException.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse

object MessageEventsMapper : Function<ApiResponse<MessageEventHolder>, ArrayList<Message>> {
    override fun apply(remoteMessageEvents: ApiResponse<MessageEventHolder>): ArrayList<Message> {
        for (event in remoteMessageEvents.body()!!.events) {
            remoteMessageEvents.body()!!.messages.add(Message.mapFrom(event))
        }
        return remoteMessageEvents.body()!!.messages
    }
}

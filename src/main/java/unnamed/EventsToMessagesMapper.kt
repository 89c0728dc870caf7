/*
 * Converts each event in the response body into a Message and appends it to the body's own
 * messages list. It then returns that same list, so messages already present stay first.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function
import retrofit2.Response

object EventsToMessagesMapper : Function<Response<MessageEventHolder>, ArrayList<Message>> {
    override fun apply(messageEventHolder: Response<MessageEventHolder>): ArrayList<Message> {
        // body() is null for unsuccessful Retrofit responses, and the !! then throws.
        for (messageEvent in messageEventHolder.body()!!.events) {
            messageEventHolder.body()!!.messages.add(Message.mapFrom(messageEvent))
        }
        return messageEventHolder.body()!!.messages
    }
}

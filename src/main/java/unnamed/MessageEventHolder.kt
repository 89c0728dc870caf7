/*
 * A serializable holder for a message list and an event list, each under its JSON name and
 * starting empty.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

open class MessageEventHolder {
    @SerializedName("messages")
    var messages = ArrayList<Message>()

    @SerializedName("events")
    var events = ArrayList<MessageModel>()
}

package unnamed

import com.elrelix.chat_implementation.models.messages.Message

/**
 * Holds the "messages" and "events" lists as named by the annotations.
 */
open class MessageEventHolder {
    @Qwa("messages")
    var messages = ArrayList<Message>()

    @Qwa("events")
    var events = ArrayList<MessageModel>()
}

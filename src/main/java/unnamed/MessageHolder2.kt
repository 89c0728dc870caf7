/*
 * Open holder for one nullable Message, annotated with the name "message".
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

open class MessageHolder2 {
    @JsonName("message")
    var message: Message? = null
}

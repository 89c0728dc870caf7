/*
 * Callback through which a single chat message is delivered to the implementer.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

interface MessageCallback {
    fun onMessage(message: Message)
}

/*
 * Carries one Message in a read-only property.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class MessageHolder(val message: Message)

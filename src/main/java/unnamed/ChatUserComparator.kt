/*
 * Orders items by their ChatUser display names using the given string comparator. Every item must
 * be a ChatUser, or the cast throws.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

class ChatUserComparator<T>(private val delegate: Comparator<String>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return delegate.compare(
                (o1 as ChatUser).displayName,
                (o2 as ChatUser).displayName
        )
    }
}

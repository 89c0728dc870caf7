/*
 * Callback contract for the actions a screen can report on a single chat user; each action
 * receives that user.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

interface ChatUserActionListener {
    fun onUserClick(user: ChatUser)
    fun onUserBlock(user: ChatUser)
    fun onUserUnblock(user: ChatUser)
    fun onUserRemove(user: ChatUser)
    fun onUserReport(user: ChatUser)
}

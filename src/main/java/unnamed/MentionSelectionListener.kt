/*
 * Replaces the typed mention text with the chosen user's name. It hides the list, then spans
 * selectedIndex up to scrollPosition with a MentionSpan. Next it records a Mention at
 * selectedIndex, then swaps that range for "@name ". For example, at index 10 "Ann" gives a span
 * value of 13, and "@Ann " is inserted at 10.
 */
package unnamed

import android.text.Spannable
import com.jalviria.adapters.MentionUsersAdapter
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Mention

class MentionSelectionListener(private val editor: GroupChatPresenter2) : MentionUsersAdapter.OnUserSelectedListener {

    override fun onUserSelected(user: ChatUser) {
        editor.view.showMentionList(false)
        val spanStart = editor.selectedIndex + user.displayName.length
        val span = editor.MentionSpan(user.objectId.toInt(), spanStart)
        editor.view.messageInput.text.setSpan(
            span,
            editor.selectedIndex,
            editor.scrollPosition,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val selectedUserName = "@${user.displayName}"
        val mention = Mention()
        mention.objectId = user.objectId
        mention.name = user.displayName.toString()
        mention.objectTypeId = 0
        mention.positionIndex = editor.selectedIndex
        editor.mentions.add(mention)
        editor.view.messageInput.text.replace(
            editor.selectedIndex,
            editor.scrollPosition,
            "$selectedUserName "
        )
    }
}

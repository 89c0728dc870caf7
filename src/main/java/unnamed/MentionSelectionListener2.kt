/*
 * Handles a user picked from the mention list: it disables input, marks the typed range with a
 * MentionSpan, records a Mention at the saved cursor and replaces that range with "@name ".
 */
package unnamed

import android.text.Spanned
import com.jalviria.adapters.MentionUsersAdapter
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Mention

class MentionSelectionListener2(private val editor: GroupChatPresenter) : MentionUsersAdapter.OnUserSelectedListener {

    override fun onUserSelected(user: ChatUser) {
        editor.view.setInputEnabled(false)
        val objectId = user.objectId.toInt()

        // The end offset is given to the span; e.g. cursor 5 and name "Ana" give 8, which does not
        // count the "@" or the trailing space inserted later.
        val start = editor.savedCursor + user.displayName.length
        val mentionSpan = editor.MentionSpan(objectId, start)
        editor.view.inputField.text.setSpan(mentionSpan, editor.savedCursor, editor.savedIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val mention = StringBuilder()
            .append('@').append(user.displayName).toString()

        val mentionObj = Mention()
        mentionObj.objectId = user.objectId
        mentionObj.name = user.displayName.toString()
        mentionObj.objectTypeId = 0
        mentionObj.positionIndex = editor.savedCursor
        editor.mentions.add(mentionObj)
        // Replacing comes last, so the span and Mention above use savedCursor and savedIndex
        // before the text changes.
        editor.view.inputField.text.replace(editor.savedCursor, editor.savedIndex, "$mention ")
    }

}

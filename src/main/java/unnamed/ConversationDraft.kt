/*
 * Mutable holder for a conversation id and a list of members to add. Both start empty, and the
 * getter returns the live list, so callers' edits to it change the draft.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Member

import java.util.ArrayList

class ConversationDraft {
    private var newMembers: ArrayList<Member> = arrayListOf()
    private var conversationId: String = ""

    fun getConversationId(): String {
        return conversationId
    }

    fun setConversationId(conversationId: String) {
        this.conversationId = conversationId
    }

    fun getNewMembers(): ArrayList<Member> {
        return newMembers
    }

    fun setNewMembers(newMembers: ArrayList<Member>) {
        this.newMembers = newMembers
    }

}

/*
 * On click, opens the conversation whose id is held in the fragment's header holder.
 */
package unnamed

import android.view.View

class ConversationIdClickListener(val owner: ChatWindowFragment):View.OnClickListener {

    override fun onClick(view: View?) {
        // Throws NullPointerException if the header holder, its details or the id is null.
        owner.openConversation(owner.headerHolder?.conversationDetails?.id!!)
    }

}

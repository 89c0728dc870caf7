/*
 * On click, sends "Hello!" to the chat window's contact. The host must be a ChatWindowActivity
 * with a non-null contact.
 */
package unnamed

import android.view.View
import com.jalviria.ui.conversation.ChatWindowActivity

internal class ContactMessageClickListener(
    private val fragment: ChatWindowFragment
): View.OnClickListener {
    override fun onClick(v: View) {
        fragment.getPresenter().sendMessage((fragment.Ba() as ChatWindowActivity).chatInfo.getContact()!!.objectId, "Hello!")
    }
}

package unnamed

import android.view.View
import com.elrelix.chat_implementation.models.messages.Message

/**
 * The message is looked up by the holder's current position when clicked, and the item there must
 * be a Message.
 */
class ItemClickListener2(
    private val adapter: MessageAdapter,
    private val holder: MessageAdapter.ViewHolder
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        adapter.listener.onMessageClick(adapter.items[holder.position] as Message)
    }
}

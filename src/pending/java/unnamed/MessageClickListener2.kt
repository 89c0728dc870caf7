package unnamed

import android.view.View
import com.elrelix.chat_implementation.models.messages.Message

/**
 * Reports a click on a message row to the adapter's listener.
 */
class MessageClickListener2(private val adapter: MessageAdapter, private val holder: MessageAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // The item at the holder's position is cast to Message, and a row of another type would
        // throw.
        adapter.listener.onMessageClicked(adapter.items[holder.g()] as Message)
    }
}

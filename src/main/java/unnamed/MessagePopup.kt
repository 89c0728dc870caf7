package unnamed

import android.view.View
import com.elrelix.chat_implementation.models.messages.Message

/**
 * A tap on a message bubble shows or hides its time under the bubble.
 */
object MessagePopup {
    fun show(message: Message, timeView: View) {
        timeView.visibility = if (timeView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}

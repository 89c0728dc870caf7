/*
 * Watches the message input. Non-blank text activates the send button, and on the first change
 * from not typing it posts one TypingBroadcast over EventBus for this conversation and its
 * recipients. Blank text only deactivates the button.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class TypingTextConsumer(private val presenter: ChatWindowFragment, private val conversationId: String, private val recipients: ArrayList<Int>) : Consumer<CharSequence> {
    override fun accept(s: CharSequence) {
        val sequence: String = s.toString().trim()
        // Whitespace-only input trims to length 0 and counts as empty; for example "  "
        // deactivates the button and leaves typingState unchanged.
        if (sequence.length > 0) {
            presenter.updateSendButtonColor(true)
            // Setting isTyping right after posting stops later keystrokes from posting again until
            // the state is set back elsewhere.
            if (presenter.typingState == TypingState.isNotTyping) {
                val payload = TypingMessage(true, conversationId, recipients)
                EventBus.getDefault().post(TypingBroadcast(payload))
                presenter.typingState = TypingState.isTyping
            }
        } else {
            presenter.updateSendButtonColor(false)
        }
    }
}

/*
 * Each emission posts a TypingBroadcast with typing set to false, carrying the text and recipients
 * given at construction, and then marks the fragment as not typing. The emitted sequence itself is
 * not read.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class TypingStopConsumer<T>(private val presenter: ChatWindowFragment,
                            private val text: String,
                            private val recipients: ArrayList<Int>?) : Consumer<CharSequence> {

    override fun accept(s: CharSequence) {
        EventBus.getDefault().post(TypingBroadcast(TypingMessage(false, text, recipients)))
        presenter.isTyping = TypingState.isNotTyping
    }

}

package unnamed

import android.view.View
import android.widget.ScrollView

/**
 * Posted by ChosenContactsResizer once the bubble area has its new height: scrolls the bubbles to
 * the bottom so the newest chip is in view.
 */
class ScrollToBottomRunnable(private val resizer: ChosenContactsResizer) : Runnable {
    override fun run() {
        (resizer.presenter.findViewById<View>(ViewIds.bubbleScroll) as ScrollView).fullScroll(View.FOCUS_DOWN)
    }
}

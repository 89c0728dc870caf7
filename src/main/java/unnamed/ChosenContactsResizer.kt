/*
 * Runnable that sizes the scroll view around the chosen-contact bubbles from the bubbles' measured
 * height, then posts a ScrollToBottomRunnable on it 200 ms later.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.elrelix.custom_views.FlowLayout

class ChosenContactsResizer(val presenter: AddMemberInCallView) : Runnable {
    override fun run() {
        val bubblesGroup = presenter.findViewById<View>(ViewIds.chosenContactsFlowLayout) as FlowLayout
        // Once the bubble layout is taller than 220 pixels, the scroll view is fixed at 324
        // pixels. At 220 or less it wraps its content.
        if (bubblesGroup.height > 220) {
            (presenter.findViewById<View>(ViewIds.bubbleScroll) as ScrollView).layoutParams.height =
                324
        } else {
            (presenter.findViewById<View>(ViewIds.bubbleScroll) as ScrollView).layoutParams.height =
                ViewGroup.LayoutParams.WRAP_CONTENT
        }

        (presenter.findViewById<View>(ViewIds.bubbleScroll) as ScrollView).postDelayed(ScrollToBottomRunnable(this), 200)
    }
}

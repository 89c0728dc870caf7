/*
 * Keeps the options arrow in step with the sliding panel: when the panel settles COLLAPSED or
 * EXPANDED, it rotates the arrowDown image around X over 300 ms and changes the hint text.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class SlidingPanelListener(private val fragment: HelloFragment, private val arrowView: View) : SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Slide progress is ignored; only settled states change the arrow.
     */
    override fun onPanelSlide(panel: View, slideOffset: Float) {}

    override fun onPanelStateChanged(
        panel: View,
        previousState: SlidingUpPanelLayout.PanelState,
        newState: SlidingUpPanelLayout.PanelState
    ) {
        // Other states such as DRAGGING, ANCHORED or HIDDEN leave the arrow and text unchanged.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            val animator =
                fragment.requireView().findViewById<ImageView>(ViewIds2.arrowDown).animate().rotationX(0f)
            animator.setDuration(300)
            val view = arrowView.findViewById<TextView>(ViewIds2.arrowText)
            view.text = "Swipe up for HELLO Options"
        } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            val animator =
                fragment.requireView().findViewById<ImageView>(ViewIds2.arrowDown).animate().rotationX(180f)
            animator.setDuration(300)
            val view = arrowView.findViewById<TextView>(ViewIds2.arrowText)
            view.text = "Swipe down to close options"
        }
    }
}

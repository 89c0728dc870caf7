/*
 * Hides the phone image while the soft keyboard appears to be open, and shows it otherwise. On
 * each layout pass, it compares the root view's height with the bottom of the visible window
 * frame.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class KeyboardLayoutListener (private val fragment: CountryCodeHelper) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        val r = Rect()
        val activityRootView = fragment.requireView().findViewById<ConstraintLayout>(ViewIds2.rootView)
        activityRootView.getWindowVisibleDisplayFrame(r)
        // The difference is the height covered by the keyboard or other system UI.
        val heightDiff = fragment.requireView().findViewById<ViewGroup>(ViewIds2.rootView).rootView.height  - r.bottom
        // Anything above 15% counts as the keyboard. For example, a root height of 2000 and a
        // visible bottom of 1200 give 800 > 300, so the image is hidden.
        if (heightDiff > fragment.requireView().findViewById<ViewGroup>(ViewIds2.rootView).rootView.height * 0.15) {
            fragment.requireView().findViewById<ConstraintLayout>(ViewIds2.phoneImage).visibility = View.GONE
        } else {
            fragment.requireView().findViewById<ConstraintLayout>(ViewIds2.phoneImage).visibility = View.VISIBLE
        }
    }
}

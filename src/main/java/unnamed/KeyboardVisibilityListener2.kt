package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class KeyboardVisibilityListener2(private val host: ConfirmPhoneNumberFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        // The visible frame excludes the keypad, so its bottom rises when the keypad opens.
        host.requireView().findViewById<ConstraintLayout>(ViewIds2.rootView).getWindowVisibleDisplayFrame(r)
        val screenHeight: Int =
            host.requireView().findViewById<ConstraintLayout>(ViewIds2.rootView).rootView.height
        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        val keypadHeight: Int = screenHeight - r.bottom
        // Hides the phone image when the keypad takes more than 15% of screen height; e.g. on a
        // 2000px screen, a gap above 300px counts as open.
        host.requireView().findViewById<ConstraintLayout>(ViewIds2.phoneImage).visibility =
            if (keypadHeight > screenHeight * 0.15) {
                // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard is opened
                View.GONE
            } else {
                // keyboard is closed
                View.VISIBLE
            }
    }
}

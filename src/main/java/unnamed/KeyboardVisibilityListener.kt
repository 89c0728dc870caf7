/*
 * Hides the fragment's logo while the on-screen keyboard appears to be open, rechecking on every
 * global layout pass.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class KeyboardVisibilityListener(private val owner: androidx.fragment.app.Fragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        val rootView = owner.requireView().findViewById<ConstraintLayout>(ViewIds2.rootView)
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.rootView.height
        // The gap between the full root height and the visible frame's bottom is taken as the
        // keyboard height; for example, 2000 and 1200 give 800, which is above 300, so the logo
        // hides.
        val keypadHeight = screenHeight - r.bottom
        // Hide the logo while the keyboard takes more than 15% of the screen height
        owner.requireView().findViewById<ImageView>(ViewIds2.logo).visibility = if (keypadHeight > screenHeight * 0.15) View.GONE else View.VISIBLE
    }
}

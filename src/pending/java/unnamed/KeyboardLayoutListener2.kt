/*
 * On every layout pass, compares the root view's height with the bottom of the visible window
 * frame, and hides the phoneImage view when the covered part exceeds 15% of that height.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class KeyboardLayoutListener2(private val host: RootLayoutListener) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val r = Rect()
        //r will be populated with the coordinates of your view that area still visible.
        host.owner.findViewById<ConstraintLayout>(ViewIds2.rootView).getWindowVisibleDisplayFrame(r)

        val screenHeight = host.owner.findViewById<ConstraintLayout>(ViewIds2.rootView).rootView.height
        val heightDiff = screenHeight - r.bottom
        val phoneImage = host.owner.findViewById<ConstraintLayout>(ViewIds2.phoneImage)
        // Example: a height of 2000 and a visible bottom of 1600 give 400, which is above 300, so
        // phoneImage is GONE.
        phoneImage.visibility = if (heightDiff > screenHeight * 0.15) View.GONE else View.VISIBLE
    }
}

/*
 * Runs on every global layout and hides the logo while the visible window frame ends more than 15%
 * of the root view's height above its bottom, showing it otherwise.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

class KeyboardVisibilityListener3(private val host: PhoneConfirmationFragment) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            (host.findCachedViewById(ViewIds2.rootView) as ConstraintLayout).getWindowVisibleDisplayFrame(r)
            val aView = (host.findCachedViewById(ViewIds2.rootView) as ConstraintLayout).rootView
            // Root height 2000 with visible bottom 1200 gives 800, above the 300 threshold, so the
            // logo is hidden.
            val heightDiff = aView.height - r.bottom

            val cont = host.findCachedViewById(ViewIds2.logo) as ImageView
            cont.visibility = if (heightDiff > aView.height * 0.15) View.GONE else View.VISIBLE
        }

}

/*
 * Global-layout listener for the change-phone-number screen. Each layout pass registers a new
 * KeyboardLayoutListener, wrapping this listener, on the root ConstraintLayout's view tree
 * observer.
 */
package unnamed

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class RootLayoutListener(private val changePhoneNumberFragment: ChangePhoneNumberFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rootView = changePhoneNumberFragment.findCachedViewById(R.id.rootView) as ConstraintLayout
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardLayoutListener(
                this
            )
        )
    }
}

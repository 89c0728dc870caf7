package unnamed

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup

/** Shows or hides a view with the platform's default transition inside its container. */
object ViewVisibilityUtils {

    @JvmStatic
    @JvmOverloads
    fun animateVisibility(container: ViewGroup, visible: Boolean, view: View = container) {
        TransitionManager.beginDelayedTransition(container)
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

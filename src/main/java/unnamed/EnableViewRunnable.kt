/*
 * Rx action that re-enables the given view when run; it does nothing when the view is null.
 */
package unnamed

import android.view.View
import io.reactivex.functions.Action

internal class EnableViewRunnable(private val view: View?) : Action {

    override fun run() {
        view?.isEnabled = true
    }
}

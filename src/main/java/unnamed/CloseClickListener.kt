/*
 * Any click, whatever the view, calls finish() on the held activity.
 */
package unnamed

import android.app.Activity
import android.view.View

/**
 * Closes the screen.
 */
class CloseClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

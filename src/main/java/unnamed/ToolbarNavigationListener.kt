package unnamed

import android.app.Activity
import android.view.View

/**
 * The toolbar's up arrow closes the screen.
 */
class ToolbarNavigationListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

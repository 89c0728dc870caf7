/*
 * Shared click listener whose onClick does nothing.
 */
package unnamed

import android.view.View

object NoOpClickListener13 : View.OnClickListener {
    override fun onClick(view: View) {
        //noop
    }
}

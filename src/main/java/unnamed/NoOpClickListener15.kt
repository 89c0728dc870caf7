/*
 * Shared click listener whose onClick does nothing.
 */
package unnamed

import android.view.View

object NoOpClickListener15 : View.OnClickListener {
    override fun onClick(v: View?) {
        // NoOp
    }
}

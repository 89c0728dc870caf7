/*
 * Shared click listener that does nothing when clicked.
 */
package unnamed

import android.view.View

object NoOpClickListener12 : View.OnClickListener {
    override fun onClick(v: View?) {}
}

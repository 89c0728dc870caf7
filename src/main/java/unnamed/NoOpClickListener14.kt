/*
 * Shared click listener whose onClick is empty, so clicks have no effect.
 */
package unnamed

import android.view.View

object NoOpClickListener14 : View.OnClickListener {
    override fun onClick(v: View) {
    }
}

/*
 * A single shared click listener whose clicks have no effect.
 */
package unnamed

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // nothing to do
    }
}

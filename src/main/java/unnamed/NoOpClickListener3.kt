/*
 * Click listener that does nothing, for places that need a listener.
 */
package unnamed

import android.view.View

object NoOpClickListener3 : View.OnClickListener {
    override fun onClick(view: View) {}
}

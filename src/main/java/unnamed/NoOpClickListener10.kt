/*
 * Click listener that does nothing when the view is clicked.
 */
package unnamed

import android.view.View

object NoOpClickListener10 : View.OnClickListener {
    override fun onClick(v: View) {}
}

/*
 * Click listener with an empty handler, for views whose clicks should have no effect.
 */
package unnamed

import android.view.View

internal object NoOpClickListener8 : View.OnClickListener {

    override fun onClick(view: View) {}
}

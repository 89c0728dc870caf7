/*
 * Click listener whose click does nothing; there is one shared instance.
 */
package unnamed

import android.view.View

internal object NoOpClickListener4 : View.OnClickListener {
    override fun onClick(view: View) {}
}

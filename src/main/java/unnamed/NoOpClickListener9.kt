/*
 * Click listener whose onClick does nothing at all.
 */
package unnamed

import android.view.View

class NoOpClickListener9 : View.OnClickListener {
    override fun onClick(p0: View?) {
        //do nothing
    }
}

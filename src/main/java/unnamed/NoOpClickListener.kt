/*
 * A single shared click listener whose clicks have no effect.
 */
package unnamed

import android.view.View

object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            //no-ops
        }
    }

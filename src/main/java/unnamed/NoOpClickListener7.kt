/*
 * Shared click listener that ignores every click it receives.
 */
package unnamed

import android.view.View

object NoOpClickListener7 : View.OnClickListener {

    override fun onClick(v: View) {

    }

}

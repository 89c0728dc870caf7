/*
 * Shared click listener that deliberately ignores every click.
 */
package unnamed

import android.view.View

object NoOpClickListener11: View.OnClickListener {
    override fun onClick(v: View?) {
        /*NO OP*/
    }
}

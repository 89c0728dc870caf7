/*
 * On click, sends HOME to the owner's panel listener; nothing happens when that listener is null.
 */
package unnamed

import android.view.View

internal class HomeButtonListener(private val owner: HelloFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.panelListener?.onUpdate(RemoteKey.HOME)
    }
}

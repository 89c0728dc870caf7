/*
 * Forwards a click to the host so that the held target is deselected.
 */
package unnamed

import android.view.View

class ActionClickListener8(
    private val host: AddMemberInCallView,
    private val target: SearchItem
) : View.OnClickListener {

    override fun onClick(view: View?) {
        host.deselectUser(target)
    }
}

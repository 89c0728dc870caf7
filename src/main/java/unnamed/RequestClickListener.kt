/*
 * On click, toggles the item's row in the invite adapter, but only while its request is still
 * unsent.
 */
package unnamed

import android.view.View

internal class RequestClickListener(private val owner: ContactInviteAdapter, private val item: ContactItem, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!item.requestSent)
            owner.toggleItem(position)
    }
}

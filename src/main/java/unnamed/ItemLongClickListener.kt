/*
 * A long press starts selection at this contact's position unless its request was already sent;
 * the event is always consumed.
 */
package unnamed

import android.view.View

class ItemLongClickListener(private val owner: ContactInviteAdapter, private val contact: ContactItem, private val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (!contact.requestSent) owner.startSelection(
            position
        );
        return true;
    }
}

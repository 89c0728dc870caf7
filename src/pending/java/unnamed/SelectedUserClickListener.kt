/*
 * Forwards a click on a selected-user row to the adapter's listener, passing that row's
 * SelectedUser.
 */
package unnamed

import android.view.View

class SelectedUserClickListener(
    private val owner: UserSelectionAdapter,
    private val item: SelectedUser
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.listener.onItemClicked(item)
    }
}

/*
 * Opens LiveChat with the fragment's activity on any click.
 */
package unnamed

import android.view.View

class ShareClickListener(private val presenter: GroupsFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        LiveChat.open(presenter.activity)
    }
}

/*
 * Opens the group members filter from the fragment on any click.
 */
package unnamed

import android.view.View

class PresenterClickListener(private val presenter: FilterChoiceFragment):View.OnClickListener {
    override fun onClick(p0: View?) {
        presenter.launchGroupMembersFilter()
    }
}

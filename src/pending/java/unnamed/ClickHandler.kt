/*
 * Forwards any click to the owner presenter's onActionClicked.
 */
package unnamed

import android.view.View

class ClickHandler(private val owner: GroupChatFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        owner.presenter.onActionClicked()
    }
}

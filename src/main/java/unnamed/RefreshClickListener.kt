/*
 * Click handler that scrolls the group chat fragment to its bottom.
 */
package unnamed

import android.view.View

class RefreshClickListener(private val presenter: GroupChatFragment) : View.OnClickListener {


    override fun onClick(v: View?) {
        presenter.scrollToBottom()
    }
}

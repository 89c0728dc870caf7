/*
 * Each click sets mention visibility on the fragment to the fixed enabled value.
 */
package unnamed

import android.view.View

class ToggleClickListener5(
    private val owner: GroupChatFragment,
    private val enabled: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.setMentionsVisible(enabled)
    }
}

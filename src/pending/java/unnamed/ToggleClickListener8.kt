/*
 * One listener type covers two actions: with hide set it calls the presenter's hide, otherwise it
 * hides the keyboard.
 */
package unnamed

import android.view.View

internal class ToggleClickListener8(
    private val host: GroupChatFragment,
    private val hide: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (hide) {
            host.presenter.hide()
        } else {
            host.hideKeyboard()
        }
    }
}

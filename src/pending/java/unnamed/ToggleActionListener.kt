/*
 * Click handler whose fixed flag decides its effect. When the flag is set, it forwards the action
 * to the group chat presenter. Otherwise it hides the keyboard.
 */
package unnamed

import android.view.View

class ToggleActionListener(
    @JvmField val owner: GroupChatFragment,
    @JvmField val enabled: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {

        if (enabled) {

            GroupChatFragment.getPresenter(owner).onActionSelected()
        } else {

            GroupChatFragment.hideKeyboard(owner)
        }
    }
}

/*
 * On click, clears the input field when mode is true and otherwise hides the keyboard. mode must
 * not be null.
 */
package unnamed

import android.view.View

class ToggleClickListener7(
    private val owner: GroupChatFragment, private val mode: Boolean?
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (mode!!) {
            owner.inputField.clearAll()
        } else {
            owner.hideKeyboard()
        }
    }
}

/*
 * Forwards any click, whatever the view, to the dialog's callAddUsers.
 */
package unnamed

import android.view.View

class ClickDelegateListener(private val owner: CallOptionsDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.callAddUsers()
    }
}

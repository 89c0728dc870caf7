/*
 * The show flag fixed at construction decides every click: true requests camera permission, false
 * hides the fragment's keyboard.
 */
package unnamed

import android.view.View

internal class PhotoPermissionListener(private val target: GroupChatFragment, private val show: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (show) {
            target.presenter.requestCameraPermission()
        } else {
            GroupChatFragment.hideKeyboardOf(target)
        }
    }

}

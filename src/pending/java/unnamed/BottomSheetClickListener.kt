/*
 * Click listener that closes the fragment's presenter; the clicked view is ignored.
 */
package unnamed

import android.view.View

class BottomSheetClickListener(private val owner: GroupChatFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.presenter.close()
    }

}

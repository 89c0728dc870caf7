/*
 * On click, sets the chat window presenter's index to 5.
 */
package unnamed

import android.view.View

class CancelRecordingListener(private val fragment: ChatWindowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.getPresenter().setIndex(5)
    }
}

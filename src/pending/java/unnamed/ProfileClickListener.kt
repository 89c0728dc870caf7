/*
 * Click handler that moves the fragment's emoji panel to position 1.
 */
package unnamed

import android.view.View

class ProfileClickListener(private val presenter: ChatWindowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        presenter.emojiPanel.setPosition(1)
    }
}

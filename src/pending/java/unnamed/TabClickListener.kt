/*
 * Click handler that asks the chat window's presenter to switch to tab 2.
 */
package unnamed

import android.view.View

class TabClickListener(private val owner: ChatWindowFragment) : View.OnClickListener {
    override fun onClick(p0: View?) {
        owner.presenter.setTab(2)
    }
}

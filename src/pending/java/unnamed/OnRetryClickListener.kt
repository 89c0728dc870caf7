/*
 * On click, calls setSelectedIndex(1) on the given fragment's presenter.
 */
package unnamed

import android.view.View

class OnRetryClickListener(private val presenter: ChatWindowFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        presenter.presenter.setSelectedIndex(1)
    }
}

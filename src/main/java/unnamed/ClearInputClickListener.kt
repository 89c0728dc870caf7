/*
 * Click handler that drops the presenter's link preview and then redraws the fragment, so the
 * preview disappears from the input area.
 */
package unnamed

import android.view.View

class ClearInputClickListener(private val host: ChatWindowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.presenter.linkPreview2 = null
        host.refreshView()
    }
}

/*
 * Click listener that starts the owner's presenter when isAdd is true, and otherwise closes the
 * owner's panel.
 */
package unnamed

import android.view.View

class ToggleClickListener2 internal constructor(private val owner: ChatWindowFragment, private val isAdd: Boolean) : View.OnClickListener {

    override fun onClick(view: View) {
        if (isAdd) owner.presenter.start()
        else owner.closePanel()
    }
}

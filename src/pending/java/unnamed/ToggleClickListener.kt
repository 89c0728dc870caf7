/*
 * The enabled flag fixed at construction decides whether clicks go to the presenter or to the
 * fragment.
 */
package unnamed

import android.view.View

class ToggleClickListener(private val owner: ChatWindowFragment, private val enabled: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (enabled) {
            owner.presenter.onEnabledClick()
        } else {
            owner.onDisabledClick()
        }
    }
}

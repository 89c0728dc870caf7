/*
 * Click handler that calls toggleSendButton on the fragment with the flag fixed at construction.
 */
package unnamed

import android.view.View

class ToggleClickListener10(
        private val owner: ChatWindowFragment,
        private val enabled: Boolean
): View.OnClickListener {

    override fun onClick(view: View) {
        owner.toggleSendButton(enabled)
    }
}

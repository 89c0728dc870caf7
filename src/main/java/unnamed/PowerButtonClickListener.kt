/*
 * Sends the POWER key to the fragment's remote listener; it does nothing when none is set.
 */
package unnamed

import android.view.View

class PowerButtonClickListener(private val owner: RemoteDialPadFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val listener = owner.remoteListener
        if (listener != null) {
            listener.onUpdate(RemoteKey.POWER)
        }
    }
}

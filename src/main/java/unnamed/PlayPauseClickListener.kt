/*
 * Click listener that sends RemoteKey.PLAY_PAUSE to the fragment's remoteListener, and does
 * nothing when that listener is null.
 */
package unnamed

import android.view.View

internal class PlayPauseClickListener(
        private val presenter: RemoteDialPadFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        presenter.remoteListener?.onUpdate(RemoteKey.PLAY_PAUSE)
    }
}

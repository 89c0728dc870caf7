package unnamed

import android.view.View

internal class PlayPauseClickListener2(
        private val presenter: RemoteDialPadFragment2) : View.OnClickListener {

    /**
     * Does nothing when the presenter has no remote listener attached.
     */
    override fun onClick(v: View?) {
        presenter.remoteListener?.onUpdate(RemoteAction.PLAY_PAUSE)
    }
}

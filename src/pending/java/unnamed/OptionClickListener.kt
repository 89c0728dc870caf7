package unnamed

import android.view.View

/**
 * Listener used to notify the presenter that the user clicked the three dots button in the chat screen
 *
 * @property fragment the chat screen
 */
class OptionClickListener(private val fragment: ChatWindowFragment) : View.OnClickListener {
    /**
     * Notifies the presenter of the click
     *
     * @param v the three dots button
     */
    override fun onClick(v: View?) {
        // The fragment's presenter is read at click time, and the clicked view is not used.
        fragment.presenter.onOptionsClicked()
    }
}

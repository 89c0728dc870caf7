package unnamed

import android.view.View

/**
 * Listens for clicks and forwards them to the host screen
 *
 * @property profileSettingsFragment the host screen
 */
class DelegatingClickListener2(private val profileSettingsFragment: ProfileSettingsFragment) : View.OnClickListener {
    /**
     * Calls [ProfileSettingsFragment.openAccount]
     *
     * @param view the clicked item
     */
    override fun onClick(view: View?) {
        // The clicked view is ignored, and every click opens the account through the host screen.
        profileSettingsFragment.openAccountScreen()
    }
}

/*
 * Any click opens the profile settings fragment's help center page.
 */
package unnamed

import android.view.View

class OnClickDelegate(private val fragment: ProfileSettingsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.openHelpCenterPage()
    }
}

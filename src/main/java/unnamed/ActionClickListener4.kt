/*
 * Opens the profile picture screen on the owning fragment for every click.
 */
package unnamed

import android.view.View

class ActionClickListener4(private val owner: ProfileSettingsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.openProfilePictureScreen()
    }
}

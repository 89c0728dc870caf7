package unnamed

import android.view.View

/**
 * Any click on the "Edit profile" row of the Me tab opens profile editing.
 */
class EditProfileRowClickListener(private val owner: ProfileSettingsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.editProfileScreen()
    }
}

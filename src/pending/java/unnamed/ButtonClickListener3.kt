package unnamed

import android.view.View

internal class ButtonClickListener3(private val owner: ProfileSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Delegates to the companion's openAbout, passing the owning fragment.
        ProfileSettingsFragment.Companion.openAbout(owner)
    }
}

package unnamed

import android.view.View

internal class ButtonClickListener3(private val owner: ProfileSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Opens the owning fragment's about screen.
        owner.openAboutScreen()
    }
}

/*
 * When enabled is set, the click starts a video call through the presenter; otherwise it opens the
 * app's details settings.
 */
package unnamed

import android.view.View

import com.jalviria.ui.chat.options.SettingsActivity

class SettingsClickListener2(
    private val activity: SettingsActivity,
    private val enabled: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (enabled) {
            activity.presenter.startVideoCall()
        } else {
            activity.openAppDetailsSettings()
        }
    }
}

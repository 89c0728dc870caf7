/*
 * Starts an audio call when enabled and otherwise opens the app details settings; which one
 * happens is fixed at construction.
 */
package unnamed

import android.view.View
import com.jalviria.ui.chat.options.SettingsActivity

class SettingsClickListener(val activity: SettingsActivity, val enabled: Boolean) : View.OnClickListener {

    override fun onClick(view: View) {
        if (enabled) activity.presenter.startAudioCall()
        else activity.openAppDetailsSettings()
    }
}

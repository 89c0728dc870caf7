package unnamed

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/**
 * Opens the phone's cast settings, where the screen can be cast to a HELLO.
 */
object ScreencastLauncher {
    @JvmStatic
    fun launch(activity: Activity?) {
        activity?.startActivity(Intent(Settings.ACTION_CAST_SETTINGS))
    }
}

/*
 * Forwards every click on the attached view to handler.scanQrCodeScreen().
 */
package unnamed

import android.view.View

internal class ButtonClickListener(private val handler: ProfileSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        handler.scanQrCodeScreen()
    }

}

/*
 * Click handler that opens the notifications screen from profile settings.
 */
package unnamed

import android.view.View

class RetryClickListener3(
    @JvmField val owner: ProfileSettingsFragment
) : View.OnClickListener {

    override fun onClick(v: View) {

        owner.openNotificationsScreen()
    }
}

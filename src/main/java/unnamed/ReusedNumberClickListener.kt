/*
 * On click, goes to login when the host has an email, otherwise to phone settings with its country
 * code and number. It finishes the screen in both cases.
 */
package unnamed

import android.view.View
import com.jalviria.ui.phonereused.ReusedPhoneNumberActivity

internal class ReusedNumberClickListener(
    activity: ReusedPhoneNumberActivity
) : View.OnClickListener {
    private val host: ReusedPhoneNumberActivity
    override fun onClick(v: View?) {
        if (host.email.length > 0) {
            host.navigateToLogin()
        } else {
            host.openPhoneSettings(host.countryCode, host.phoneNumber)
        }
        host.finish()
    }

    init {
        host = activity
    }
}

package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.phonereused.ReusedPhoneNumberActivity
import com.jalviria.ui.phonesettings.PhoneSettingsActivity

/** "New phone number" of the reused-number screen: opens PhoneSettingsActivity and closes the screen. */
class ReusedPhoneSettingsClick(private val activity: ReusedPhoneNumberActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(activity, PhoneSettingsActivity::class.java))
        activity.finish()
    }
}

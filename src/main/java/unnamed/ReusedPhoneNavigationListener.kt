package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.phonereused.ReusedPhoneNumberActivity
import com.jalviria.ui.profile.account.AccountActivity

/**
 * Click listener that opens the [AccountActivity] and closes the current screen
 *
 * @property activity the current activity
 */
class ReusedPhoneNavigationListener(private val activity: ReusedPhoneNumberActivity) : View.OnClickListener {

    /**
     * Starts the [AccountActivity] and finishes the current activity
     *
     * @param view the clicked view
     */
    override fun onClick(view: View?) {
        // The account screen is started before this one finishes, so the current screen is not
        // kept behind it.
        activity.startActivity(Intent(activity, AccountActivity::class.java))
        activity.finish()
    }
}

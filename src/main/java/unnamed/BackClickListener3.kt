/*
 * Any click on the attached view triggers the activity's onBackPressed, exactly like the system
 * back key.
 */
package unnamed

import android.view.View

import com.jalviria.ui.phonereused.ReusedPhoneNumberLoginActivity

class BackClickListener3(private val activity: ReusedPhoneNumberLoginActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}

/*
 * Handles the "not now" tap on the add-phone prompt. It calls KeyboardUtils.hideKeyboard for the
 * presenter's host activity, sends a back press to that activity when it is not null, and then
 * records the "myprofile_addphone_notnow" tracking event.
 */
package unnamed

import android.view.View
import com.jalviria.application.JalviRiaApplication

class AddPhoneNotNowClickListener(val presenter: ChangePhoneNumberFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        KeyboardUtils.hideKeyboard(this.presenter.getHostActivity())
        val hostActivity = this.presenter.getHostActivity()
        hostActivity?.onBackPressed()
        // Assumes the application instance is JalviRiaApplication; the cast throws
        // otherwise.
        val application: ChatApplication? = ChatApplication.getInstance()
        (application as JalviRiaApplication).trackEvent("myprofile_addphone_notnow")
    }
}

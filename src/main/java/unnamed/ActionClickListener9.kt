package unnamed

import android.view.View

/**
 * "Resend" on the phone confirmation screen: sends a new code to the number and starts the
 * countdown again.
 */
class ActionClickListener9(private val fragment: PhoneConfirmationFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.presenter.checkNumber(fragment.countryCode, fragment.phoneNumber)
    }
}

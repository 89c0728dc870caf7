package unnamed

import android.widget.TextView

/**
 * This class handles errors of confirm phone page: Verify the OTP phone
 *
 * @param [verifyView] : PhoneConfirmationFragment
 */
class VerifyErrorHandler(private val verifyView: PhoneConfirmationFragment) : ErrorCallback2 {
    /**
     * Every error, whatever its type, resets the title to the entry prompt; the exception is not
     * shown.
     */
    override fun onError(ex: Exception) {
       (verifyView.findCachedViewById(ViewIds2.title) as TextView?)?.text = "Please enter the 6 digit code that was sent to your phone."
    }
}

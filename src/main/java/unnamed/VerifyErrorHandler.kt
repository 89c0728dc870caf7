package unnamed

import com.google.android.gms.tasks.OnFailureListener

import android.widget.TextView

/**
 * This class handles errors of confirm phone page: Verify the OTP phone
 *
 * @param [verifyView] : PhoneConfirmationFragment
 */
class VerifyErrorHandler(private val verifyView: PhoneConfirmationFragment) : OnFailureListener {
    /**
     * Every error, whatever its type, resets the title to the entry prompt; the exception is not
     * shown.
     */
    override fun onFailure(ex: Exception) {
       (verifyView.findCachedViewById(ViewIds2.title) as TextView?)?.text = "Please enter the 6 digit code that was sent to your phone."
    }
}

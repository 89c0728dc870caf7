/*
 * Handles SMS Retriever broadcasts during phone confirmation. On success, it takes the first
 * six-digit run in the message, puts it in the confirmation code field and clicks continue on the
 * fragment's view. On timeout, it asks the fragment to start retrieval again. Other actions and
 * status codes are ignored.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Button
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.elrelix.widgets.ClearableEditText
import java.util.regex.Pattern

class SmsRetrieverReceiver(private val verificationPresenter: ConfirmPhoneNumberFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent.extras
            // The cast throws if the extras or the status entry are missing, because null is not a
            // Status.
            val smsRetrieverStatus: Status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                    // Extract one-time code from the message and complete verification
                    val matcher = Pattern.compile("(\\d{6})").matcher(message)
                    // For "code 1234567", the first match is "123456". A message without six
                    // consecutive digits leaves the form untouched.
                    if (matcher.find()) {
                        val otp = matcher.group(0)
                        // view is null once the fragment's view is gone, and the safe calls then
                        // skip both filling in and submitting the code.
                        verificationPresenter.view?.findViewById<ClearableEditText>(ViewIds2.confirmationCode)?.setText(otp)
                        // This runs after setText so the continue handler sees the filled-in code.
                        verificationPresenter.view?.findViewById<Button>(ViewIds2.continueButton)?.callOnClick()
                    }

                }
                // Restarting here keeps the listener waiting for the code after each timeout.
                CommonStatusCodes.TIMEOUT -> {
                    // Waiting for SMS timed out
                    verificationPresenter.startSmsRetriever()
                }
            }
        }
    }
}

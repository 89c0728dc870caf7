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

/**
 * Listener that gets called when a SMS is received
 *
 * @property screen the screen
 */
class SmsCodeReceiver(val screen: PhoneConfirmationFragment): BroadcastReceiver() {

    /**
     * Gets called when an SMS is received
     *
     * It searches for a six digit code.
     * If the code is found, it fills the field and clicks the continue button
     *
     * @param context the context of the process
     * @param intent the intent that triggered the call
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent!=null && SmsRetriever.SMS_RETRIEVED_ACTION == intent.action){
            val extras = intent.extras
            // The cast throws if the status extra is absent, because null cannot be cast to
            // Status.
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            // Only SUCCESS and TIMEOUT are handled, and any other status code is ignored.
            when(status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)

                    // The first run of six digits is taken, and a longer digit run yields its
                    // first six.
                    val pattern = Pattern.compile("(\\d{6})")
                    val matcher = pattern.matcher(message)


                    // On a match the code is filled in and continue is clicked without user input.
                    // No match leaves the field untouched.
                    if(matcher.find()){
                        (screen.findCachedViewById(ViewIds2.confirmationCode) as ClearableEditText).setText(matcher.group(0))
                        (screen.findCachedViewById(ViewIds2.continueButton) as Button).callOnClick()
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    // Timed out: start the SMS retriever again
                    screen.callStartSmsRetriever()
                }
            }
        }
    }
}

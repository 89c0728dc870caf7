/*
 * Shows the phone-number confirmation screen. It reads the number and country code from its
 * arguments, shows them formatted, runs a 60-second resend countdown and listens for SMS Retriever
 * broadcasts. onViewCreated registers the layout listener, click listeners, countdown, retriever
 * and broadcast receiver. onDestroyView removes the layout listener and receiver and clears the
 * shared CompositeDisposable that holds every countdown subscription.
 */
package unnamed

import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalviria.R
import com.elrelix.widgets.ClearableEditText
import com.google.android.gms.auth.api.phone.SmsRetriever
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class ConfirmPhoneNumberFragment : BaseFragment() {

    /**
     * Holds every countdown subscription, including the ones added by showResendTimer; clearing it
     * stops the ticks from updating the view.
     */
    val disposables = CompositeDisposable()
    var phoneNumber = ""
    var countryCode = ""

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener = KeyboardVisibilityListener(this)

    private val smsReceiver = SmsRetrieverReceiver(this)

    private val continueClickListener: View.OnClickListener = ConfirmCodeClickListener(this)

    /**
     * Click listener of the resend button
     */
    private val resendClickListener: View.OnClickListener = ResendOwner(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.partial_confirm_phone_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kotlin's toString on a null String gives the text "null", so a missing argument becomes
        // that text rather than staying null.
        phoneNumber = arguments?.getString("phoneNumber").toString()
        // The leading plus is stripped because every display string adds it back; for example "+1"
        // is stored as "1" and shown as "+1" followed by the number.
        countryCode = arguments?.getString("countryCode")?.removePrefix("+").toString()

        with(requireView()) {
            findViewById<ConstraintLayout>(ViewIds2.rootView).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            findViewById<Button>(ViewIds2.continueButton).setOnClickListener(continueClickListener)
            findViewById<TextView>(ViewIds2.resend).setOnClickListener(resendClickListener)

            startResendCountdown()

            showFormattedPhoneNumber()

            startSmsRetriever()

            // The receiver is registered on the activity for SMS_RETRIEVED broadcasts and is
            // paired with the unregister call in onDestroyView.
            activity?.registerReceiver(smsReceiver, IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"))

            findViewById<ClearableEditText>(ViewIds2.confirmationCode).requestFocus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This undoes the setup from onViewCreated so that a recreated view does not stack a
        // second listener, receiver or countdown.
        requireView().findViewById<ConstraintLayout>(ViewIds2.rootView).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        activity?.unregisterReceiver(smsReceiver)
        disposables.clear()
    }

    /**
     * Show the formatted phone number to be confirmed
     */
    private fun showFormattedPhoneNumber() {
        // From API 21 the number is formatted for the default locale's country. That call returns
        // null when it cannot format, and the raw "+code+number" string is then shown.
        var parsedInput: String? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parsedInput = PhoneNumberUtils.formatNumber("+$countryCode$phoneNumber", Locale.getDefault().country)
        } else {
            parsedInput = PhoneNumberUtils.formatNumber("+$countryCode$phoneNumber")
        }

        val phoneNumberToBeVerified = requireView().findViewById<TextView>(ViewIds2.phoneNumberTextView)

        if (parsedInput != null) {
            phoneNumberToBeVerified.text = parsedInput
        } else {
            phoneNumberToBeVerified.text = "+$countryCode$phoneNumber"
        }
    }

    /**
     * Starting the timer for resending the activation code
     */
    private fun startResendCountdown() {
        // The lambda captures countdown and decrements it after reading. Because the interval
        // fires at once, the timer shows 0:60, then 0:59 and down to 0:01, and it is hidden on the
        // tick that finds 0.
        var countdown = 60

        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (countdown == 0) {
                    hideResendTimer()

                    return@subscribe
                }

                // "%02d" pads single digits, so a countdown of 9 shows as 0:09.
                val timerText = "0:${String.format("%02d", countdown--)}"
                requireView().findViewById<TextView>(ViewIds2.timer).text = timerText

            }, StackTraceLogger))
    }

    /**
     * Starts the sms retriever
     */
    fun startSmsRetriever() {
        // context is null while the fragment is detached, in which case no retriever task starts
        // and no listeners are attached.
        val task = context?.let { SmsRetriever.getClient(it) }?.startSmsRetriever()
        task?.addOnSuccessListener(AutoCodeActivationListener(this))
        task?.addOnFailureListener(AutomaticCodeHideListener(this))
    }

    /**
     * Hide the countdown for resending the code and show the resend button
     */
    private fun hideResendTimer() {
        // Only this method makes the resend button visible, and it runs once the countdown reaches
        // zero.
        requireView().findViewById<TextView>(ViewIds2.resendTimerText).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(ViewIds2.timer).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(ViewIds2.resend).visibility = View.VISIBLE
    }

    /**
     * Show the countdown for resending the code and hide the resend button
     */
    fun showResendTimer() {
        requireView().findViewById<TextView>(ViewIds2.resendTimerText).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds2.timer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds2.resend).visibility = View.GONE

        // Starts another countdown from 60, added to the same disposables.
        startResendCountdown()
    }

    /**
     * Hide the progress bar
     */
    fun hideProgressBar() {
        requireView().findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.INVISIBLE
    }

    /**
     * Show the progress bar
     */
    fun showProgressBar() {
        requireView().findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.VISIBLE
    }

    companion object {

        /**
         * Instantiate a new instance of the class
         *
         * @return - an instance of the class
         */
        fun newInstance(countryCode: String, phoneNumber: String): ConfirmPhoneNumberFragment {
            val confirmPhoneNumberFragment = ConfirmPhoneNumberFragment()

            val arguments = Bundle()
            arguments.putString("phoneNumber", phoneNumber)
            arguments.putString("countryCode", countryCode)
            confirmPhoneNumberFragment.arguments = arguments

            return confirmPhoneNumberFragment
        }
    }
}

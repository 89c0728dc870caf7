/*
 * Shows the code-confirmation step for a phone number built from countryCode and phoneNumber,
 * taken from creation arguments on first start and from saved state after recreation. onCreate
 * starts an SMS retriever task; onViewCreated wires click listeners, an SMS broadcast receiver and
 * a layout listener and starts the presenter's polling; onDestroyView undoes those registrations
 * and disposes the presenter. The ChatView overrides let objects holding this fragment toggle the
 * timer, resend link, continue button and progress bar, or pass on a loaded profile.
 */
package unnamed

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalviria.R
import com.elrelix.widgets.ClearableEditText
import com.google.android.gms.auth.api.phone.SmsRetriever

class PhoneConfirmationFragment : BaseFragment(), ChatView {

    /**
     * Created along with the fragment; the helper listeners below receive this fragment rather
     * than the presenter.
     */
    val presenter = PhoneNumberPresenter(this)
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener = KeyboardVisibilityListener3(this)
    private val smsReceiver = SmsCodeReceiver(this)
    private val termsClickListener: View.OnClickListener = TermsClickListener(this)
    private val resendClickListener: View.OnClickListener = ActionClickListener9(this)
    private val continueClickListener: View.OnClickListener = ConfirmationContinueClickListener(this)
    var phoneNumber: String? = null
    var countryCode: String? = null

    /**
     *  ================================ Lifecycle ================================
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phone_number_confirmation, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means first creation, so values come from arguments; getString with a
        // default covers a missing key, but the fields stay null when the fragment has no
        // arguments at all.
        if (savedInstanceState == null) {
            countryCode = arguments?.getString("countryCode", "")
            phoneNumber = arguments?.getString("phoneNumber", "")
        } else {
            countryCode = savedInstanceState.getString("countryCode", "")
            phoneNumber = savedInstanceState.getString("phoneNumber", "")
        }

        registerSmsListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(ViewIds2.rootView).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        showPhoneNumber()
        presenter.startPolling()
        requireView().findViewById<TextView>(ViewIds2.termsOfSerivce).setOnClickListener(termsClickListener)
        requireView().findViewById<TextView>(ViewIds2.resend).setOnClickListener(resendClickListener)
        requireView().findViewById<Button>(ViewIds2.continueButton).setOnClickListener(continueClickListener)
        // Registered on the hosting activity with each new view and unregistered in onDestroyView,
        // keeping one registration per view lifetime.
        activity?.registerReceiver(smsReceiver, IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"))
        requireView().findViewById<ClearableEditText>(ViewIds2.confirmationCode).requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.disposeAll()
        // Removal needs the same listener instance added in onViewCreated, which is why
        // layoutListener is kept in a field.
        requireView().findViewById<ConstraintLayout>(ViewIds2.rootView).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        activity?.unregisterReceiver(smsReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("countryCode", countryCode)
        outState.putString("phoneNumber", phoneNumber)
    }

    /**
     *  ================================ Other  ================================
     */

    private fun showPhoneNumber() {
        // Joins the two parts with no separator, e.g. countryCode "+1" and phoneNumber "5550100"
        // display as "+15550100".
        view?.findViewById<TextView>(ViewIds2.phoneNumberTextView)?.text = "$countryCode$phoneNumber"
    }

    private fun registerSmsListeners() {
        // The retriever is started once; both listeners are attached to the same task
        val smsTask = context?.let { SmsRetriever.getClient(it) }?.startSmsRetriever()
        // Success and failure callbacks both receive this fragment; calling callStartSmsRetriever
        // later starts a fresh retriever task with a new pair of listeners.
        smsTask?.addOnSuccessListener(AutoConfirmNoticeListener<Void>(this))
        smsTask?.addOnFailureListener(VerifyErrorHandler(this))
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun callStartSmsRetriever() = registerSmsListeners()

    fun getConfirmationCode(): String {
        return view?.findViewById<ClearableEditText>(ViewIds2.confirmationCode)?.text?.trim().toString()
    }

    /**
     * Despite its name, this only re-enables the continue button and leaves the typed code in
     * place.
     */
    override fun clearInput() {
        view?.findViewById<Button>(ViewIds2.continueButton)?.isEnabled = true
    }

    override fun showToast(time: String?) {
        view?.findViewById<TextView>(ViewIds2.timer)?.text = time
    }

    /**
     * Hides the countdown texts and reveals the resend link; showPermissionPrompt does the
     * reverse, using GONE rather than INVISIBLE for the link.
     */
    override fun scrollToTop() {
        view?.findViewById<TextView>(ViewIds2.resendTimerText)?.visibility = View.INVISIBLE
        view?.findViewById<TextView>(ViewIds2.timer)?.visibility = View.INVISIBLE
        view?.findViewById<TextView>(ViewIds2.resend)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(ViewIds2.progressBar)?.visibility = View.VISIBLE
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar>(ViewIds2.progressBar)?.visibility = View.INVISIBLE
    }

    override fun showPermissionPrompt() {
        view?.findViewById<TextView>(ViewIds2.resendTimerText)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(ViewIds2.timer)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(ViewIds2.resend)?.visibility = View.GONE
    }

    /**
     * Hides the keyboard first, then hands the possibly null profile to
     * LogoutHelper.handleProfile; requireActivity throws if the fragment is detached.
     */
    override fun showItems(loginWrapper: ProfileResponse.ProfileResult?) {
        KeyboardUtils.hideKeyboard(requireActivity())
        LogoutHelper.handleProfile(requireActivity(), loginWrapper)
    }

    override fun showError(message: String?) {
        ToastUtils.show(message, Toast.LENGTH_SHORT)
    }

    companion object {
        /**
         * Puts both values into arguments under the same keys that onCreate and
         * onSaveInstanceState use.
         */
        fun create(countryCode: String, phoneNumber: String): PhoneConfirmationFragment{
            val fragment = PhoneConfirmationFragment()
            val args = Bundle()
            args.putString("phoneNumber", phoneNumber)
            args.putString("countryCode", countryCode)
            fragment.arguments = args
            return fragment
        }
    }
}

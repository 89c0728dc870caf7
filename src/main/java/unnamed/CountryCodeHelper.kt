/*
 * Fragment for entering a phone number. The area-code field and the continue button get listener
 * objects that hold this fragment. Those objects and the consumers go through the companion
 * functions to set the chosen dial code and region and to start the send. submitPhoneNumber gets a
 * token on the io scheduler, builds the request through TimedRequestMapper and hands the answer to
 * PhoneNumberCheckConsumer, or an error to SendErrorConsumer, on the main thread. The request is
 * kept in disposables, so onDestroyView cancels one still running.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalviria.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Adding a phone number: the user picks the country (dial code and region), types the number,
 * a confirmation code is sent to it and the confirmation screen opens.
 */
class CountryCodeHelper : BaseFragment() {

    /**
     * Public so the companion's submitPhoneNumber can add requests. It is cleared when the view is
     * destroyed.
     */
    val disposables = CompositeDisposable()

    /**
     * Stays 0, and the region empty, until the companion setters are called.
     */
    private var areaCode = 0
    private var countryIso = ""

    /**
     * Kept in a field so that the instance registered in onViewCreated is the same one removed in
     * onDestroyView.
     */
    private val keyboardListener = KeyboardLayoutListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.partial_add_phone_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(ViewIds2.rootView).viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        view.findViewById<TextView>(ViewIds2.areaCode).setOnClickListener(ShowDialogClickListener2(this))
        view.findViewById<Button>(ViewIds2.continueButton).setOnClickListener(PhoneNumberSubmitListener(this))
    }

    override fun onDestroyView() {
        // The view is still attached here, so requireView succeeds. Removing the listener stops
        // the tree observer from holding this fragment after the view goes.
        requireView().findViewById<ConstraintLayout>(ViewIds2.rootView).viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        // clear(), unlike dispose(), leaves the container usable, so a recreated view can add new
        // requests.
        disposables.clear()
        super.onDestroyView()
    }

    fun findChildView(id: Int): View? = view?.findViewById(id)

    fun showLoading() {
        requireView().findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.VISIBLE
    }

    fun hideLoading() {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift.
        requireView().findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.INVISIBLE
    }

    fun resetSending() {
        hideLoading()
    }

    /**
     * The code has been sent to the number: the confirmation screen opens for it.
     */
    fun proceedWithPhoneNumber(phoneNumber: String, countryCode: String) {
        // Adding the transaction to the back stack means Back returns to this screen.
        requireActivity().supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ConfirmPhoneNumberFragment.newInstance(countryCode, phoneNumber))
                .addToBackStack(null)
                .commit()
    }

    /**
     * These take the fragment as a parameter, which lets the listener and consumer classes read
     * and set its private state.
     */
    companion object {
        fun setAreaCode(helper: CountryCodeHelper, dialCode: Int) {
            helper.areaCode = dialCode
        }

        fun getAreaCode(helper: CountryCodeHelper): Int = helper.areaCode

        fun setCountryCode(helper: CountryCodeHelper, iso: String) {
            helper.countryIso = iso
        }

        /** The dial code as shown, e.g. "+44". */
        fun countryCode(helper: CountryCodeHelper): CharSequence =
                helper.requireView().findViewById<TextView>(ViewIds2.areaCode).text

        fun countryIso(helper: CountryCodeHelper): String = helper.countryIso

        /**
         * Sends a confirmation code to the number (the server answers 409 when it belongs to
         * another account); the answer goes to PhoneNumberCheckConsumer.
         */
        fun submitPhoneNumber(helper: CountryCodeHelper, areaCode: String, phoneNumber: String) {
            // The "+" is stripped, so a shown "+44" is sent as "44". PhoneNumberCheckConsumer also
            // gets this stripped form.
            val countryCode = areaCode.replace("+", "")
            // Disabled before the request starts, so further taps do not send more codes while
            // this request runs.
            helper.requireView().findViewById<Button>(ViewIds2.continueButton).isEnabled = false
            helper.showLoading()
            helper.disposables.add(MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap(TimedRequestMapper(countryCode, phoneNumber))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PhoneNumberCheckConsumer(helper, phoneNumber, countryCode), SendErrorConsumer(helper)))
        }
    }
}

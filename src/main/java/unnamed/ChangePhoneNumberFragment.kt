/*
 * Runs the phone-number change. onViewCreated fills the form from the newInstance arguments and
 * wires up the buttons. validateAndConfirm checks the number with libphonenumber and asks the user
 * to confirm. submitPhoneNumberFor fetches a messenger token and sends the code request off the
 * main thread; on success it replaces the screen with the confirmation step. The disposables
 * container ties any pending request to the lifetime of the view.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elrelix.widgets.ClearableEditText
import com.jalviria.R
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Changing the phone number: the stored number is shown, the user edits it (and the country),
 * confirms the new number in a dialog, a confirmation code is sent to it and the confirmation
 * screen opens.
 */
class ChangePhoneNumberFragment : BaseFragment() {

    val disposables = CompositeDisposable()
    var countryCode = ""
    var phoneNumber = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.partial_change_phone_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The code is stored without its plus sign, which is added back where it is shown. For
        // example, "+44" becomes "44" and displays as "+44"; a missing argument gives an empty
        // code.
        countryCode = arguments?.getString("countryCode").orEmpty().removePrefix("+")
        phoneNumber = arguments?.getString("phoneNumber").orEmpty()

        view.findViewById<TextView>(ViewIds2.areaCode).text = "+$countryCode"
        view.findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).setText(phoneNumber)
        view.findViewById<TextView>(ViewIds2.areaCode).setOnClickListener(ShowDialogListener(this))
        view.findViewById<Button>(ViewIds2.continueButton).setOnClickListener(VerifyClickListener(this))
        view.findViewById<View>(ViewIds2.notNow).setOnClickListener(AddPhoneNotNowClickListener(this))
    }

    override fun onDestroyView() {
        // Cleared here so that a code request still in flight cannot deliver its result into a
        // view that no longer exists.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Neither lookup caches anything: each one searches the current view and returns null once the
     * view is destroyed.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun findCachedView(id: Int): View? = view?.findViewById(id)

    fun getHostActivity(): Activity? = activity

    fun showProgress() {
        requireView().findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.VISIBLE
    }

    fun hideProgressFor() {
        requireView().findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.INVISIBLE
    }

    /**
     * A valid number is shown in a dialog: Continue sends the code, Cancel puts the stored number
     * back into the field.
     */
    fun validateAndConfirm(countryCode: String, phoneNumber: String) {
        val phoneUtil = PhoneNumberUtil.createInstance(requireContext())
        val isValid = try {
            // Parsing with no region needs the leading plus, so the country code is read from the
            // string itself. For code "1" and number "5551234567" the parsed text is
            // "+15551234567". Text that cannot be parsed counts as invalid.
            phoneUtil.isValidNumber(phoneUtil.parse("+$countryCode$phoneNumber", null))
        } catch (e: NumberParseException) {
            false
        }
        if (!isValid) {
            ToastUtils.show("Please check your phone number again!", Toast.LENGTH_SHORT)
            return
        }
        AlertDialog.Builder(requireContext())
                .setTitle("Change phone number")
                .setMessage("A confirmation code will be sent to +$countryCode $phoneNumber")
                .setPositiveButton("Continue", ContinueClickListener(this, countryCode, phoneNumber))
                .setNegativeButton("Cancel", ResetPhoneNumberDialogListener(this))
                .show()
    }

    /**
     * Sends a confirmation code to the new number; when it is sent the confirmation screen opens.
     */
    fun submitPhoneNumberFor(countryCode: String, phoneNumber: String) {
        showProgress()
        // The token is fetched first, and TimedRequestMapper turns it into the code request. The
        // work runs on the IO scheduler and the response is handled on the main thread.
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(TimedRequestMapper(countryCode, phoneNumber))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Response<ResponseBody>> { response ->
                    (findCachedViewById(ViewIds2.continueButton) as Button).isEnabled = true
                    // The button and progress bar are restored before the status is checked, so
                    // any server answer leaves the form usable again. Stream errors go to
                    // ContinueButtonErrorHandler instead.
                    hideProgressFor()
                    if (response.isSuccessful) {
                        KeyboardUtils.hideKeyboard(requireActivity())
                        // The confirmation screen replaces the activity's content and is added to
                        // the back stack, so pressing Back returns to this form.
                        requireActivity().supportFragmentManager.beginTransaction()
                                .replace(android.R.id.content, ConfirmPhoneNumberFragment.newInstance(countryCode, phoneNumber))
                                .addToBackStack(null)
                                .commit()
                    } else if (response.code() == 409) {
                        ToastUtils.showToast("The phone number you've entered already exists with another account.", Toast.LENGTH_SHORT)
                    } else {
                        ToastUtils.showToast("Please try again later", Toast.LENGTH_SHORT)
                    }
                }, ContinueButtonErrorHandler<Response<ResponseBody>>(this)))
    }

    companion object {
        fun newInstance(countryCode: String, phoneNumber: String): ChangePhoneNumberFragment {
            val fragment = ChangePhoneNumberFragment()
            val arguments = Bundle()
            arguments.putString("countryCode", countryCode)
            arguments.putString("phoneNumber", phoneNumber)
            fragment.arguments = arguments
            return fragment
        }
    }
}

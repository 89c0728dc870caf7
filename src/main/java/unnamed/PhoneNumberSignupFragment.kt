/*
 * Phone-number sign-up screen. onViewCreated sets a default country, attaches a keyboard layout
 * listener and wires the country picker, continue button and terms link. showConfirmDialog asks
 * the user to confirm the number, and requestVerification asks the presenter to send a
 * verification code. ChatListener callbacks toggle the progress bar, show errors and, on a result,
 * swap in the confirmation screen. The layout listener added in onViewCreated must be removed in
 * onDestroyView, alongside the presenter's cleanup.
 */
package unnamed

import android.app.AlertDialog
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

class PhoneNumberSignupFragment : BaseFragment(), ChatListener {

    private var selectedIndex = -1

    /**
     * Built with this fragment, and onDestroyView calls its onDestroy.
     */
    private val presenter = PhoneVerificationPresenter(this)

    /**
     * Holds the selected country's initials, not its dial code. The dial code is shown only in the
     * countryCode text view.
     */
    private var countryCode = ""

    /**
     * Kept in a field so that the same instance added in onViewCreated can be removed in
     * onDestroyView.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener = KeyboardVisibilityListener(this)

    private val countryCodeClickListener: View.OnClickListener = View.OnClickListener {
        // A pick writes "+" and the dial code into the text view and the initials into
        // countryCode, so the two stay in step with one country.
        CountrySelectionDialog(requireActivity(), object : CountryCodeAdapter.SelectionListener {
            override fun onCountrySelected(country: Country) {
                requireView().findViewById<TextView>(R.id.countryCode).text = "+" + country.dialCode
                countryCode = country.countryInitials
            }
        }).show()
    }

    private val continueClickListener: View.OnClickListener = PhoneNumberSubmitListener2(this)

    private val termsClickListener: View.OnClickListener = OpenTermsClickListener(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_phone_number_signup, container, false)
    }

    companion object {
        fun newInstance(): PhoneNumberSignupFragment {
            return PhoneNumberSignupFragment()
        }

    }

    override fun onRefresh() {
        // The ?. chain does nothing when the fragment has no view.
        view?.findViewById<Button>(R.id.continueButton)?.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment still holds its view during onDestroyView, so requireView works here.
        // Removing the listener stops layout callbacks from reaching a view that is being torn
        // down.
        requireView().findViewById<ConstraintLayout>(R.id.rootView).viewTreeObserver.removeOnGlobalLayoutListener(
            layoutListener)

        presenter.onDestroy()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.rootView).viewTreeObserver.addOnGlobalLayoutListener(
            layoutListener)
        // The default is the entry at index 3 of Country.countries. Both the shown dial code and
        // countryCode come from that same entry.
        requireView().findViewById<TextView>(R.id.countryCode).text =
            "+" + Country.countries[3].dialCode
        countryCode = Country.countries[3].countryInitials

        requireView().findViewById<TextView>(R.id.countryCode).setOnClickListener(countryCodeClickListener)

        requireView().findViewById<Button>(R.id.continueButton).setOnClickListener(continueClickListener)

        requireView().findViewById<TextView>(R.id.termsOfSerivce).setOnClickListener(termsClickListener)

    }

    override fun onError(error: String) {
        ToastUtils.show(error, Toast.LENGTH_SHORT)
    }

    override fun onCancel() {
        // onCancel makes the progress bar visible and onReady hides it again; INVISIBLE keeps its
        // layout space.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
    }

    override fun onResult(countryCode: String, phoneNumber: String) {
        // Removes this fragment and puts the confirmation screen for the given code and number in
        // the content container. addToBackStack lets back return here. If fragmentManager is null,
        // nothing happens.
        fragmentManager?.beginTransaction()
            ?.addToBackStack(null)
            ?.remove(this)
            ?.replace(android.R.id.content, PhoneConfirmationFragment.create(countryCode,
                phoneNumber))?.commit()
    }

    override fun onReady() {
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.INVISIBLE
    }


    fun showConfirmDialog(countryCode: String, number: String) {
        // The code and number are joined with no separator, so "12" and "345" show as "12345",
        // followed by the question. Yes hands both values to ContinueDialogClickListener, and Edit
        // uses DismissClickListener10.
        AlertDialog.Builder(requireContext()).setTitle("Confirm your phone number:").setMessage(
            countryCode + "" +
                    number + "\n" + "Is the number above correct?"
        )
            .setPositiveButton("Yes",
                ContinueDialogClickListener(this, countryCode, number)).setNegativeButton("Edit",
                DismissClickListener10
            ).show()

    }


    /**
     * Returns the dial code text as displayed, leading "+" included, for example "+12". No index
     * is read.
     */
    fun getSelectedIndex(): String = requireView().findViewById<TextView>(R.id.countryCode).text.toString()

    /**
     * Returns the stored country initials, not the dial code.
     */
    fun getCountryCode(): String = countryCode

    /**
     * This method and verifyNumber forward their arguments unchanged to showConfirmDialog and
     * requestVerification.
     */
    fun showPhoneConfirmation(countryCode: String, number: String) = showConfirmDialog(countryCode, number)

    fun verifyNumber(countryCode: String, number: String) = requestVerification(countryCode, number)

    fun requestVerification(countryCode: String, number: String) {
        presenter.sendVerificationCode(countryCode, number)
    }
}

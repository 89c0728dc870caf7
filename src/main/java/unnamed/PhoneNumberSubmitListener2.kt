/*
 * Handles the continue button on the phone sign-up screen. Empty input is rejected first. The text
 * must then contain only digits and dots, and libphonenumber must accept it for the selected
 * country before the fragment is asked to confirm. Each failure shows a toast or a field error; on
 * success, the displayed country code text and the typed number go to showPhoneConfirmation.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import com.elrelix.widgets.ClearableEditText

class PhoneNumberSubmitListener2(private val fragment: PhoneNumberSignupFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The continue button is re-enabled on this empty path and after an invalid parsed number,
        // but not on the other two toast paths.
        if (fragment.requireView().findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).text.isEmpty()) {
            fragment.requireView().findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).error =
                "Phone number field cannot be empty!"
            fragment.requireView().findViewById<Button>(ViewIds2.continueButton).isEnabled = true
        } else {
            val phoneNumber =
                fragment.requireView().findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).text.toString()
            if (validatePhoneNumber(phoneNumber)) {
                val phoneUtil = PhoneNumberUtil.createInstance(fragment.requireContext())
                try {
                    // The string parsed is the selected index as text followed by the number. For
                    // example, index 1 and number 5551234 give 15551234, which is parsed with the
                    // upper-cased country code as the region.
                    val indianPhonePattern =
                        (fragment.getSelectedIndex().toString() + phoneNumber)
                    val phoneNumberToParse = phoneUtil.parse(
                        indianPhonePattern,
                        fragment.getCountryCode().toUpperCase()
                    )
                    // isValidNumber checks the parsed number against the region's numbering rules,
                    // not just its length.
                    if (phoneUtil.isValidNumber(phoneNumberToParse)) {
                        val code =
                            fragment.requireView().findViewById<TextView>(ViewIds2.countryCode).text.toString()
                        fragment.showPhoneConfirmation(code, phoneNumber)
                    } else {
                        ToastUtils.show("Please check your phone number again!", Toast.LENGTH_SHORT)
                        fragment.requireView().findViewById<Button>(ViewIds2.continueButton).isEnabled = true
                    }
                } catch (e: NumberParseException) {
                    ToastUtils.show("Please check your phone number again!", Toast.LENGTH_SHORT)
                }
            } else {
                ToastUtils.show("Please check your phone number again!", Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Returns false if any character is neither a digit nor a dot; for example, 555.123 passes and
     * +5551234 fails.
     */
    private fun validatePhoneNumber(number: String): Boolean {
        val alphanumeric = "[^\\d.]"
        val pattern = alphanumeric.toRegex()
        return !number.contains(pattern)
    }

}

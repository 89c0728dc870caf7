/*
 * Validates the phone number typed into the fragment before submitting it. An empty field gets an
 * inline error and the continue button is enabled again. Next, any character that is neither a
 * digit nor a dot stops the submit with a toast. The remaining text is prefixed with the country
 * code and parsed for the country's ISO region by libphonenumber. A valid number is submitted
 * along with the area code text. An invalid or unparseable number produces the same toast.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.elrelix.widgets.ClearableEditText
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

class PhoneNumberSubmitListener(private val fragment: CountryCodeHelper) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val phoneUtil: PhoneNumberUtil =
            PhoneNumberUtil.createInstance(fragment.requireActivity())
        val phoneNumberStr: String
        if (fragment.requireView().findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).text.isEmpty()) {
            fragment.requireView().findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).setError("Phone number field cannot be empty!")
            fragment.requireView().findViewById<Button>(ViewIds2.continueButton).isEnabled =
                true
            return
        } else {
            phoneNumberStr = fragment.requireView().findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).text
                .toString()
        }
        // The class matches anything that is not a digit or a dot, so "555-1234" is rejected
        // because of the hyphen, while "555.1234" passes this check.
        if (Regex("[^\\d.]").containsMatchIn(phoneNumberStr)) {
            ToastUtils.show("Please check your phone number again!", Toast.LENGTH_SHORT)
            return
        }


        try {
            // The region is uppercased because libphonenumber expects region codes such as "GB" in
            // upper case.
            val phoneNumber = phoneUtil.parse(
                CountryCodeHelper.countryCode(
                    fragment
                ).toString().trim() + phoneNumberStr,
                CountryCodeHelper.countryIso(fragment).uppercase(Locale.getDefault()))
            val isValid: Boolean = phoneUtil.isValidNumber(phoneNumber)
            if (isValid) {
                // Submits the raw text of the area-code view and of the number field, not the
                // parsed number.
                CountryCodeHelper.submitPhoneNumber(
                    fragment,
                    fragment.requireView().findViewById<TextView>(ViewIds2.areaCode)
                        .text.toString(),
                    fragment.requireView().findViewById<ClearableEditText>(ViewIds2.phoneNumberEditText).text.toString()
                )
            } else {
                ToastUtils.show("Please check your phone number again!", Toast.LENGTH_SHORT)
                fragment.requireView().findViewById<Button>(ViewIds2.continueButton).isEnabled =
                    true
            }
        } catch (e: NumberParseException) {
            ToastUtils.show("Please check your phone number again!", Toast.LENGTH_SHORT)
        }
    }
}

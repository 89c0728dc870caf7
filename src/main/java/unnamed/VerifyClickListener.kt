package unnamed

import android.view.View
import android.widget.TextView
import com.elrelix.widgets.ClearableEditText

/**
 * This class handles onClick event of confirm phone page: Verify
 *
 * @param [view] : ChangePhoneNumberFragment
 */
class VerifyClickListener(private val view: ChangePhoneNumberFragment) : View.OnClickListener {
    /**
     * Builds the country code and number from the fields and passes both to validation.
     */
    override fun onClick(v: View?) {
        val areaCode = view.findCachedViewById(ViewIds2.areaCode) as TextView
        // For example "+44" becomes "44".
        val countryCode: String = areaCode.text.toString().replace("+", "")
        val editText = view.findCachedViewById(ViewIds2.phoneNumberEditText) as ClearableEditText

        val phoneNumber: String = editText.text.toString()
                .replace(" ", "")
                .replace("-", "")

        // Drop the leading zero of the number
        val finalPhoneNumber: String = phoneNumber.indexOf("0").let {
            if (it == 0) phoneNumber.substring(1)
            else phoneNumber
        }

        view.validateAndConfirm(countryCode, finalPhoneNumber)
    }
}

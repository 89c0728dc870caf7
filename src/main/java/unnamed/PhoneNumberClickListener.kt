/*
 * On click, reads the dialog's phone number text view and passes its current text to the dialog's
 * copyToClipboard.
 */
package unnamed

import android.view.View
import android.widget.TextView


class PhoneNumberClickListener(private val activity: ConferenceInfoDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val txtPhoneNumber = activity.findViewById<TextView>(ViewIds.txtPhoneNumber)!!
        activity.copyToClipboard(txtPhoneNumber.text.toString())
    }
}

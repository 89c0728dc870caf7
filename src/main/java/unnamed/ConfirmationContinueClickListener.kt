/*
 * Handles a tap on continue on the phone confirmation screen. It disables the button, then either
 * passes the country code, phone number and entered code to the presenter, or flags the empty code
 * field and enables the button again.
 */
package unnamed

import android.view.View
import android.widget.Button
import com.elrelix.widgets.ClearableEditText

class ConfirmationContinueClickListener(private val fragment: PhoneConfirmationFragment) : View.OnClickListener {
	override fun onClick(v: View) {
		val btn = fragment.view?.findViewById<Button>(ViewIds2.continueButton)
		// Disabled first so repeated taps cannot start a second call.
		btn?.isEnabled = false
		if (fragment.getConfirmationCode().isNotEmpty()) {
			fragment.presenter.initiateCall(fragment.countryCode, fragment.phoneNumber, fragment.getConfirmationCode())
		} else {
			(fragment.view?.findViewById<View>(ViewIds2.confirmationCode) as ClearableEditText?)?.error = "Please enter the confirmation code"
			val btnContinue = fragment.view?.findViewById<Button>(ViewIds2.continueButton)
			btnContinue?.isEnabled = true
		}
	}
}

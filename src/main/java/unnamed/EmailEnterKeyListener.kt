/*
 * Turns Enter or D-pad center in the email field into email tags. A valid address is added to the
 * dialog's tag list and the tags are redrawn; an invalid address puts an error on the field.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.AutoCompleteTextView

class EmailEnterKeyListener(private val presenter: InviteEmailDialog) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down is acted on, and key-up falls through to return false.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                val email = presenter.view.findViewById<AutoCompleteTextView>(ViewIds.idEmail)
                // Commas are removed and the text is lowercased only for the validity check. The
                // tag added below keeps its original case and any surrounding spaces.
                val verifyEmail = email.text.toString().replace(",", "").toLowerCase()
                if (presenter.isValidEmail(verifyEmail.trim().toString())) {
                    presenter.emailTags.add(presenter.view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).text.toString().replace(",", ""))
                    presenter.addEmailTag()
                } else {
                    presenter.view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).setError("Please enter a valid email address")
                }
                // Returning true consumes the key, so the field does not also handle Enter.
                return true
            }
        }
        return false
    }
}

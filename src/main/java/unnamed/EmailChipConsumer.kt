/*
 * Turns comma-terminated input from the invite-email field into email tags, then passes every
 * input, comma or not, to checkEmail.
 */
package unnamed

import io.reactivex.functions.Consumer
import android.widget.AutoCompleteTextView

class EmailChipConsumer(private val owner: InviteEmailDialog) : Consumer<String> {
    override fun accept(it: String) {
        if (it.contains(",")) {
            var email = it.replace(",", "")
            email = email.toLowerCase()
            if (owner.isValidEmail(email.trim())) {
                owner.emailTags.add(it.replace(",", ""))
                owner.addEmailTag()
            } else {
                val emailView =
                    owner.view.findViewById<AutoCompleteTextView>(ViewIds.idEmail)
                emailView.error =
                    "Please enter a valid email address"
            }
        }
        owner.checkEmail(it)
    }
}

package unnamed

import com.jalviria.R
import android.view.View
import android.widget.AutoCompleteTextView

class EmailSubmitClickListener(private val host: InviteEmailDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val email = host.view.findViewById<AutoCompleteTextView>(R.id.idEmail).text.toString();
        // Lowercased and trimmed so duplicate checks ignore case and surrounding spaces.
        val emailTrimmedLowered = email.toLowerCase().trim().toString();
        // A duplicate gets the same invalid-email error as a malformed address.
        if (!host.emailTags.contains(emailTrimmedLowered) && host.isValidEmail(emailTrimmedLowered)) {
            host.emailTags.add(emailTrimmedLowered);
            host.bindEmailInput();
        } else {
            host.view.findViewById<AutoCompleteTextView>(R.id.idEmail).error = "Please enter a valid email address"
        }
    }
}

/*
 * Handles the invite dialog's confirm click. Existing email tags go to the tags listener and the
 * dialog closes. With no tags, an empty field shows a toast. Otherwise the typed address becomes
 * the only tag if it validates, or the field shows an error.
 */
package unnamed

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast

class InviteClickListener2(val dialog: InviteEmailDialog) : View.OnClickListener {

    override fun onClick(v: View) {

        if (dialog.emailTags.size > 0) {
            dialog.getTagsListener()?.onTagsChanged(dialog.emailTags)
            dialog.dismiss()
        } else if (dialog.emailTags.size > 0 || dialog.view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).text.toString() == "") {
            Toast.makeText(dialog.context, "Add emails to send invitation", Toast.LENGTH_LONG).show()
        } else {
            if (dialog.isValidEmail(
                    dialog.view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).text.toString().replace(",", "").toLowerCase().trim()
                )
            ) {
                dialog.emailTags.add(dialog.view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).text.toString().replace(",", ""))
                dialog.getTagsListener()?.onTagsChanged(dialog.emailTags)
                dialog.dismiss()
            } else {
                dialog.view.findViewById<AutoCompleteTextView>(ViewIds.idEmail).error = "Please enter a valid email address"
            }
        }
    }
}

/*
 * Copies the text shown in the dialog's access code field to the clipboard each time the attached
 * view is clicked.
 */
package unnamed

import android.view.View
import android.widget.TextView

internal class AccessCodeClickListener(private val host: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val accessCode = host.findViewById<TextView>(ViewIds.txtAccessCode)
        host.copyToClipboard(accessCode.text.toString())
    }
}

package unnamed

import android.widget.TextView
import android.view.View
import com.jalviria.R

/** Copies the full conference link: the messenger base URL followed by the shown link text. */
internal class ConferenceLinkCopyClick(private val dialog: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.copyToClipboard(ChatApplication.getInstance().messengerBaseUrl + dialog.findViewById<TextView>(R.id.txtConferenceLink).text)
    }
}

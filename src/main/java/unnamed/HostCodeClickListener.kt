package unnamed

import android.view.View
import android.widget.TextView
import com.jalviria.R

/** Copies the host code as the dialog currently shows it. */
internal class HostCodeClickListener(private val dialog: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.copyToClipboard(dialog.findViewById<TextView>(R.id.txtHostCode).text.toString())
    }
}

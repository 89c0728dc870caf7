package unnamed

import android.view.View
import android.widget.TextView
import com.jalviria.ui.conference.ConferenceInfoActivity

class PhoneNumberClickListener(private val activity: ConferenceInfoActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val txtPhoneNumber = activity.findViewById<TextView>(ViewIds.txtPhoneNumber)!!
        // Copies whatever text the phone number view currently shows, not a separately stored
        // value.
        ConferenceInfoActivity.copyToClipboard(activity, txtPhoneNumber.text.toString())
    }
}

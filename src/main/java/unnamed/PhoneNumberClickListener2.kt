package unnamed

import android.view.View
import android.widget.TextView

/**
 * Listener used to check if the user clicked on the phone number
 *
 * @property screen the screen that contains the phone number
 */
class PhoneNumberClickListener2(private val screen: ConferenceInfoDialog) : View.OnClickListener {
    /**
     * Gets the text from the phone number
     * Passes it to the [ConferenceInfoDialog.copyToClipboard] method
     *
     * @param view the clicked view
     */
    override fun onClick(view: View?) {
        // The text is read at click time, so the value copied is whatever the phone number view
        // shows then.
        screen.copyToClipboard(screen.findViewById<TextView>(ViewIds.txtPhoneNumber).text.toString())
    }
}

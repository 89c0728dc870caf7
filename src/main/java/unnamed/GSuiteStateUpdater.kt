/*
 * A runnable that refreshes the calendar fragment's account panel. The panel depends on whether
 * the credential has a selected account and whether a calendar has been chosen.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalviria.calendar.CalendarFragment

class GSuiteStateUpdater(
    @JvmField val fragment: CalendarFragment
) : Runnable {

    override fun run() {

        // Returns early when the fragment has no view, such as before its view is created or after
        // it is destroyed, so no lookup runs against a missing layout.
        val view: View = fragment.view ?: return

        // With no account, it shows the connect prompt and the empty-state container, and hides
        // the email label and the settings icon.
        if (fragment.mCredential.selectedAccountName == null) {
            var text = view.findViewById<TextView>(ViewIds2.account_state)
            text.setText("Connect G Suite Account")
            text = view.findViewById<TextView>(ViewIds2.message)
            text.setText("Link G Suite account to see scheduled meetings")
            var layout = view.findViewById<ConstraintLayout>(ViewIds2.noEventsContainer)
            layout.visibility = View.VISIBLE
            var textView = view.findViewById<TextView>(ViewIds2.email_account)
            textView.visibility = View.GONE
            var imageView = view.findViewById<ImageView>(ViewIds2.gsuite_settings)
            imageView.visibility = View.GONE
        } else {
            // Once an account is linked, the empty-state container's click listener is removed.
            view.findViewById<ConstraintLayout>(ViewIds2.noEventsContainer).setOnClickListener(null)
            var text2 = view.findViewById<TextView>(ViewIds2.account_state)
            text2.setText("G Suite Account Connected")
            var textView = view.findViewById<TextView>(ViewIds2.email_account)
            textView.setText(fragment.mCredential.selectedAccountName)
            textView.visibility = View.VISIBLE
            var imageView = view.findViewById<ImageView>(ViewIds2.gsuite_settings)
            imageView.visibility = View.VISIBLE

            // When an account is linked but no calendar is picked, the container is shown with a
            // prompt to choose one. Otherwise its visibility is left unchanged.
            if (fragment.accountName == null) {
                val layout = view.findViewById<ConstraintLayout>(ViewIds2.noEventsContainer)
                layout.visibility = View.VISIBLE
                val textView = view.findViewById<TextView>(ViewIds2.message)
                textView.setText("Choose Calendar")
            }
        }
    }
}

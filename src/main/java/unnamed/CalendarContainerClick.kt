package unnamed

import android.view.View
import com.jalviria.calendar.CalendarFragment

/**
 * The empty-state prompt "Link G Suite account to see scheduled meetings": a tap asks for an account.
 */
class CalendarContainerClick(private val view: View, private val fragment: CalendarFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fragment.mCredential.selectedAccountName == null) {
            fragment.chooseAccount()
        }
    }
}

/*
 * On click, starts the owner's account chooser only when its credential has no selected account
 * name yet.
 */
package unnamed

import android.view.View

import com.jalviria.calendar.CalendarFragment

class AccountPickerClickListener(private val owner: CalendarFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        if ((owner.mCredential.selectedAccountName == null)) {
            // ask for a user account.
            owner.chooseAccount()
        }
    }
}

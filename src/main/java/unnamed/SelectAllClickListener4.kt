/*
 * Handles a click on the select-all checkbox by passing its checked state to selectAll. Checked
 * selects visible unsent rows, and unchecked clears the visible rows.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import com.jalviria.ui.SMSInviteActivity

class SelectAllClickListener4(private val activity: SMSInviteActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.contactSelector.selectAll((activity.findCachedViewById(ViewIds2.selectAllCheckBox) as CheckBox).isChecked())
    }
}

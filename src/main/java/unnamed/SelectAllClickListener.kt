/*
 * Each click flips the select-all check box. The new checked state then goes to the activity's
 * contactSelector.selectAll, which selects or clears all contacts.
 */
package unnamed

import android.view.View
import android.widget.CheckBox

import com.jalviria.ui.SMSInviteActivity

class SelectAllClickListener(private val activity: SMSInviteActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.findViewById<CheckBox>(ViewIds2.selectAllCheckBox).isChecked = !activity
            .findViewById<CheckBox>(ViewIds2.selectAllCheckBox).isChecked

        activity.contactSelector.selectAll(activity.findViewById<CheckBox>(ViewIds2.selectAllCheckBox).isChecked)
    }
}

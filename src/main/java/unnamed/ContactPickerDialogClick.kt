/*
 * Dialog click handler that selects the contact at the position fixed at construction, through the
 * activity's presenter, whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface

import com.jalviria.ui.main.chat.newMessageContactPicker.NewMessageContactPickerActivity

class ContactPickerDialogClick(
        private val activity: NewMessageContactPickerActivity,
        private val position: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.presenter.selectAt(position)
    }

}

/*
 * Date-set callback that writes the picked year, month and day into the activity's calendar, then
 * calls setBirthdayToToday. DatePicker and Calendar both count months from zero.
 */
package unnamed

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.jalviria.ui.editprofile.EditProfileActivity
import java.util.Calendar

class EditProfileDateListener(private val activity: EditProfileActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        activity.calendar.set(Calendar.YEAR, year)
        activity.calendar.set(Calendar.MONTH, month)
        activity.calendar.set(Calendar.DAY_OF_MONTH, day)
        activity.setBirthdayToToday()
    }

}

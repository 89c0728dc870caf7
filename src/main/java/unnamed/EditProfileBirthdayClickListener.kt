package unnamed

import android.view.View
import com.jalviria.ui.editprofile.EditProfileActivity

/**
 * A click on the birthday field opens the date picker.
 */
class EditProfileBirthdayClickListener(private val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showDatePicker()
    }
}

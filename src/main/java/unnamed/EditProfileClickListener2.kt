/*
 * Click listener that opens the date picker of the given activity; the clicked view is not used.
 */
package unnamed

import android.view.View
import com.jalviria.ui.editprofile.EditProfileActivity

class EditProfileClickListener2(private val activity: EditProfileActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.showDatePicker()
    }

}

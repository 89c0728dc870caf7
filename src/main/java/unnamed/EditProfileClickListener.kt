/*
 * Forwards a tap on the bound view to EditProfileActivity.clickProfileImage.
 */
package unnamed

import android.view.View
import com.jalviria.ui.editprofile.EditProfileActivity

class EditProfileClickListener(val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        this.activity.clickProfileImage()
    }
}

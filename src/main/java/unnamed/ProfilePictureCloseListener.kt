/*
 * Click listener that calls the picture viewer activity's onBackPressed, same as pressing Back.
 */
package unnamed

import android.view.View

import com.jalviria.ui.ProfilePictureViewerActivity

class ProfilePictureCloseListener(private val activity: ProfilePictureViewerActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}

package unnamed

import android.view.View
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.ProfilePictureViewerActivity

/**
 * Listener for requesting the user to take a profile pic.
 */
class ProfilePictureTakePhotoListener(private val activity: ProfilePictureViewerActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The tracking event is sent after the photo request is started, whether or not a photo is
        // taken.
        ProfilePictureViewerActivity.takePhoto(activity)
        (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("myprofile_takephoto")
    }
}

package unnamed

import android.view.View
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.ProfilePictureViewerActivity

class ProfilePictureGalleryClickListener(private val activity: ProfilePictureViewerActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Opens the gallery, then logs the event; the application instance must be a
        // JalviRiaApplication or the cast throws.
        activity.openGallery()
        (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("myprofile_choosefromgallery")
    }

}

/*
 * On success, writes the returned file name into the cached user profile when one exists, stores
 * the user info back in the application and shows the picture in the activity. On failure it shows
 * a toast, re-enables the save button and hides the progress bar so the change can be tried again.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.jalviria.R
import com.jalviria.ui.ProfilePictureViewerActivity
import io.reactivex.functions.Consumer
import retrofit2.Response as ApiResponse3

class ProfilePictureConsumer<T> constructor(private val activity: ProfilePictureViewerActivity) : Consumer<ApiResponse3<MediaItem>> {
    override fun accept(response: ApiResponse3<MediaItem>) {
        if (response.isSuccessful) {
            val app = ChatApplication.getInstance()
            var profile = app.getUserInfo()
            if (profile != null) {
                profile.profile?.profilePicture = response.body()?.fileName!!
            }
            app.setUserInfo(profile)
            (activity.setProfilePicture(response.body()?.fileName))
        } else {
            ToastUtils.show("Couldn't change the profile picture", 0)
            val saveBtn = activity.findCachedViewById(R.id.save) as TextView
            saveBtn.setEnabled(true)
            val progress = activity.findCachedViewById(R.id.progressBar) as ProgressBar
            progress.setVisibility(View.GONE)
        }
    }
}

/*
 * Reacts to the profile-picture upload response. The progress bar is hidden first in every case;
 * then success hides the save button and failure shows a toast, and both re-enable save.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.jalviria.ui.ProfilePictureViewerActivity

class ProfilePictureUploadObserver(private val activity: ProfilePictureViewerActivity) :
    Consumer<ApiResponse<ResponseBody>> {
    override fun accept(it: ApiResponse<ResponseBody>) {
        activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        if (it.isSuccessful()) {
            activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            // Save is hidden here and also re-enabled, so it works if shown again.
            activity.findViewById<TextView>(ViewIds.save).visibility = View.GONE
            activity.findViewById<TextView>(ViewIds.save).isEnabled = true
        } else {
            ToastUtils.showToast("Couldn't change the profile picture", 0)
            activity.findViewById<TextView>(ViewIds.save).isEnabled = true
        }
    }
}

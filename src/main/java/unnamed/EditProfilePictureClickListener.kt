/*
 * Opens the profile picture viewer for the user's own picture. It passes two URLs built from the
 * same picture path, one with size tier 3 as the image and one with size tier 1 as the thumbnail,
 * and sets isSelf to true.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.ProfilePictureViewerActivity
import com.jalviria.ui.editprofile.EditProfileActivity

class EditProfilePictureClickListener(private val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val imageUriBuilder = MediaUrlBuilder.Builder.create(0)
        imageUriBuilder.setSizeTier(3)
        // An empty path is used if the user has no profile picture path.
        imageUriBuilder.setPath(activity.userInfo?.profile?.profilePicture ?: "")
        val imageUri = imageUriBuilder.build()
        val thumbnailUriBuilder = MediaUrlBuilder.Builder.create(0)
        thumbnailUriBuilder.setSizeTier(1)
        // Uses the same fallback as the image above, so the image and the thumbnail always share
        // one path.
        thumbnailUriBuilder.setPath(activity.userInfo?.profile?.profilePicture ?: "")
        val thumbnailUri = thumbnailUriBuilder.build()
        val intent = Intent(activity, ProfilePictureViewerActivity::class.java)
        intent.putExtra("imageUri", imageUri)
        intent.putExtra("thumbnailUri", thumbnailUri)
        intent.putExtra("isSelf", true)
        activity.startActivity(intent)
    }
}

package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.ProfilePictureViewerActivity
import com.jalviria.ui.login.profilesetup.ProfileSetupActivity

/**
 * The picture on the profile setup: opens the user's own picture, where a new one is taken or
 * picked and uploaded.
 */
class ProfilePermissionClickListener(private val activity: ProfileSetupActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val picture = activity.getState()?.profile?.profilePicture ?: "duser.jpg"
        val intent = Intent(activity, ProfilePictureViewerActivity::class.java)
        intent.putExtra("imageUri", MediaUrlBuilder.Builder.create(0).apply { setSizeTier(3); setPath(picture) }.build())
        intent.putExtra("thumbnailUri", MediaUrlBuilder.Builder.create(0).apply { setSizeTier(1); setPath(picture) }.build())
        intent.putExtra("isSelf", true)
        activity.startActivity(intent)
    }
}

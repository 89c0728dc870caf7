package unnamed

import android.content.Intent
import android.provider.Settings
import com.jalviria.ui.ConnectQrCodeActivity
import com.jalviria.ui.InviteNetworkActivity
import com.jalviria.ui.editprofile.EditProfileActivity
import com.jalviria.ui.login.socialMedia.SocialMediaActivity

/**
 * Presenter of the "Me" tab: opens the screens behind its rows and signs out.
 */
class ProfileSettingsPresenter(private val host: ActivityHost) {

    private fun open(target: Class<*>) {
        val intent = Intent(host.mainActivity, target)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        host.mainActivity.startActivity(intent)
    }

    fun editProfile() {
        open(EditProfileActivity::class.java)
    }

    fun inviteNetwork() {
        open(InviteNetworkActivity::class.java)
    }

    fun scanQrCode() {
        open(ConnectQrCodeActivity::class.java)
    }

    /** The app's notification settings page of the system. */
    fun openNotifications() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, host.mainActivity.packageName)
        host.mainActivity.startActivity(intent)
    }

    /** Ends the session and returns to the entry login screen with a fresh task. */
    fun signOut() {
        LogoutHelper.logout(host.getApplication())
        val intent = Intent(host.mainActivity, SocialMediaActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        host.mainActivity.startActivity(intent)
        host.mainActivity.finish()
    }

    fun openSupport() {
        LiveChat.open(host.mainActivity)
    }
}

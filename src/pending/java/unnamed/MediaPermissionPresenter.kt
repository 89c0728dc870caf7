/*
 * Presenter for media permissions. registerCurrentUser asks the call manager for a conference room
 * for the profile user as type USER, and !! throws if there is no call manager.
 * checkMediaPermissions requests audio and camera only when the view's hasCallPermissions returns
 * true; otherwise it shows the denial.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint

class MediaPermissionPresenter(
    val view: SearchViewCallbacks,
    val rxPermissions: RxPermissions
) : MediaPermissionContract {

    companion object {}

    fun registerCurrentUser() {
        ChatApplication.getInstance().callManager!!.requestConferenceRoom(
            ConferenceRoomEntity(
                ChatApplication.getInstance().profileUserId.toString(),
                ObjectType2.USER
            ),
            RegisterUserCallback(this)
        )
    }

    /**
     * Covers the Disposable from subscribe, which is not kept.
     */
    @SuppressLint("CheckResult")
    override fun checkMediaPermissions() {
        if (view.hasCallPermissions()) {
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(PermissionResultConsumer(this), PrintStackTraceConsumer)
        } else {
            view.showPermissionDenied()
        }
    }
}

/*
 * Decides how to join a conference from a typed link. The link is cut down to its room name. If
 * that name is the user's own friendly URL, the presenter asks the call manager for waiting
 * participants. Otherwise it fetches the conversation for that room on a background thread and
 * hands the result to consumers on the main thread. Later steps request the audio and camera
 * permissions and then announce the chosen room. Every Rx subscription goes into the shared
 * CompositeDisposable, so dispose() cancels all of them at once.
 */
package unnamed

import android.Manifest
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers as IoScheduler
import org.greenrobot.eventbus.EventBus

class ConferenceJoinPresenter(val view: MeetingRoomJoinView, private val rxPermissions: RxPermissions, private val compositeDisposable: CompositeDisposable) : ConferenceJoinContract {

    fun joinByLink(link : String?){
        // A null or empty link stops here with a toast, and nothing is requested.
        if (link.isNullOrEmpty()){
            view.showToast("Please fill out conference link where you want to join.")
            return
        }

        // keep only the room part before the first "/"
        val roomName = if (link.contains("/")){
            // For "team/123", indexOf returns 4 and substring(0, 4) yields "team". A link that
            // starts with "/" yields an empty room name.
            val index = link.indexOf("/")
            link.substring(0, index)
        } else
            link

        val userInfo = ChatApplication.getInstance().userInfo
        // If userInfo or its profile is null, the comparison is false and the link is resolved
        // remotely.
        if (userInfo?.profile?.friendlyUrl == roomName){
            joinOwnRoom()
        }
        else
            resolveLink(roomName)
    }

    private fun joinOwnRoom() {
        // Requires callManager to be non-null, because the !! throws otherwise. The room is
        // identified by the current user's profile id as a USER entity.
        ChatApplication.getInstance().callManager!!.getWaitingParticipants(ConferenceRoomEntity(ChatApplication.getInstance().profileUserId.toString(), ObjectType.USER), MembersListener(this))
    }

    private fun resolveLink(roomName: String) {
        // Items are hidden before the network request starts. CallRoomInfoConsumer or
        // ConversationLoadErrorHandler2 receives the outcome.
        view.hideItems()
        // The token is fetched on the io scheduler and then flat-mapped into a lookup by room
        // name. Only the final result is switched to the main thread.
        compositeDisposable.add(MessengerTokenManager.getToken()
                .subscribeOn(IoScheduler.io())
                .flatMap(ConversationFetchByIdFunction(roomName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallRoomInfoConsumer(this), ConversationLoadErrorHandler2(this)))
    }

    override fun requestPermissionsAndJoin(friendlyUrl : String) {
        // Permissions are requested only while the view is active; an inactive view is simply
        // finished through onDone.
        if (view.isActive())
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                    .subscribe(PermissionGrantConsumer3(this, friendlyUrl), PermissionRequestErrorConsumer)
        else
            view.onDone()
    }

    fun startConferenceRoom(entityId: String, type: ObjectType) {
        // Builds a DirectoryPerson for the current user and posts it as a ConferenceRoomEvent. The
        // name, job title and picture stay null when the user info is missing.
        view.showEmptyState()
        val newInfo = DirectoryPerson().apply {
            this.entityId = entityId
            this.conferenceRoomType = type.objectType
            this.name = ChatApplication.getInstance().userInfo?.profile?.fullName()
            this.jobTitle = ChatApplication.getInstance().userInfo?.businessCard?.job
            this.objectGuidId = ChatApplication.getInstance().userGuid2
            this.picture = ChatApplication.getInstance().userInfo?.profile?.profilePicture
        }

        EventBus.getDefault().post(ConferenceRoomEvent(newInfo))
        view.refresh()
    }

    /**
     * Once disposed, a CompositeDisposable disposes anything added later, so this presenter cannot
     * start new requests afterwards.
     */
    override fun dispose() = compositeDisposable.dispose()

    companion object Builder
}

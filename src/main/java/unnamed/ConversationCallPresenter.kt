/*
 * Drives a conversation's call and settings screen. setQuery stores the id, fetches the details,
 * follows stored updates and loads the conversation. startCall checks membership and blocking,
 * then overlay and audio/camera permissions, before handing off to PermissionResultConsumer4.
 * loadConversation, acceptRequest, performAction and requestCallStatus first get a token from
 * MessengerTokenManager and subscribe on io; all but performAction deliver on the main thread. The
 * public conversation field is never set in this class, so it must be set from outside before
 * canStartCall or the inactive branch of onConferenceEvent runs. Subscriptions in disposables all
 * end together in dispose.
 */
package unnamed

import android.Manifest
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ConversationCallPresenter(val view: SettingsView,
                                private val rxPermissions: RxPermissions) {

    var conversation: ConversationDetails? = null
    /**
     * Starts empty and changes only through setQuery; a null query makes searchContacts throw at
     * query!!.
     */
    var query: String? = ""
        private set
    private val disposables = CompositeDisposable()

    fun dispose(){
        // Once disposed, the composite disposes anything added later at once, so requests made
        // after this call are cancelled immediately.
        disposables.dispose()
        // Remove all changes listeners
        conversation?.removeAllChangeListeners()
    }

    fun setQuery(query: String?) {
        this.query = query
        searchContacts()
        loadConversation()
    }

    fun searchContacts(){
        disposables.add(ConversationRepository2.getConversationDetails(query!!).subscribe(
                ConversationDetailsConsumer3(this), StackTracePrinter8))
        // The header then follows the stored details: a new name or picture shows once stored.
        disposables.add(ChatRealmRepository.observeConversationDetails(query!!).skip(1)
                .subscribe({ view.showConversation(it) }, StackTracePrinter8))
    }

    /**
     * Checks run in order and the first failure shows its message and returns false; for example,
     * an inactive conversation whose contact is also blocked reports membership. Throws if
     * conversation is null.
     */
    fun canStartCall(): Boolean {
        if (conversation!!.contact != null) {
            if (!conversation!!.isActive) {
                view.showError("You are no longer a member of this group.")
                return false
            }
            if (conversation!!.contact!!.blockedByContact) {
                view.showError("${conversation?.name} is not receiving calls from you at the " +
                        "moment.")
                return false
            }
            if (conversation!!.contact!!.contactBlocked) {
                view.showError("Calls from ${conversation?.name} are blocked.")
                return false
            }
        } else {
            // Without a contact the call is allowed at once; the reload runs asynchronously and
            // does not delay the true result.
            loadConversation()
        }
        return true
    }

    fun loadConversation(){
        disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io())
                .flatMap(RequestMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConversationDetailsConsumer6, StackTracePrinter8))
    }

    fun acceptRequest(contactMode: Int){
        // Builds an accepting request for the conversation's contact; idUserSender is null when
        // there is no conversation or no contact.
        val params = RequestParams()
        params.ticket = null
        params.idUserContactRequest = 0
        params.idUserSender = conversation?.contact?.objectId
        params.typeOfAction = contactMode
        params.accept = true
        params.solAnl = ""
        params.solGeo = ""
        disposables.add(MessengerTokenManager.getToken().toObservable().subscribeOn(Schedulers.io()).flatMap(RoomFetchMapper(params))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(RefreshConsumer2(this, contactMode),
                StackTraceLogger2))
    }

    fun performAction(contactMode: Int){
        val params = RequestParams()
        params.ticket = null
        params.idUserContactRequest = 0
        params.idUserSender = conversation?.contact?.objectId
        params.typeOfAction = contactMode
        // Mode 2 (Decline) answers the request with accept false, as the contact requests screen's reject.
        params.accept = contactMode != 2
        params.solAnl = ""
        params.solGeo = ""
        // This subscription is not added to disposables, so dispose leaves it running, and without
        // observeOn ResultConsumer is not switched to the main thread.
        MessengerTokenManager.getToken().toObservable().flatMap(ConversationIdToSessionMapper(params)).subscribeOn(Schedulers.io(
        )).subscribe(ResultConsumer(this, contactMode))
    }

    fun requestCallStatus(startType: Int) {
        disposables.add(MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(FetchByIdMapper(startType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(JobUpdateConsumer(this), StackTraceLogger4))
    }

    fun startVideoCall() {
        startCall(CallType.Video)
    }

    fun startAudioCall() {
        startCall(CallType.Audio)
    }

    /**
     * An active conference that isn't full is joined by its id, an active full one shows an error,
     * and an inactive one shows the merged waiting participants; only that last branch throws on a
     * null conversation.
     */
    fun onConferenceEvent(event: CallDetails) {
        val confInfo = event.conferenceInfo
        if (confInfo.isActive) {
            if (!confInfo.limitReached) {
                CallLauncher.startGroupCallWithConference(conversation, event.callType,
                        confInfo.conferenceId)
            } else {
                view.showError("Maximum of members in call has been reached!")
            }
        } else {
            // Merge participants list
            val participants = ConversationRepository2.mergeParticipants(conversation!!,
                    confInfo.participants)
            view.showWaitingParticipants(event.callType, participants)
        }
    }

    fun startCall(type: CallType) {
        if (!canStartCall()) return

        if (view.canDrawOverlays()) {
            // Pedir los permisos de grabar audio y camara para realizar la llamada
            rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA).subscribe(PermissionResultConsumer4(this, type))

        } else {
            // startCall then returns without requesting audio or camera permission.
            view.showOverlayPermissionRequest()
        }
    }

    companion object

}

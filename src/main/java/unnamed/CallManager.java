/*
 * Acts as the single hub between the conference signalling socket and the rest of the app. As the
 * socket client's listener it receives every server event, sends chat and presence data to the
 * chat service, sends SDP, ICE and participant changes to the media track manager, and keeps the
 * shared CallManager2 call model current. It also subscribes to EventBus requests from the
 * screens, answers them through the gateway, and reports state back as bus events. Work that needs
 * the call screen is queued in pendingActions and replayed when that screen posts
 * PendingActionsTrigger. resetEverything tears down every call, timer, overlay and audio state on
 * the main thread, and destroy unregisters the hub and clears the singleton.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.Gson;
import com.elrelix.HelperService;
import com.elrelix.calls_implementation.activities.IncomingCallActivity;
import com.elrelix.calls_implementation.activities.OutgoingCallActivity;
import com.elrelix.calls_implementation.activities.RequestCallPermissionActivity;
import com.elrelix.calls_implementation.views.AddHelloInCallView;
import com.elrelix.calls_implementation.views.BackgroundView;
import com.elrelix.calls_implementation.views.CallOptionsLayoutView;
import com.elrelix.calls_implementation.views.HelloConferenceControlView;
import com.elrelix.calls_implementation.views.InviteViaEmailView;
import com.elrelix.calls_implementation.views.LockRoomView;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamChooseAccount;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamView;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamVisibilityList;
import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;
import com.elrelix.chat_implementation.models.ContactModel;
import com.elrelix.chat_implementation.models.conversation.Contact;
import com.elrelix.chat_implementation.models.e2ee.response.NewMailEvent;
import com.elrelix.models.Broadcast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.VideoTrack;

import io.realm.Realm;
import io.realm.RealmQuery;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;

/**
 * Central handler for call signalling events and call related bus events.
 */
public class CallManager implements CallEventListener {
    /**
     * Shared call state, taken from the CallManager2 singleton. Many handlers call getCallModel()
     * on it without a null check, so they expect a call model to be set when their event arrives.
     */
    public CallManager2 callState;

    /**
     * Built lazily by getInstance() and set back to null at the end of destroy(). resetEverything
     * compares it with this to decide whether to reconnect the socket.
     */
    public static CallManager sInstance;
    /**
     * Signalling client, built in the constructor with this manager as its listener. Every request
     * to the server in this class goes through it.
     */
    public ConferenceGateway connectionService;
    /**
     * Media side of the call: offers, answers, ICE candidates, local and remote tracks, and
     * participant removal. It shares the gateway and the call state with this class.
     */
    public AudioCallTrackManager callController;
    /**
     * Chat storage and sync. Most non-call socket callbacks are handed to it unchanged.
     */
    public ChatService dataStore;
    /**
     * Holds the delayed resets from onConferenceEnded and the socket-authorize subscription from
     * connectToConference. Every reset clears it, which disposes whatever is still pending.
     */
    public CompositeDisposable disposables;

    /**
     * Built once in the constructor. It is added behind the security camera view and removed on
     * every reset.
     */
    public BackgroundView backgroundView;
    /**
     * Set to true just before callController.reset() and back to false at the end of the same
     * reset runnable. Only a reset pass that reads it between those two points skips the track
     * reset.
     */
    public boolean resetRequested = false;
    /**
     * Both handlers are passed to BackgroundRunner.runInBackground by the device and conference
     * handlers below. initCallHandlers creates them.
     */
    public AudioCallHandler audioManager;
    public AudioCallHandler videoManager;
    /**
     * The one-minute ringing timer started by showIncomingCall. Accept, decline,
     * answered-elsewhere, stopped-by-initiator and every reset dispose it.
     */
    public Disposable incomingCallTimeout;
    /**
     * False while a start or redial request is in flight, and true otherwise. CancelCallEvent acts
     * only when it is true. Either the server callback or a 5-second timer sets it back to true.
     */
    public boolean readyForCall = true;
    /**
     * The 5-second fallback timer that sets readyForCall back to true if the server never answers.
     */
    public Disposable callTimeoutDisposable;
    /**
     * Work that needs the call activity, queued before that activity starts. It runs in insertion
     * order when PendingActionsTrigger arrives, and every reset clears it.
     */
    public ArrayList<PendingAction> pendingActions = new ArrayList<>();
    /**
     * The minimized floating call view. It is created by showOverlayCallView and removed on tap or
     * on reset.
     */
    public MinimizedCallView overlayView;
    public OutgoingLiveStreamView liveStreamView;
    public OutgoingLiveStreamVisibilityList liveStreamVisibilityView;
    public OutgoingLiveStreamChooseAccount liveStreamAccountView;
    public HelloConferenceControlView helloControlView;
    public OutgoingSecurityCamView securityCamView;
    public AddMemberInCallView tagsView;
    public AddHelloInCallView addHelloView;
    public InviteViaEmailView inviteView;
    public CallOptionsLayoutView callOptionsView;
    public LockRoomView lockRoomView;
    /**
     * Device chosen by pickTransferDevice. onTransferFailed reads it to name the device in its
     * toast. It is cleared once the call is active on this client again, and on every reset.
     */
    public Integer transferDeviceId;

    public CallManager() {
        EventBus.getDefault().register(this);
        // The gateway is created before the track manager, the call handlers and the app
        // registration on the next lines, because each of them is given this gateway.
        connectionService = new ConferenceSocketClient(this);
        Logger2.log("WebRtc_calls", "init called");

        // The call-state singleton is fetched before the track manager is built, since that
        // constructor takes it.
        callState = CallManager2.getInstance();
        dataStore = ChatService.getInstance(ChatApplication.getInstance());
        callController = new AudioCallTrackManager(connectionService, callState);
        backgroundView = new BackgroundView(ChatApplication.getInstance());
        // Both background handlers take the gateway, so they can only be made after it exists.
        initCallHandlers();
        // Registers the gateway with the application so other parts of the app can reach the
        // socket.
        ChatApplication.getInstance().setCallManager(connectionService);
        // The disposable container is created last. Before this line, handlers that check
        // disposables for null skip adding their timers.
        disposables = new CompositeDisposable();
    }

    /**
     * Singleton implementation
     *
     * @return static instance of the class.
     */
    public static synchronized CallManager getInstance() {
        // Synchronized, so racing callers build only one manager. The first call runs the whole
        // constructor, including the EventBus registration. Calling it after destroy() builds a
        // new manager.
        if (sInstance == null) {
            sInstance = new CallManager();
        }
        return sInstance;
    }

    /**
     * Called when the app returns to the foreground: builds the manager if needed and reconnects
     * its socket, which registers this device again.
     */
    public static void reRegisterDevice() {
        getInstance().connectionService.connectSocket();
    }

    /**
     * These static accessors return the given manager's field unchanged. A view field is null
     * whenever that view is not shown.
     */
    public static CallManager2 getCallState(CallManager byb) {
        return byb.callState;
    }

    public static ConferenceGateway getConnectionService(CallManager byb) {
        return byb.connectionService;
    }

    public static LockRoomView getLockRoomView(CallManager byb) {
        return byb.lockRoomView;
    }

    public static AddMemberInCallView getTagsView(CallManager byb) {
        return byb.tagsView;
    }

    public static CallOptionsLayoutView getCallOptionsView(CallManager byb) {
        return byb.callOptionsView;
    }

    public static InviteViaEmailView getInviteView(CallManager byb) {
        return byb.inviteView;
    }

    public static OutgoingLiveStreamView getLiveStreamView(CallManager byb) {
        return byb.liveStreamView;
    }

    public static OutgoingLiveStreamVisibilityList getLiveStreamVisibilityView(CallManager byb) {
        return byb.liveStreamVisibilityView;
    }

    public static OutgoingLiveStreamChooseAccount getLiveStreamAccountView(CallManager byb) {
        return byb.liveStreamAccountView;
    }

    public static AddHelloInCallView getAddHelloView(CallManager byb) {
        return byb.addHelloView;
    }

    public static HelloConferenceControlView getHelloControlView(CallManager byb) {
        return byb.helloControlView;
    }

    /**
     * No state changes here; the event is only wrapped in CallEventConfig for the UI.
     */
    @Override
    public void onDeclinedCall(UserNotAnsweringEvent declinedCallEvent) {
        Logger2.log("WebRtc_calls", "onDeclinedCall: " + declinedCallEvent);
        EventBus.getDefault().post(new CallEventConfig(declinedCallEvent));
    }

    /**
     * Accepted participants are handled exactly like declined ones. Both leave the waiting list,
     * so both decrement the waiting count in handleParticipantDeclined.
     */
    @Override
    public void onParticipantAccepted(ConferenceState2 conferenceState) {
        handleParticipantDeclined(conferenceState);
    }

    /**
     * The chat callbacks from here to onContactBlockStatusChanged, and the similar ones below,
     * only forward their payload to the chat service, which owns storage and the bus events.
     */
    @Override
    public void onNewEvent(ConversationEventHolder conversationEventHolder) {
        dataStore.onMessageEvent(conversationEventHolder);
    }

    @Override
    public void onFeatureBlocked(FeatureBlockedEvent featureBlockedEvent) {
        dataStore.onFeatureBlocked(featureBlockedEvent);
    }

    @Override
    public void onNewEndToEndEncryptionMail(NewMailEvent newMailEvent) {
        dataStore.onNewMail(newMailEvent);
    }

    @Override
    public void onBlockedFeaturesUpdated(BlockedFeaturesEvent blockedFeaturesEvent) {
        dataStore.onDeviceBlockedFeatures(blockedFeaturesEvent);
    }

    @Override
    public void onParticipantLeft(ParticipantLeftEvent participantLeftEvent) {
        // Socket callbacks can arrive off the main thread. The whole participant-left handling is
        // posted to the main looper so the track removal and the model update happen together, in
        // order.
        new Handler(Looper.getMainLooper()).post(() -> {
            callController.removeParticipant(participantLeftEvent.getParticipantId());
            // When the conference itself has ended, only the media is removed: no participant-left
            // sound, no state change and no status event. The conference-ended callback covers the
            // rest.
            if (participantLeftEvent.ifConferenceEnded()) return;
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).setCallState(CallRingtoneManager.CallState.ParticipantLeft);
            // The call model may already be gone after a reset, so the member state is only
            // written when a model exists. The status event is still posted.
            if (callState.getCallModel() != null) {
                callState.getCallModel().updateMemberState(participantLeftEvent.getParticipantId(), MemberState.LeftCall.canonicalForm());
            }
            EventBus.getDefault().post(new ParticipantStatus(participantLeftEvent.getParticipantId(), MemberState.LeftCall.canonicalForm()));
        });

    }

    @Override
    public void onUserOffline(UserPresenceEvent userPresenceEvent) {
        // Realm-managed objects are confined to their Realm's thread, so the query and both writes
        // stay inside one main-thread runnable. Contact is matched by objectId and ContactModel by
        // userId, and each is changed in its own transaction.
        runOnMainThread(() -> {
            Realm realm = ChatRealmRepository.getRealm();
            RealmQuery<Contact> query = realm.where(Contact.class);
            query.equalTo("objectId", userPresenceEvent.getUserId());
            Contact contact = query.findFirst();
            // isValid() guards against an object that was deleted after it was found. A user with
            // no stored Contact or ContactModel is simply skipped.
            if (contact != null && contact.isValid()) {
                realm.executeTransaction(realm1 -> {
                    contact.setOnline(false);
                });
            }
            RealmQuery<ContactModel> query2 = realm.where(ContactModel.class);
            query2.equalTo("userId", userPresenceEvent.getUserId());
            ContactModel model = query2.findFirst();
            if (model != null && model.isValid()) {
                realm.executeTransaction(realm1 -> {
                    model.setOnline(false);
                });
            }
        });
    }

    @Override
    public void onUserOnline(UserPresenceEvent userPresenceEvent) {
        // Mirrors onUserOffline with the online flag set to true. The same lookups and validity
        // checks apply to both models.
        runOnMainThread(() -> {
            Realm realm = ChatRealmRepository.getRealm();
            RealmQuery<Contact> query = realm.where(Contact.class);
            query.equalTo("objectId", userPresenceEvent.getUserId());
            Contact contact = query.findFirst();
            if (contact != null && contact.isValid()) {
                realm.executeTransaction(realm1 -> {
                    contact.setOnline(true);
                });
            }
            RealmQuery<ContactModel> query2 = realm.where(ContactModel.class);
            query2.equalTo("userId", userPresenceEvent.getUserId());
            ContactModel model = query2.findFirst();
            if (model != null && model.isValid()) {
                realm.executeTransaction(realm1 -> {
                    model.setOnline(true);
                });
            }
        });
    }

    @Override
    public void onUnreadMessagesCountChanged(ConversationSummary conversationSummary) {
        dataStore.updateUnreadCount(conversationSummary);
    }

    @Override
    public void onTyping(TypingMessage typingMessage) {
        dataStore.postEvent(typingMessage);
    }

    @Override
    public void onReceivedSipAnswer(SipSdpEvent event) {
        // SIP answers and offers are applied only to the current conference. These checks read the
        // call model directly, so a missing model throws rather than skipping the event.
        if (CallManager2.getInstance().getCallModel().getConferenceId().equals(event.getConferenceId())) {
            callController.handleSipAnswer(event);
        }
    }

    @Override
    public void onReceivedSipOffer(SipSdpEvent event) {
        if (CallManager2.getInstance().getCallModel().getConferenceId().equals(event.getConferenceId())) {
            callController.handleSipOffer(event);
        }
    }

    @Override
    public void onSipParticipantStreamReady(SipParticipantStreamReadyModel model) {
        // A SIP participant counts as connected only when its stream-ready event belongs to the
        // current conference.
        if (CallManager2.getInstance().getCallModel().getConferenceId().equals(model.getConferenceId())) {
            markSipParticipantConnected(model);
        }
    }

    @Override
    public void onSipSessionEnded(ConferenceIdentifier conferenceIdentifier) {
        // The SIP session is closed without a conference-id check, unlike the SIP offer and answer
        // handlers.
        callController.close(conferenceIdentifier);
    }

    @Override
    public void onUserToggled(HelloStreamToggle helloStreamToggle) {
        Logger2.log("WebRtc_calls", "onUserToggled" + helloStreamToggle);
        EventBus.getDefault().post(new StreamToggledEvent(helloStreamToggle));
    }

    @Override
    public void onWaitingElseWhere() {
        // The server reports that the user is waiting on another client, so this client drops
        // every call state.
        resetEverything();
    }

    @Override
    public void onMembersAdded(ConversationDraft conversationDraft) {
        dataStore.addNewMembers(conversationDraft);
    }

    @Override
    public void onMembersRemoved(ConversationContent conversationContent) {
        dataStore.deleteObjects(conversationContent);
    }

    @Override
    public void onNewMessage(ConversationMessage conversationMessage) {
        dataStore.saveIncomingMessage(conversationMessage);
    }

    @Override
    public void onRemovedFromMembers(String s) {
        dataStore.removeConversation(s);
    }

    @Override
    public void onContactBlockStatusChanged(BlockStatusEvent blockStatusEvent) {
        dataStore.updateBlockedByContact(blockStatusEvent);
    }

    @Override
    public void onBlockStatusChanged(BlockStatusEvent blockStatusEvent) {
        dataStore.updateContactBlocked(blockStatusEvent);
    }

    @Override
    public void onConnectionStatusChanged(UserStatusEvent statusEvent) {
        dataStore.updateContactStatus(statusEvent);
    }

    @Override
    public void onLastActivityUpdated(ConversationActivityState conversationActivityState) {
        dataStore.updateLastActivity(conversationActivityState);
    }

    @Override
    public void onMuteEndDateChanged(ConversationMuteSettings conversationMuteSettings) {
        dataStore.updateMuteEndDate(conversationMuteSettings);
    }

    @Override
    public void onNameChanged(ConversationInfo conversationInfo) {
        dataStore.updateConversationName(conversationInfo);
    }

    @Override
    public void onMessageDeleted(DeleteMessageRequest deleteMessageRequest) {
        dataStore.deleteMessage(deleteMessageRequest);
    }

    @Override
    public void onConversationPinChanged(ConversationSettings conversationSettings) {
        dataStore.updatePinned(conversationSettings);
    }

    @Override
    public void onPictureChanged(PictureUpdateEvent pictureChangedEvent) {
        dataStore.updateConversationPicture(pictureChangedEvent);
    }

    @Override
    public void onConferenceEnded(ConferenceEndedEvent conferenceEndedEvent) {
        // Ringing is stopped and the audio switched to communication mode before the end sound is
        // chosen.
        resetAudioRoute();
        switch (conferenceEndedEvent.getReason()) {
            // reasons 1 to 5 are reported to the user as busy
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                CallRingtoneManager.getInstance(ChatApplication.getInstance()).setCallState(CallRingtoneManager.CallState.Busy);
                Disposable disposable0 = Single.timer(2, TimeUnit.SECONDS).subscribe((a) -> {
                    resetEverything();
                }, Throwable::printStackTrace);
                // The delayed reset is tracked so that an earlier reset, which clears disposables,
                // cancels it.
                if (disposables != null) {
                    disposables.add(disposable0);
                }
                break;
            default:
                // Only the end of the conference this client is in schedules a reset. The end of
                // any other conference is ignored after the audio route reset.
                if (callState.getCallModel() != null && conferenceEndedEvent.getConferenceId().equals(callState.getCallModel().getConferenceId())) {
                    CallRingtoneManager.getInstance(ChatApplication.getInstance()).setCallState(CallRingtoneManager.CallState.CallDropped);
                    Disposable disposable = Single.timer(1, TimeUnit.SECONDS).subscribe((a) -> {
                        resetEverything();
                    }, Throwable::printStackTrace);
                    if (disposables != null) {
                        disposables.add(disposable);
                    }
                }
        }
    }

    @Override
    public void onParticipantDeclined(ConferenceState2 conferenceState) {
        handleParticipantDeclined(conferenceState);
    }

    @Override
    public void onWaitingParticipantLeft(ConferenceWaitingData conferenceState) {
        // When a conference is running on a Hello device, the waiting count lives on that
        // conference's model; otherwise it lives on the call model. Example: 3 waiting with a
        // matching id leaves 2. With no matching id the count stays, but the removal event is
        // still posted.
        if (CallManager2.getInstance().areWeInConferenceWithHello()) {
            if (CallManager2.getInstance().getHelloConferenceModel().getConferenceId().equals(conferenceState.getConferenceId())) {
                int waitingParticipantsCount = CallManager2.getInstance().getHelloConferenceModel().getWaitingParticipantsCount();
                CallManager2.getInstance().getHelloConferenceModel().setWaitingParticipantsCount(waitingParticipantsCount - 1);
            }
        } else {
            if (CallManager2.getInstance().getOnlyCallModel().getConferenceId().equals(conferenceState.getConferenceId())) {
                int waitingParticipantsCount = CallManager2.getInstance().getOnlyCallModel().getWaitingParticipantsCount();
                CallManager2.getInstance().getOnlyCallModel().setWaitingParticipantsCount(waitingParticipantsCount - 1);
            }
        }

        EventBus.getDefault().post(new WaitingParticipantRemovedEvent(conferenceState));
    }

    @Override
    public void onNewWaitingParticipant(ConferenceWaitingData conferenceState) {
        handleNewWaitingParticipant(conferenceState);
    }

    @Override
    public void onNewParticipant(NewParticipantEvent newParticipantEvent) {
        // Merges the participant into the current list. If the id is already present, that entry's
        // call type, ICE-with-SDP flag, SIP flag, name and picture are updated in place. Otherwise
        // the new participant is appended and announced.
        Iterator<UserModel> iter = callState.getCallModel().getParticipants().iterator();
        boolean exists = false;

        while (iter.hasNext()) {
            UserModel participant = iter.next();
            if (participant.getId().equals(newParticipantEvent.getParticipant().getId())) {
                participant.setCallType(newParticipantEvent.getParticipant().getCallType());
                participant.setSendIceWithSdp(newParticipantEvent.getParticipant().isSendIceWithSdp());
                participant.setSip(newParticipantEvent.getParticipant().isSip());
                participant.setName(newParticipantEvent.getParticipant().getName());
                participant.setProfilePicture(newParticipantEvent.getParticipant().getProfilePicture());
                exists = true;
                break;
            }
        }

        if (!exists) {
            Logger2.log("WebRtc_calls", "Participant does not exist, add it to participants list " + newParticipantEvent.getParticipant().getId());
            callState.getCallModel().getParticipants().add(newParticipantEvent.getParticipant());
            EventBus.getDefault().post(new ParticipantAddedEvent(newParticipantEvent.getParticipant()));
        }

        // An offer is created only when the call runs on this client, or in a direct call with the
        // user's own Hello, and only when the server's options ask this side to send it.
        if ((callState.isCallActiveInThisClient() || callState.areWeInDirectCallWithMyHello()) && newParticipantEvent.getOptions().shouldSendOffer()) {
            callController.createOffer(newParticipantEvent.getParticipant().getId());
        }
        // The status is always set to connecting, whether the participant was new or already
        // listed, and the join sound is played.
        EventBus.getDefault().post(new StatusModel("Connecting..."));
        callState.getCallModel().setCallStatus("Connecting...");
        resetAudioRoute();
        CallRingtoneManager.getInstance(ChatApplication.getInstance()).setCallState(CallRingtoneManager.CallState.ParticipantJoinsTheCall);
    }


    @Override
    public void onNewConferenceId(String conferenceId) {
        // A new conference id is stored only while a call is in progress; otherwise it is dropped.
        if (CallManager2.getInstance().areWeInCall()) {
            CallManager2.getInstance().getCallModel().setConferenceId(conferenceId);
        }
    }

    @Override
    public void onMaximumNumberOfMembersReached(String conferenceId) {
        // A short toast (duration 0) is shown and the attempt is abandoned with a full reset.
        ToastUtils.show(
                "The maximum numbers of participants in a call has been reached. Please try joining the call later."
                , 0);
        resetEverything();
    }

    @Override
    public void onMyClientConnected() {
        // When this client's socket comes back, VisibilityState(false) is posted and the audio
        // route is reset. The disconnect case below pauses the media and posts true.
        EventBus.getDefault().post(new VisibilityState(false));
        resetAudioRoute();
    }

    @Override
    public void onMyClientDisconnected() {
        // Media is paused rather than closed, so the call can resume when onMyClientConnected
        // follows.
        callController.pause();
        EventBus.getDefault().post(new VisibilityState(true));
        CallRingtoneManager.getInstance(ChatApplication.getInstance()).setCallState(CallRingtoneManager.CallState.MyConnectionDropped);
    }

    @Override
    public void onRoomDeclined(ConferenceState2 conferenceState2) {
        // A long toast (duration 1) is shown before the reset.
        ToastUtils.show(
                "You haven\u2019t been granted access to the room. Please contact the person who invited you."
                , 1);
        resetEverything();
    }

    @Override
    public void onRoomAccepted(ConferenceState2 conferenceState2) {
        runOnMainThread(() -> {
            // Joins as the signed-in user, with the conference id from the event and the
            // participant id and call type of the current model. The returned model then replaces
            // the current one and is marked as not owned by this user.
            connectionService.joinConference(new ConferenceJoinRequest(UserModel.Companion.mapFrom(ChatApplication.getInstance().getUserModel()), conferenceState2.getConferenceId(),
                                                                              callState.getCallModel().getParticipantId(), callState.getCallModel().getCallType()), callModel -> {
                callModel.setCallRoomOwner(false);
                callState.setCallModel(callModel);
                // getVideoTrack gives null for audio calls, so the stream event carries only the
                // local track in that case.
                VideoTrack videoTrack = getVideoTrack();
                EventBus.getDefault().post(new StreamEvent(callController.getLocalTrack(), videoTrack));
                EventBus.getDefault().post(new CallStateHolder(callModel));
                EventBus.getDefault().post(new StatusModel("Connecting..."));
                callModel.setCallStatus("Connecting...");
            });
        });
    }

    @Override
    public void onInitDone(ConferenceIdentifier conferenceIdentifier) {
        // Marks the client ready again only when the init belongs to the current conference.
        if (CallManager2.getInstance().getCallModel().getConferenceId().equals(conferenceIdentifier.getConferenceId()))
            readyForCall = true;
    }

    @Override
    public void onTransferredCallFailed(ConferenceIdentifier conferenceIdentifier) {
        // Only applies while a call exists but is running on another device. The request event
        // carries a callback; when the UI invokes it with a timestamp, the call is pulled back
        // with transferCallBack.
        if (CallManager2.getInstance().areWeInCall() && !CallManager2.getInstance().isCallActiveInThisClient()) {
            if (CallManager2.getInstance().getCallModel().getConferenceId().equals(conferenceIdentifier.getConferenceId())) {
                EventBus.getDefault().post(new TransferBackRequestEvent(timestamp -> {
                    transferCallBack(timestamp);
                    // The callback is a Kotlin function type, so the Java lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }));
            }
        }
    }

    @Override
    public void onTransferDone() {
        // Local tracks are reset on the calling thread right away; the state changes follow on the
        // main thread.
        callController.reset();
        runOnMainThread(() -> {
            // TransferredAwayEvent is posted only while a call still exists. The client is marked
            // as no longer running the call either way, so transferDone keeps transferDeviceId.
            if (callState.areWeInCall()) {
                EventBus.getDefault().post(new TransferredAwayEvent());
            }
            callState.setIsCallActiveInThisClient(false);
            transferDone();
        });
    }

    @Override
    public void onTransferFailed(TransferFailedEvent transferFailedEvent) {
        String text = "Call could not be transferred. Device offline. \n Please try again later.";
        // When a target device was picked, the toast names it, using the stored device record for
        // that id.
        if (transferDeviceId != null) {
            HelloModel2 helloDevice = SessionPreferences.getHelloDevice(transferDeviceId);
            text = String.format("Call could not be transferred to %s. Device offline. \n Please try again later.", helloDevice.getName());
        }
        ToastUtils.show(text, 1);
        // A failed transfer leaves the call on this client, so it is marked active here again
        // before the UI is told.
        callState.setIsCallActiveInThisClient(true);
        EventBus.getDefault().post(new TransferFailedUiEvent());
    }

    @Override
    public void onMemberConnectedInCallWithHello(Member2 member2) {
        // The member is only wrapped in MemberWrapper for the UI; no call state changes here.
        Logger2.log("WebRtc_calls", "onMemberConnectedInCallWithHello: userId = " + member2.getParticipantId());
        EventBus.getDefault().post(new MemberWrapper(member2));
    }

    @Override
    public void onMemberRemovedFromCall(RemoveMemberRequest removeMemberRequest) {
        Logger2.log("WebRtc_calls", "onMemberRemoved " + removeMemberRequest.getActioneeParticipantId());
        // Media is removed first, then the UI is told. After that the first participant with the
        // matching id is dropped from the list.
        callController.removeParticipant(removeMemberRequest.getActioneeParticipantId());
        EventBus.getDefault().post(new GroupMemberItem(removeMemberRequest));
        Iterator<UserModel> iter = callState.getCallModel().getParticipants().iterator();
        while (iter.hasNext()) {
            UserModel participant = iter.next();
            if (participant.getId().equals(removeMemberRequest.getActioneeParticipantId())) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is being walked.
                iter.remove();
                CallRingtoneManager.getInstance(ChatApplication.getInstance()).setCallState(CallRingtoneManager.CallState.ParticipantLeft);
                break;
            }
        }

    }

    @Override
    public void onUserOffline(ParticipantUnavailableEvent participantUnavailableEvent) {
        // The participant's state becomes Offline in both the UI event and the call model, after
        // the audio route is reset.
        Logger2.log("WebRtc_calls", "onUserOffline: " + participantUnavailableEvent.getParticipantId());
        resetAudioRoute();
        EventBus.getDefault().post(new ParticipantStatus(participantUnavailableEvent.getParticipantId(), MemberState.Offline.canonicalForm()));
        callState.getCallModel().updateMemberState(participantUnavailableEvent.getParticipantId(), MemberState.Offline.canonicalForm());
    }

    @Override
    public void onNewConversation(String s) {
        // The chat service reloads the conversation with this id.
        dataStore.refreshConversation(s);
    }

    @Override
    public void onRemovedFromCall() {
        // endCall is used rather than a plain reset, so the server is also told that this client
        // has left.
        Logger2.log("WebRtc_calls", "onRemovedFromCall");
        ToastUtils.show("You have been removed from the call.", 1);
        endCall();

    }

    @Override
    public void onHelloBusy(HelloBusyEvent helloErrorModel) {
        // Busy and offline errors from a Hello device share one handler, which picks its reaction
        // from the method that failed. It runs on the main thread because it shows toasts and
        // views.
        runOnMainThread(() -> {
            handleHelloError(helloErrorModel);
        });
    }

    @Override
    public void onHelloOffline(HelloOfflineEvent helloErrorModel) {
        runOnMainThread(() -> {
            handleHelloError(helloErrorModel);
        });
    }

    @Override
    public void onConferenceOnHelloStreamToggled(HelloStreamToggle helloStreamToggle) {
        // A media toggle is applied to the control view only when that view is shown for the same
        // conference.
        if (helloControlView != null && CallManager2.getInstance().getHelloConferenceModel().getConferenceId().equals(helloStreamToggle.getConferenceId())) {
            runOnMainThread(() -> {
                helloControlView.updateMediaState(helloStreamToggle);
            });
        }
    }

    @Override
    public void onUserNotAnswering(ParticipantCallInfo notAnsweringEvent) {
        // The member is marked NotAnswering in the call model after the UI has been told.
        Logger2.log("WebRtc_calls", "onUserNotAnswering");
        EventBus.getDefault().post(new NotAnsweringEventWrapper(notAnsweringEvent));
        callState.getCallModel().updateMemberState(notAnsweringEvent.getParticipantId(), MemberState.NotAnswering.canonicalForm());
    }

    @Override
    public void onUserBusy(ParticipantUnavailableEvent participantUnavailableEvent) {
        Logger2.log("WebRtc_calls", "OnUserBusy: " + participantUnavailableEvent);
        // While the security camera view is shown, a busy reply means the camera device is
        // unavailable, so the whole session is dropped. Otherwise only that member is marked busy.
        if (securityCamView != null) {
            ToastUtils.show("Device seems to be busy at the moment.", 1);
            resetEverything();
        } else {
            callState.getCallModel().updateMemberState(participantUnavailableEvent.getParticipantId(), MemberState.Busy.canonicalForm());
            EventBus.getDefault().post(new ParticipantStatus(participantUnavailableEvent.getParticipantId(), MemberState.Busy.canonicalForm()));
        }

    }

    @Override
    public void onHistoryCleared(String conversationId) {
        // The chat service clears the history of this conversation.
        dataStore.clearConversation(conversationId);
    }


    @Override
    public void onReceivedAnswer(CallParams2 callParams2) {
        Logger2.log("WebRtc_calls", "onReceivedAnswer" + callParams2);
        // Answers, offers and ICE candidates are passed straight to the track manager, which
        // matches them to participants.
        callController.handleAnswer(callParams2);

    }

    @Override
    public void onBroadcastStateUpdate(Broadcast broadcast) {
        // A single broadcast update is stored through the same list-based save used for many
        // broadcasts, on the main thread.
        runOnMainThread(() -> {
            ArrayList<Broadcast> broadcasts = new ArrayList<>();
            broadcasts.add(broadcast);
            ChatRealmRepository.saveBroadcasts(broadcasts);
        });
    }
    @Override
    public void onReceivedOffer(CallParams2 callParams2) {
        Logger2.log("WebRtc_calls", "onReceivedOffer" + callParams2);

        callController.handleOffer(callParams2);
    }

    @Override
    public void onIceCandidateReceived(IceCandidateEvent iceCandidateEvent) {
        Logger2.log("WebRtc_calls", "onIceCandidateReceived: " + iceCandidateEvent);
        callController.addIceCandidate(iceCandidateEvent);
    }

    @Override
    public void onConferenceStartedOnHello(CallModel callModel) {
        // The returned model becomes the Hello conference. This client's participant id in it is
        // taken from the first participant, so an empty participant list throws here.
        callState.setHelloConferenceModel(callModel);
        callState.getHelloConferenceModel().setParticipantId(callModel.getParticipants().get(0).getId());
        // The controls are enabled and the participant list refreshed only while the control view
        // is shown.
        if (helloControlView != null) {
            helloControlView.enableControls();
            runOnMainThread(helloControlView::checkParticipants);
        }
    }

    @Override
    public void onConferenceStatusChanged(ConferenceStatusResponse.ConferenceStatusUpdate conferenceStatusUpdate) {
        // The chat service always stores the status. The control view is closed only when the
        // update is for the device that view shows and the conference is no longer active.
        dataStore.updateConferenceStatus(conferenceStatusUpdate);
        if (helloControlView != null && conferenceStatusUpdate.getHelloDeviceId() == helloControlView.getCurrentConference().getHelloDeviceId()) {
            if (!conferenceStatusUpdate.isActive()) {
                ViewUtils.removeView(helloControlView);
                helloControlView = null;
                callState.setHelloConferenceModel(null);
                if (callOptionsView != null)
                    ViewUtils.removeView(callOptionsView);
            }
        }
    }

    @Override
    public void onIncomingCall(CallModel callModel) {
        // The incoming model is stored before the ICE servers are fetched, so areWeInCall in the
        // callback shows whether the call was reset while the servers were loading.
        callState.setCallModel(callModel);
        callState.setInDirectCallWithMyHello(false);
        RtcConfigFactory.fetchIceServers(success -> {
            // Example: if the fetch succeeds but the caller hangs up meanwhile, areWeInCall is
            // false and the else branch resets.
            if (success && CallManager2.getInstance().areWeInCall()) {
                // Both microphone and camera permissions are required, whatever the call type.
                boolean permissionsAllowed = PermissionHelper.hasPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");

                configureAudio(callModel.getCallType(), CallRingtoneManager.CallState.Incoming);
                // Ringtone mode and route 0 are set, and the incoming-call channel is
                // disconnected, before the ringing screen or the permission screen opens.
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.incomingCall);

                if (permissionsAllowed) {
                    showIncomingCall(callModel);
                } else {
                    requestCallPermissions();
                }
            } else
                resetEverything();


        });

    }

    @Override
    public void onCallTransferredToAnotherClient(ConferenceIdentifier conferenceIdentifier) {
        // Reset only when the transferred conference is the current one.
        if (callState.getCallModel().getConferenceId().equals(conferenceIdentifier.getConferenceId())) {
            resetEverything();
        }
    }

    @Override
    public void onCallTransferedToGroupCall(ConferenceTransferEvent conferenceTransferEvent) {
        Logger2.log("WebRtc_calls", "onCallTransferedToGroupCall ");
        // The one-to-one call becomes a group call: conversation, name and link are copied into
        // the model, and it is flagged multiparty. Three events then refresh the call UI.
        callState.getCallModel().setConversationId(conferenceTransferEvent.getConversationId());
        callState.getCallModel().setConferenceName(conferenceTransferEvent.getConferenceName());
        callState.getCallModel().setConferenceLink(conferenceTransferEvent.getConferenceLink());
        callState.getCallModel().setMultiparty(true);
        EventBus.getDefault().post(new ConferenceNameEvent(conferenceTransferEvent.getConferenceName()));
        EventBus.getDefault().post(new RefreshCallUiEvent());
        EventBus.getDefault().post(new EmptyHolder());
    }

    @Override
    public void onChangeHelloWifiViaQrCode(WifiChangeRequest wifiChangeRequest) {
        // Builds the payload shown as a QR code when the device cannot be reached over the socket.
        // It holds the profile user id, the network name and password, the stored device name, and
        // a timestamp.
        HelloWifiPayload wifiPayload = new HelloWifiPayload();
        wifiPayload.id = ChatApplication.getInstance().getProfileUserId();
        wifiPayload.ssid = wifiChangeRequest.getSsid();
        wifiPayload.password = wifiChangeRequest.getPassword();
        HelloModel2 helloDevice = SessionPreferences.getHelloDevice(wifiChangeRequest.getHelloDeviceId());
        wifiPayload.name = helloDevice.getName();

        // The timestamp is 20 seconds past now. Example: a current time of T ms gives T + 20000.
        wifiPayload.unixTimestampInMillis = Calendar.getInstance().getTime().getTime() + 20000;
        String s = new Gson().toJson(wifiPayload);
        EventBus.getDefault().post(new WifiQrCodeEvent(s, wifiChangeRequest.getHelloDeviceId()));
    }

    @Override
    public void resendOffer(List<UserModel> userModels) {
        // Offers are resent only during a call: SIP users get a SIP offer and others a WebRTC
        // offer, in list order. Outside a call, the request resets everything instead.
        if (callState.areWeInCall()) {
            for (UserModel userModel : userModels) {
                Logger2.log("WebRtc_calls", "onResendOffer needed for user " + userModel);
                if (userModel.isSip()) {
                    callController.resendSipOffer(userModel.getId());
                } else {
                    callController.resendOffer(userModel.getId());
                }

            }
        } else resetEverything();
    }

    @Subscribe
    public void onEvent(CallParams callParams) {
        // Asks the server for the conference status of the conversation described by the
        // parameters.
        connectionService.getConferenceStatusByConversation(callParams);
    }

    @Subscribe
    public void onEvent(ParticipantsRequest participantRequest) {
        // The gateway's callback may come off the main thread, so the requester's callback is
        // posted to the main thread with the participant list.
        connectionService.getWaitingParticipants(participantRequest.getEntityModel(), conferenceState2 -> {
            runOnMainThread(() -> {
                participantRequest.getCallback().invoke(conferenceState2.getParticipants());
            });
        });
    }

    @Override
    public void onRinging(ConferenceIdentifier conferenceIdentifier) {
        // Both the model status and the UI status become ringing.
        callState.getCallModel().setCallStatus("Ringing...");
        EventBus.getDefault().post(new StatusModel("Ringing..."));

    }

    @Override
    public void onUpdateCallMembers(CallMembersUpdate callMembersUpdate) {
        Logger2.log("WebRtc_calls", "onUpdateCallMembers " + callMembersUpdate);
        boolean exists;
        // Each reported member is matched against the current participants by objectId. A match
        // takes the new state and posts a status event; a miss is announced and appended. Example:
        // members {A, C} against participants {A, B} update A and add C, and B stays as it is.
        for (UserModel userModel : callMembersUpdate.getMembers()) {
            exists = false;
            for (UserModel participant : callState.getCallModel().getParticipants()) {
                if (userModel.getObjectId() == participant.getObjectId()) {
                    participant.setState(userModel.getState());
                    exists = true;
                    break;
                }
            }
            if (exists) {
                EventBus.getDefault().post(new ParticipantStatus(userModel.getId(), userModel.getState()));
            } else {
                EventBus.getDefault().post(new ParticipantAddedEvent(userModel));
                callState.getCallModel().getParticipants().add(userModel);
            }
        }

    }

    @Override
    public void onCallNotActive() {
        Logger2.log("WebRtc_calls", "At the moment there is no active call");
        // A guest in a room that is not active yet stays and sees the waiting placeholder. The
        // room owner, or anyone not in a call, gets a toast and a reset.
        if (callState.areWeInCall() && !callState.getCallModel().isCallRoomOwner()) {
            EventBus.getDefault().post(new EmptyPlaceholder2());
        } else {
            ToastUtils.show("There is no active call at the moment.", 0);
            resetEverything();
        }
    }

    @Override
    public void onCallStoppedByInitiator(ConferenceEndRequest conference) {
        Logger2.log("WebRtc_calls", "onCallStoppedByInitiator");
        // The ringing timer is disposed first so it cannot decline the already-ended call later.
        if (incomingCallTimeout != null)
            incomingCallTimeout.dispose();

        resetEverything();
    }

    @Override
    public void onCallAnsweredElsewhere(ConferenceIdentifier conferenceIdentifier) {
        Logger2.log("WebRtc_calls", "onCallAnsweredElsewhere: " + conferenceIdentifier);
        if (incomingCallTimeout != null)
            incomingCallTimeout.dispose();
        resetEverything();
    }

    @Override
    public void onRoomLockStatusChanged(ConferenceInfo conferenceInfo) {
        // A lock change for a Hello device conference is matched by the device id in entityId,
        // parsed as an int. Any other conference is matched by conference id on the current call
        // model.
        if (conferenceInfo.getConferenceType() == EntityType.HELLO_DEVICE.getObjectType()) {
            if (helloControlView != null) {
                if (helloControlView.getCurrentConference().getHelloDeviceId() == Integer.parseInt(conferenceInfo.getEntityId())) {
                    callState.getHelloConferenceModel().setLocked(conferenceInfo.isConferenceLocked());
                    runOnMainThread(() -> helloControlView.updateLockIcon());
                }
            }
        } else {
            if (callState.getOnlyCallModel() != null && callState.getOnlyCallModel().getConferenceId().equals(conferenceInfo.getConferenceId())) {
                callState.getOnlyCallModel().setLocked(conferenceInfo.isConferenceLocked());
                EventBus.getDefault().post(new LockStateEvent());
            }
        }

    }

    @Override
    public void onRemoveScreensharingPeer(RemoveScreenSharingPeerModel removeScreenSharingPeerModel) {
        // Only the screen-sharing peer of that participant is removed; their main stream stays.
        callController.removeScreenshare(removeScreenSharingPeerModel.getParticipantId());
    }

    @Override
    public void onOwnerLeft(OwnerLeftModel ownerLeftModel) {
        // Plays the owner-disconnected sound; the call itself continues.
        CallRingtoneManager.getInstance(ChatApplication.getInstance()).setCallState(CallRingtoneManager.CallState.OwnerDisconnected);
    }

    @Override
    public void onSynchronizeCallDuration(SynchronizeDurationEvent event) {
        // The start time is rebuilt from the server's duration. Example: now 1,000,000 ms and
        // duration 60,000 ms gives a start of 940,000 ms.
        long callTimeStamp = System.currentTimeMillis() - event.getCallDurationInMillis();
        EventBus.getDefault().post(new Timestamp(callTimeStamp));
    }

    public final void startOutgoingCall() {
        // The activity is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(ChatApplication.getInstance(), OutgoingCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ChatApplication.getInstance().startActivity(intent);
        // The call screen cannot receive streams until it exists, so they are queued. For an audio
        // call the second track is null; otherwise it is the remote video track. The call model
        // follows in both cases.
        pendingActions.add(() -> {
            if (CallManager2.getInstance().getCallModel().getCallType() == CallType.Audio) {
                EventBus.getDefault().post(new LocalStreamEvent(callController.getLocalTrack(), null));

            } else {
                EventBus.getDefault().post(new LocalStreamEvent(callController.getLocalTrack(), callController.getRemoteVideoTrack()));
            }
            EventBus.getDefault().post(new CallStateHolder(callState.getCallModel()));
        });
    }

    public final void resetAudioRoute() {
        // Does nothing unless the ringtone manager reports an active call. In that case ringing
        // stops and the audio moves to communication mode.
        if (CallRingtoneManager.getInstance(ChatApplication.getInstance()).isCallActive()) {
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).stopRinging();
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public void switchCamera() {
        Logger2.log("WebRtc_calls", "switchCamera");
        callController.switchCamera();
    }

    @Subscribe
    public void onEvent(PendingActionsTrigger pendingActionsTrigger) {
        // Sent by the call screen once it can receive events; this runs everything queued for it.
        runPendingActions();
    }

    public final void showOverlayCallView() {
        // The overlay restores its saved state when it is created.
        overlayView = new MinimizedCallView(ChatApplication.getInstance());
        overlayView.restoreState();
        // tapping the minimized view reopens the call screen
        ViewUtils.addClickableView(overlayView, () -> {
            if (CallManager2.getInstance().areWeInCall()) {
                Intent intent = new Intent(ChatApplication.getInstance(), OutgoingCallActivity.class);
                // The start time is passed only when one is recorded; a value of 0 or less leaves
                // the extra out, and the screen starts its own timer.
                if (ChatApplication.getInstance().getCallStartTime() > 0L) {
                    intent.putExtra("startedTime", ChatApplication.getInstance().getCallStartTime());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ChatApplication.getInstance().startActivity(intent);
                // Audio calls get route 2 again, the same route configureAudio picks for non-video
                // outgoing calls.
                if (CallManager2.getInstance().getCallModel().getCallType().canonicalForm() == CallType.Audio.canonicalForm()) {
                    CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioRoute(2);
                }
                VideoTrack videoTrack = getVideoTrack();
                // The stream event waits in the queue until the reopened screen posts its trigger,
                // then the overlay is removed.
                pendingActions.add(() -> EventBus.getDefault().post(new StreamEvent(callController.getLocalTrack(), videoTrack)));
                ViewUtils.removeView(overlayView);
            } else {
                resetEverything();
            }
        });
    }

    public final void resetEverything() {
        // Everything runs in one main-thread runnable, because it removes views and must not
        // interleave with other main-thread call handling.
        runOnMainThread(() -> {
            Logger2.log("WebRtc_calls", "resetEverything");
            // Placeholder is posted first and the app's remote tracks and start time are cleared,
            // so screens stop showing the old call before anything else is torn down.
            EventBus.getDefault().post(new Placeholder());
            ChatApplication.getInstance().setRemoteVideoTracks(null);
            ChatApplication.getInstance().setCallStartTime(null);
            if (!resetRequested) {
                resetRequested = true;
                callController.reset();
            } else {
                Logger2.log("WebRtc_calls", "reset already requested ... return");
            }

            // Without signed-in user info there is nothing to reset on the server.
            if (ChatApplication.getInstance().getUserInfo() != null)
                connectionService.resetConference();

            // Both timers and every tracked disposable are disposed, so no delayed reset, ringing
            // timeout or readiness timer can fire after this.
            if (callTimeoutDisposable != null)
                callTimeoutDisposable.dispose();
            if (incomingCallTimeout != null)
                incomingCallTimeout.dispose();

            if (disposables != null) {
                disposables.clear();
            }
            // Readiness is restored and queued screen work dropped, so the next call starts clean.
            readyForCall = true;
            pendingActions.clear();
            // The socket is reconnected after the conference reset, so the next call starts on a
            // live channel; the reset that destroy() queues, once the service has stopped, does not.
            if (sInstance == this) connectionService.connectSocket();
            // Each optional view is removed and its field set to null, so later code sees the view
            // as closed. The camera view also releases its remote renderer.
            if (overlayView != null) {
                ViewUtils.removeView(overlayView);
                overlayView = null;
            }

            if (securityCamView != null) {
                ViewUtils.removeView(securityCamView);
                securityCamView.releaseRemoteRender();
                securityCamView = null;
            }

            if (callOptionsView != null) {
                ViewUtils.removeView(callOptionsView);
                callOptionsView = null;
            }

            if (tagsView != null) {
                ViewUtils.removeView(tagsView);
                tagsView = null;
            }

            if (addHelloView != null) {
                ViewUtils.removeView(addHelloView);
                addHelloView = null;
            }

            if (inviteView != null) {
                ViewUtils.removeView(inviteView);
                inviteView = null;
            }


            if (lockRoomView != null) {
                ViewUtils.removeView(lockRoomView);
                lockRoomView = null;
            }

            // The tag selection shared with the member picker is emptied.
            ListTagsHolder.getInstance().clear();

            // Call audio is muted before CallEndedEvent goes out. The extra event for users
            // without a full account is posted only when user info exists.
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).mute();
            EventBus.getDefault().post(new CallEndedEvent());
            if (ChatApplication.getInstance().getUserInfo() != null)
                if (ChatApplication.getInstance().getUserInfo().isNonSolaborateUser()) {
                    EventBus.getDefault().post(new NonSolaborateUserEvent());
                }
            // The background view and the ringtone audio are released for every call type.
            ViewUtils.removeView(backgroundView);
            resetAudioOutput();

            transferDeviceId = null;

            // The guard opens again and the helper service is stopped. The shared call state is
            // cleared at the very end.
            resetRequested = false;
            HelperService.launcher.stop(ChatApplication.getInstance());
            CallManager2.getInstance().reset();
        });
    }

    public final void declineIncomingCall(CallModel callModel) {
        // Ringing stops and the one-minute timer is cancelled before the server is told, so the
        // timer cannot send a second decline.
        resetAudioRoute();
        if (incomingCallTimeout != null)
            incomingCallTimeout.dispose();
        ParticipantCallInfo declineParticipantModel = new ParticipantCallInfo(callModel.getParticipantId(), callModel.getConferenceId());
        connectionService.declineCall(declineParticipantModel);
        resetEverything();
    }

    public void endCall() {
        Logger2.log("WebRtc_calls", "onEndCall");
        // Without a call model, nothing is sent and only the local reset runs.
        CallModel onlyCallModel = callState.getOnlyCallModel();
        if (onlyCallModel != null) {
            EndCallRequest endCall = new EndCallRequest(onlyCallModel.getParticipantId(), onlyCallModel.getConferenceId());
            // A call running on this client is ended on the server. A call moved to a Hello device
            // is left through the Hello conference request.
            if (callState.isCallActiveInThisClient()) {
                connectionService.endCall(endCall);
            } else {
                connectionService.leaveHelloConference(endCall);
            }
        }
        resetEverything();
    }

    public final void handleIncomingCallFromPush() {
        Logger2.log("WebRtc_calls", "handleIncomingCallFromPush called!");
        // The ICE fetch runs on its own. On failure the call is ended, and if the call is gone by
        // then everything is reset. The ringing below does not wait for it.
        RtcConfigFactory.fetchIceServers(success -> {
            if (!success) {
                Logger2.log("WebRtc_calls", "Cannot get IceServers, end call");
                endCall();
            } else {
                if (!CallManager2.getInstance().areWeInCall()) {
                    Logger2.log("WebRtc_calls", "The call is not active , reset everything");

                    resetEverything();
                }
            }

        });
        // Only shows the call if a call model is already stored, as it is after
        // connectToConference checks the conference.
        if (CallManager2.getInstance().areWeInCall()) {
            CallManager2.getInstance().setInDirectCallWithMyHello(false);

            boolean permissionsAllowed = PermissionHelper.hasPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");

            // The same ring setup as onIncomingCall: ringtone audio, the incoming-call channel
            // disconnected, then either the ringing screen or the permission screen.
            configureAudio(CallManager2.getInstance().getCallModel().getCallType(), CallRingtoneManager.CallState.Incoming);
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.incomingCall);
            if (permissionsAllowed) {
                showIncomingCall(CallManager2.getInstance().getCallModel());
            } else {
                requestCallPermissions();
            }

        }
    }

    public final void initCallHandlers() {
        audioManager = new DefaultCallHandler();
        videoManager = new VideoCallHandler(connectionService);
    }

    public void destroy() {

        // The shared EGL context is released first. Any ongoing call is ended on the server, and
        // then the reset is queued.
        ChatApplication.getInstance().releaseEglBase();
        if (CallManager2.getInstance().areWeInCall()) {
            endCall();
        }
        // The queued reset runs later on the main thread, after sInstance is null, so it still
        // clears this instance's views and timers.
        resetEverything();
        callController.release();
        ChatApplication.getInstance().setCallManager(null);
        connectionService.disconnect();
        dataStore.stop();
        // After unregistering, bus events no longer reach this manager. Clearing the singleton
        // lets getInstance build a new one.
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.clear();
        }
        Logger2.log("WebRtc_calls", "Call service destroyed");
        sInstance = null;
    }

    public final void runPendingActions() {
        // Actions run in insertion order and the list is then emptied. An action queued after this
        // clear waits for the next trigger.
        for (PendingAction pendingAction : pendingActions) {
            pendingAction.execute();
        }
        pendingActions.clear();
    }

    @Subscribe
    public void onEvent(IceCandidateGeneratedEvent event) {
        Logger2.log("WebRtc_calls", "onIceCandidateGeneratedEvent: \n" + event.toString());
        // The candidate is sent with this client's participant id as sender, the target peer's id,
        // the conference id, and whether it belongs to the screen-sharing connection.
        CallModel callModel = callState.getCallModel();
        IceCandidateEvent iceCandidateEvent = new IceCandidateEvent(event.getCandidate(), callModel.getParticipantId(), event.getParticipantId(),
                                                                    callModel.getConferenceId(), event.isForScreensharingPeer());
        connectionService.sendIceCandidate(iceCandidateEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent throwableEvent) {
        // The exception message is shown as a short toast on the main thread.
        ToastUtils.show(throwableEvent.getException().getMessage(), 0);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallUpdateEvent callUpdateEvent) {
        // Re-shows the incoming call for the updated model while a call exists; otherwise tells
        // the user the call has ended.
        if (callState.areWeInCall()) {
            showIncomingCall(callUpdateEvent.getCallModel());
        } else {
            ToastUtils.show("This call has been ended.", 1);
        }
    }

    public final void showIncomingCall(CallModel response) {
        Logger2.log("WebRtc_calls", "Create IncomingCallhandler called !");
        // Auto-answer joins right away, always as a video call, whatever the model's type. The
        // state and connecting status are posted before the join, and the server's model replaces
        // the current one when it returns.
        if (response.isAutoAnswer()) {
            callState.setCallModel(response);
            resetAudioRoute();
            EventBus.getDefault().post(new CallStateHolder(response));
            response.setCallStatus("Connecting...");
            EventBus.getDefault().post(new StatusModel("Connecting..."));
            Logger2.log("WebRtc_calls", "onCreatedOutgoingView");
            connectionService.joinConference(new ConferenceJoinRequest(UserModel.Companion.mapFrom(ChatApplication.getInstance().getUserModel()), response.getConferenceId(),
                                                                               response.getParticipantId(), CallType.Video
            ), callModel -> {
                callState.setCallModel(callModel);
            });

        } else {
            // A ringing call that is not answered within 1 minute is declined on the server and
            // then reset locally. Accept, decline, answered-elsewhere, stopped-by-initiator and
            // any reset each dispose this timer first.
            incomingCallTimeout = Single.timer(1, TimeUnit.MINUTES).subscribe((a) -> {
                connectionService.declineParticipant(new ParticipantCallInfo(response.getParticipantId(), response.getConferenceId()));
                resetEverything();
            }, Throwable::printStackTrace);

            Intent intent = new Intent(ChatApplication.getInstance(), IncomingCallActivity.class);
            // NEW_TASK is needed to start from the application context. CLEAR_TOP brings back an
            // existing ringing screen instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ChatApplication.getInstance().startActivity(intent);
        }
    }

    public final void configureAudio(CallType type, CallRingtoneManager.CallState callState) {
        // The parameter callState shadows the field: here it is the ringtone state. Incoming calls
        // get ringtone mode and route 0.
        if (callState == CallRingtoneManager.CallState.Incoming) {
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioMode(AudioManager.MODE_RINGTONE);
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioRoute(0);
        } else {
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
            // Outgoing or active calls get communication mode: route 0 for video and route 2 for
            // every other type.
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioRoute((type == CallType.Video) ? 0 : 2);
        }
        // Security camera sessions set no call sound state, so no ringback is played.
        if (type != CallType.SecurityCam) {
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).setCallState(callState);
        }
    }

    public final void markSipParticipantConnected(SipParticipantStreamReadyModel model) {
        List<UserModel> participants = CallManager2.getInstance().getCallModel().getParticipants();
        // Only the first participant with the matching id is marked connected. An unknown id
        // changes nothing and posts no event.
        for (int i = 0; i < participants.size(); i++) {
            if (participants.get(i).getId().equals(model.getParticipantId())) {
                participants.get(i).setState(MemberState.Connected.canonicalForm());
                EventBus.getDefault().post(new ParticipantStatus(model.getParticipantId(), MemberState.Connected.canonicalForm()));
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(RemoveMemberRequest participantModel) {
        // While the call runs here, the member is removed from the call. When the call runs on a
        // Hello device, the removal goes through the Hello request.
        if (callState.isCallActiveInThisClient()) connectionService.removeMemberFromCall(participantModel);
        else connectionService.removeHelloParticipant(participantModel);
    }

    @Subscribe
    public void onEvent(MessageModelEvent messageModelEvent) {
        // The message is only stored by the chat service; nothing is sent here.
        dataStore.storeMessage(messageModelEvent.getMessageModel());
    }

    /** A quick reply from the incoming call screen, or a message written in a group chat, is sent to its conversation. */
    @Subscribe
    public void onEvent(MessageSentEvent messageSentEvent) {
        dataStore.sendMessage(messageSentEvent.getMessage());
    }

    /** The call screen's camera and microphone state, told to the others in the call. */
    @Subscribe
    public void onEvent(RemoteStateModel remoteStateModel) {
        CallModel model = callState.getOnlyCallModel();
        if (model == null) return;
        // The toggle carries the screen's current video and audio flags, addressed with the
        // current conference and participant ids. Without a call model nothing is sent.
        HelloStreamToggle toggle = new HelloStreamToggle(false, remoteStateModel.isVideoEnabled(), remoteStateModel.isAudioEnabled());
        toggle.setConferenceId(model.getConferenceId());
        toggle.setParticipantId(model.getParticipantId());
        connectionService.toggleStreams(toggle);
    }

    /**
     * The call screen's lock button locks or unlocks the room of the call: the conversation's, or
     * the user's own meeting room.
     */
    @Subscribe
    public void onEvent(LockToggleRequest lockToggleRequest) {
        CallModel model = callState.getOnlyCallModel();
        if (model == null) return;
        // A chat call that is not a meeting room is locked through its conversation; anything else
        // through the user's own profile id. The requested state is always the opposite of the
        // current one; example: unlocked asks for locked.
        ConferenceInfo info = model.isChat() && !model.isMeetingRoom()
                ? new ConferenceInfo(model.getConversationId(), EntityType.CONVERSATION, !model.isLocked())
                : new ConferenceInfo(String.valueOf(ChatApplication.getInstance().getProfileUserId()), EntityType.USER, !model.isLocked());
        info.setConferenceId(model.getConferenceId());
        connectionService.changeRoomLockStatus(info);
    }

    @Subscribe
    public void onEvent(MessageSecureEvent messageSecureEvent) {
        // Asks the chat service to resend one message, securing it for one user id and for the
        // given set of user ids.
        dataStore.resendMessage(messageSecureEvent.getMessageId(), messageSecureEvent.getToSecureUserId(), messageSecureEvent.getToSecureUsersIds());
    }

    @Subscribe
    public void onEvent(TypingBroadcast typingBroadcast) {
        // Typing state goes straight out over the socket.
        connectionService.setTyping(typingBroadcast.getTypingModel());
    }

    @Subscribe
    public void onEvent(StreamEndedEvent streamEndedEvent) {
        // Only a stream that ended because of a GSM call ends this call. AcceptCallEvent posts
        // this event with false, which does nothing here.
        if (streamEndedEvent.isGSMCall())
            endCall();
    }

    @Subscribe
    public void onEvent(HelloDeviceIdHolder modelHolder) {
        // Forwards the device-id model to the gateway's logout request.
        connectionService.logOutFromAlexa(modelHolder.getHelloDeviceIdModel());
        Logger2.log("alexa", "onEvent logoutFromAlexa");
    }

    @Subscribe
    public void onEvent(JoinGroupFromLinkEvent event) {
        connectionService.joinRoom(event.getJoinGroupFromLinkModel(), callback -> {
            // The join response's first element is read as JSON into GroupJoinStatus. An active,
            // unlocked room is joined as video with a new random participant id. An active but
            // locked room shows a toast and opens the locked-room screen. An inactive room goes to
            // the locked-room screen too.
            Logger2.log("WebRtc_calls", "join room callback -> " + String.valueOf(callback[0]));
            String callback0 = callback[0].toString();
            GroupJoinStatus callModel = (GroupJoinStatus) new Gson().fromJson(callback0, new GroupJoinTypeToken(this).getType());
            if (callModel.isActive()) {
                // Route 0 is set before joining, since every link join is a video call.
                CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioRoute(0);
                if (!callModel.isLocked()) {
                    connectionService.joinConference(new ConferenceJoinRequest(event.getFrom(), callModel.getConferenceId(), UUID.randomUUID().toString(), CallType.Video), socketCallModel -> {
                        socketCallModel.setCallType(CallType.Video);
                        callState.setCallModel(socketCallModel);
                        callState.setInDirectCallWithMyHello(false);
                        // The call screen opens only after the server returns the model, and its
                        // state waits in the queue until the screen is ready.
                        Intent intent = new Intent(ChatApplication.getInstance(), OutgoingCallActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ChatApplication.getInstance().startActivity(intent);
                        pendingActions.add(() -> {
                            EventBus.getDefault().post(new CallStateHolder(callState.getCallModel()));
                        });

                    });
                } else {
                    ToastUtils.show("This room is locked by room owner.", 1);
                    // The screen model is built from the link data, with the lock flag from the
                    // response and a video type.
                    CallModel model = CallModel.mapFrom(event.getJoinGroupFromLinkModel());
                    model.setLocked(callModel.isLocked());
                    model.setCallType(CallType.Video);
                    openLockedRoom(model);

                }
            } else {
                CallModel model = CallModel.mapFrom(event.getJoinGroupFromLinkModel());
                model.setCallType(CallType.Video);
                model.setLocked(callModel.isLocked());
                openLockedRoom(model);
            }
        });
    }

    public final void openLockedRoom(CallModel model) {
        // Stores the model as the current call, not tied to the user's Hello. For video, audio
        // goes to route 0. The screen then opens in single-top mode, so a running call screen is
        // reused.
        callState.setCallModel(model);
        callState.setInDirectCallWithMyHello(false);
        if (callState.getCallModel().getCallType() == CallType.Video) {
            CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioRoute(0);
        }
        Intent intent = new Intent(ChatApplication.getInstance(), OutgoingCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ChatApplication.getInstance().startActivity(intent);
        // The queued events put the screen into its empty, waiting layout once it is ready.
        pendingActions.add(() -> {
            EventBus.getDefault().post(new EmptyHolder());
            EventBus.getDefault().post(new EmptyPlaceholder2());
        });
    }

    @Subscribe
    public void onEvent(TracksResetEvent tracksResetEvent) {
        // All tracks are stopped, then the fresh local and remote tracks are posted to the screen.
        callController.stopAll();
        EventBus.getDefault().post(new LocalStreamEvent(callController.getLocalTrack(), callController.getRemoteVideoTrack()));
    }

    @Subscribe
    public void onEvent(AcceptCallEvent acceptCallEvent) {
        // Any NullPointerException in this setup, such as a missing call model or ringing timer,
        // is caught at the bottom and turned into a full reset.
        try {
            EventBus.getDefault().post(new PreOutgoingEvent());
            CallType type = CallManager2.getInstance().getCallModel().getCallType();
            CallModel model = CallManager2.getInstance().getCallModel();
            // Dispose the ringing timer first so the one-minute decline cannot fire after the user
            // has answered.
            incomingCallTimeout.dispose();
            // The caller's entry takes the call type of this call.
            callState.getCallModel().getFrom().setCallType(type.canonicalForm());
            resetAudioRoute();
            Intent intent = new Intent(ChatApplication.getInstance(), OutgoingCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ChatApplication.getInstance().startActivity(intent);
            // Queued for the call screen: clear its waiting layout, post the local stream
            // (audio-only on route 2, or with remote video), and post a non-GSM stream-ended
            // event.
            pendingActions.add(() -> {
                EventBus.getDefault().post(new EmptyHolder());

                if (type == CallType.Audio) {
                    EventBus.getDefault().post(new LocalStreamEvent(callController.getLocalTrack(), null));
                    CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioRoute(2);

                } else {
                    EventBus.getDefault().post(new LocalStreamEvent(callController.getLocalTrack(), callController.getRemoteVideoTrack()));
                }
                EventBus.getDefault().post(new StreamEndedEvent(false));
            });
            Logger2.log("WebRtc_calls", "onCreatedOutgoingView");
            // Joins with the signed-in user, the stored conference and participant ids, and the
            // call type read before the join.
            this.connectionService.joinConference(new ConferenceJoinRequest(UserModel.Companion.mapFrom(ChatApplication.getInstance().getUserModel()), model.getConferenceId(),
                                                                                    model.getParticipantId(), type
            ), callModel -> {
                callState.setCallModel(callModel);
                // A locked-room reply turns the call into a waiting multiparty call not owned by
                // this user.
                if (callModel.isLockedParticipant()) {
                    ToastUtils.show("This room is locked by room owner.", 1);
                    callModel.setLocked(true);
                    callModel.setCallRoomOwner(false);
                    callModel.setMultiparty(true);
                    EventBus.getDefault().post(new EmptyHolder());
                } else {
                    // The state is both queued and posted now, so the screen gets it whether or
                    // not it has posted its trigger yet.
                    pendingActions.add(() -> {
                        EventBus.getDefault().post(new CallStateHolder(callModel));
                        EventBus.getDefault().post(new StatusModel("Connecting..."));
                        model.setCallStatus("Connecting...");
                    });
                    EventBus.getDefault().post(new CallStateHolder(callModel));
                    EventBus.getDefault().post(new StatusModel("Connecting..."));
                    model.setCallStatus("Connecting...");
                }

            });
        } catch (NullPointerException e) {
            e.printStackTrace();
            resetEverything();
            Logger2.log("WebRtc_calls", "onCreatedOutgoingView Exception");
        }

    }

    @Subscribe
    public void onEvent(DeclineCallEvent declineCallEvent) {
        // The decline from the ringing screen uses the stored call model and resets afterwards.
        declineIncomingCall(CallManager2.getInstance().getCallModel());
    }

    @Subscribe
    public void onEvent(CancelCallEvent userRejectedCallRequest) {
        // A cancel while a start or redial request is in flight is ignored. It takes effect once
        // readyForCall is true again, either after the server's reply or after 5 seconds.
        if (readyForCall) {
            endCall();
            readyForCall = true;
            if (callTimeoutDisposable != null)
                callTimeoutDisposable.dispose();
        }
    }

    @Subscribe
    public void onEvent(SwitchCameraEvent switchCameraEvent) {
        switchCamera();
    }

    @Subscribe
    public void onEvent(MediaState localMediaToggleEvent) {
        // The screen's video and audio flags go to toggleMic, which also flips the ringtone
        // manager's mute.
        toggleMic(localMediaToggleEvent.isVideoEnabled(), localMediaToggleEvent.isAudioEnabled());
    }

    @Subscribe
    public void onEvent(AudioToggleEvent audioToggleEvent) {
        // Turns this client's outgoing video on or off through the track manager.
        toggleMyCallType(audioToggleEvent.isAudioEnabled());
    }

    @Subscribe
    public void onEvent(OverlayPermissionEvent overlayPermissionEvent) {
        // The overlay is shown only on API 23 and above, and only once the draw-over-apps
        // permission is granted. Below API 23 nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(ChatApplication.getInstance())) {
                showOverlayCallView();
            }
        }
    }

    @Subscribe
    public void onEvent(CopyLinkEvent copyLinkEvent) {
        // Copies the room link, generating one first if needed.
        copyRoomLink();
    }

    @Subscribe
    public void onEvent(HelloIdWrapper helloIdWrapper) {
        // Opens the picker for adding Hello devices, preselecting by the given id.
        showAddHelloView(helloIdWrapper.getHelloId());
    }

    @Subscribe
    public void onEvent(EmailListRequest emailListRequest) {
        // Invites the given email addresses into the current conference as this participant.
        ConferenceInfo2 emailInviteRequest = new ConferenceInfo2();
        emailInviteRequest.setConferenceId(callState.getCallModel().getConferenceId());
        emailInviteRequest.setParticipantId(callState.getCallModel().getParticipantId());
        emailInviteRequest.setEmailList(emailListRequest.getEmails());
        connectionService.inviteParticipants(emailInviteRequest);
    }

    @Subscribe
    public void onEvent(SessionTimer sessionTimer) {
        // The session's start time is passed to transferCallBack, which pulls the call back to
        // this client.
        transferCallBack(sessionTimer.getStartedTime());
    }

    @Subscribe
    public void onEvent(ActivityContextHolder activityContextHolder) {
        // The device picker needs an activity context, which the screen sends in the event.
        pickTransferDevice(activityContextHolder.getActivityContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ViewVisibilityEvent confirmationStartEvent) {
        // Shows or hides the minimized overlay, if one exists. It is not created or removed here.
        if (confirmationStartEvent.isShow()) {
            if (overlayView != null)
                overlayView.setVisibility(View.VISIBLE);
        } else {
            if (overlayView != null)
                overlayView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideOverlayEvent hideOverlayEvent) {
        // Removes the overlay view from the window; the field keeps its reference.
        ViewUtils.removeView(overlayView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchHelloMode switchHelloModeEvent) {
        // The Hello mode switch and the QR-code login are both forwarded to the gateway on the
        // main thread.
        connectionService.switchHelloMode(switchHelloModeEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFromPhoneEvent loginFromPhoneEvent) {
        connectionService.loginWithQrCode(loginFromPhoneEvent);
    }

    public final void requestCallPermissions() {
        // The permission screen receives the current call model as JSON, so it can continue the
        // call once permissions are granted.
        Intent intent = new Intent(ChatApplication.getInstance(), RequestCallPermissionActivity.class);
        intent.putExtra("call_model", new Gson().toJson(CallManager2.getInstance().getCallModel()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        ChatApplication.getInstance().startActivity(intent);
    }

    public void callParticipantAgain(String userId) {
        resetAudioRoute();
        ConferenceInfo2 leaveEvent = new ConferenceInfo2();
        // The request carries only the first participant with this id. An unknown id leaves the
        // participant list unset.
        for (UserModel userModel : callState.getCallModel().getParticipants()) {
            if (userModel.getId().equals(userId)) {
                leaveEvent.setParticipants(Collections.singletonList(userModel));
                break;
            }
        }
        leaveEvent.setConferenceId(callState.getCallModel().getConferenceId());
        leaveEvent.setParticipantId(callState.getCallModel().getParticipantId());
        // In a normal call the participant is invited again. In a direct call with the user's own
        // Hello the device is called again instead, marked not ready until the reply comes or 5
        // seconds pass.
        if (!callState.areWeInDirectCallWithMyHello()) connectionService.inviteParticipants(leaveEvent);
        else {
            readyForCall = false;
            callTimeoutDisposable = Single.timer(5, TimeUnit.SECONDS).subscribe((a) -> {
                readyForCall = true;
            }, Throwable::printStackTrace);
            connectionService.callOnHello(callState.getCallModel(), callModel -> {
                readyForCall = true;
            });
        }
    }

    public void showAddHelloView(Integer helloId) {
        addHelloView = new AddHelloInCallView(ChatApplication.getInstance());
        addHelloView.loadHellos(helloId, transferDeviceId);
        // When the picker confirms, the view is removed. An empty selection does nothing more.
        // Otherwise the toast uses the plural for more than one device, each device is mapped to a
        // participant, and they are invited into the current conference.
        addHelloView.setActionInterface((hellosList) -> {
            ViewUtils.removeView(addHelloView);
            try {
                if (hellosList.size() > 0) {
                    StringBuilder hellos = new StringBuilder();
                    hellos.append("Calling your Hello");
                    if (hellosList.size() > 1) hellos.append("s...");
                    else hellos.append("...");
                    ToastUtils.show(hellos.toString(), 0);
                    List<UserModel> participants = new ArrayList<>();
                    ConferenceInfo2 transferCallRequest = new ConferenceInfo2();
                    for (HelloModel2 helloModel2 : hellosList) {
                        UserModel mapped = UserModel.Companion.mapFrom(helloModel2);
                        participants.add(mapped);
                    }
                    transferCallRequest.setParticipants(participants);
                    transferCallRequest.setConferenceId(callState.getCallModel().getConferenceId());
                    transferCallRequest.setParticipantId(callState.getCallModel().getParticipantId());
                    // A conference running on a Hello uses the Hello invite request; any other
                    // call uses the normal invite.
                    if (callState.areWeInConferenceWithHello()) {
                        connectionService.inviteHelloParticipants(transferCallRequest);
                    } else connectionService.inviteParticipants(transferCallRequest);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        });
        ViewUtils.addView(addHelloView);
    }

    /**
     * toggle my microphone on or off.
     */
    public void toggleMic(boolean videoEnabled, boolean audioEnabled) {

        Logger2.log("WebRtc_calls", "toggleMic");
        // The ringtone manager's mute is flipped on every call, whatever audioEnabled says. The
        // track manager then receives both flags.
        CallRingtoneManager.getInstance(ChatApplication.getInstance()).toggleMute();
        callController.setMediaEnabled(videoEnabled, audioEnabled);
    }

    public void toggleMyCallType(boolean enabled) {
        Logger2.log("WebRtc_calls", "toggleMyCallType");
        // Video on or off for this client's outgoing stream.
        callController.setVideoEnabled(enabled);
    }

    public void toggleStreamsOnHello(boolean videoEnabled, boolean audioEnabled) {
        // Example: video true gives a Video call type on the model, and false gives Audio. The
        // toggle is then sent to the Hello.
        CallType callType = videoEnabled ? CallType.Video : CallType.Audio;
        callState.getCallModel().setCallType(callType);
        HelloStreamToggle helloStreamToggle = new HelloStreamToggle(false, videoEnabled, audioEnabled);
        connectionService.toggleMyStreamsOnHello(helloStreamToggle);
    }

    public void pickTransferDevice(Context context) {
        // The device id is stored before the request, so a later failure message can name the
        // device. A missing call model ends in a toast and a reset.
        DevicePicker.pickDevice(context, helloModel -> {
            try {
                transferDeviceId = helloModel.getId();
                TransferCallModel transferCallRequest = new TransferCallModel(transferDeviceId, callState.getCallModel().getConferenceId(), callState.getCallModel().getParticipantId());

                connectionService.transferCallToHello(transferCallRequest);
                EventBus.getDefault().post(new TransferInProgressEvent());
                ToastUtils.show("Transfer in progress!", 0);
            } catch (NullPointerException e) {
                ToastUtils.show("This call has ended!", 0);
                resetEverything();
            }
        });
    }

    public void transferCallBack(long currentTimeMillis) {
        // Runs on the main thread: asks the server to move the call back, posts fresh streams, and
        // marks the call as active here. transferDone then clears the stored device.
        runOnMainThread(() -> {
            EventBus.getDefault().post(new TransferInProgressEvent());
            CallModel callModel = callState.getCallModel();
            TransferCallModel request = new TransferCallModel(callModel.getConferenceId(), callModel.getParticipantId());
            connectionService.transferBackToMaster(request);
            ToastUtils.show("Transfer in progress!", 0);
            VideoTrack videoTrack = getVideoTrack();
            EventBus.getDefault().post(new StreamEvent(callController.getLocalTrack(), videoTrack));
            callState.setIsCallActiveInThisClient(true);
            transferDone();
        });
    }

    public final VideoTrack getVideoTrack() {
        // Remote video only for non-audio calls; audio calls get null, which screens use to show
        // no video.
        return CallManager2.getInstance().getCallModel().getCallType() != CallType.Audio ? callController.getRemoteVideoTrack() : null;
    }

    public final void transferDone() {

        // The device id is kept while the call runs elsewhere, so a later transfer failure can
        // still name the device.
        EventBus.getDefault().post(new TransferDoneEvent());
        if (CallManager2.getInstance().isCallActiveInThisClient())
            transferDeviceId = null;

    }

    public void endHelloConference() {
        // Leaves the Hello conference if one is stored, closes its control view, and clears the
        // model even when nothing was sent.
        CallModel onlyCallModel = callState.getHelloConferenceModel();
        if (onlyCallModel != null) {
            EndCallRequest endCall = new EndCallRequest(onlyCallModel.getParticipantId(), onlyCallModel.getConferenceId());
            connectionService.leaveHelloConference(endCall);
        }
        if (helloControlView != null) {
            ViewUtils.removeView(helloControlView);
            helloControlView = null;
        }
        callState.setHelloConferenceModel(null);
        ChatApplication.initialized = true;
    }

    @Subscribe
    public void onEvent(BroadcastStartedEvent broadcastStartEvent) {
        // The track manager builds the broadcast event, which is re-posted on the bus.
        EventBus.getDefault().post(callController.createBroadcastEvent());
    }

    @Subscribe
    public void onEvent(WifiChangedEvent wifiChangedEvent) {

        // Sent over the socket when connected. Otherwise a toast is shown and the change falls
        // back to the QR payload built by onChangeHelloWifiViaQrCode.
        WifiConfig wifiConfig = wifiChangedEvent.getWifiSettings();

        WifiChangeRequest wifiChangeRequest = new WifiChangeRequest(wifiConfig.getSSID(), wifiConfig.getPassword(), wifiChangedEvent.getHelloDeviceId());
        if (connectionService.isConnected()) {
            connectionService.changeHelloWifi(wifiChangeRequest);
        } else {
            ToastUtils.show("Could not change wifi automatically . No internet connection. Please scan the QR code with your HELLO", 0);
            onChangeHelloWifiViaQrCode(wifiChangeRequest);
        }
    }

    @Subscribe
    public void onEvent(UsersAddedEvent usersPickedEvent) {
        // Users chosen for a device are saved only while the socket is connected; otherwise a
        // toast reports the failure.
        HelloUsersPayload helloUsersPayload = new HelloUsersPayload(usersPickedEvent.getHelloModel(), usersPickedEvent.getNewChosenUsers());
        if (connectionService.isConnected()) {
            connectionService.insertUsers(helloUsersPayload, usersPickedEvent.getUpdateDeviceUsersFeature());
        } else {
            ToastUtils.show("Could not save changes. No internet connection.", 0);
        }
    }

    @Subscribe
    public void onEvent(HelloCallStartEvent helloCallStartEvent) {
        // The call model is built from the device and call type, stored as a direct call with the
        // user's Hello, and outgoing audio is configured.
        BackgroundRunner.runInBackground(() -> {
            CallModel model1 = CallModel.mapFrom(helloCallStartEvent.getHelloModel(), helloCallStartEvent.getCallType());
            callState.setCallModel(model1);
            callState.setInDirectCallWithMyHello(true);
            configureAudio(model1.getCallType(), CallRingtoneManager.CallState.Outgoing);
            if (helloCallStartEvent.getCallType() != CallType.SecurityCam) {
                startOutgoingCall();
            } else {
                // The security camera path mutes, uses route 0, and shows the camera view over the
                // background view instead of opening the call screen.
                CallRingtoneManager.getInstance(ChatApplication.getInstance()).toggleMute();
                CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioRoute(0);
                securityCamView = new OutgoingSecurityCamView(ChatApplication.getInstance(), new SecurityCamActionListener(this));
                securityCamView.showRoomInfo(helloCallStartEvent.getHelloModel());
                ViewUtils.addView(backgroundView);
                ViewUtils.attachView(securityCamView);
            }

            // Not ready until the server answers the start, or for at most 5 seconds.
            readyForCall = false;
            callTimeoutDisposable = Single.timer(5, TimeUnit.SECONDS).subscribe((a) -> {
                readyForCall = true;
            }, Throwable::printStackTrace);


            connectionService.startConference(model1, callModel -> {
                // A reply after the call was reset, or an empty reply, triggers a reset. Otherwise
                // the id, participants and link are merged into the stored model and posted.
                if (callModel != null && callState.areWeInCall()) {
                    readyForCall = true;
                    callState.getCallModel().setConferenceId(callModel.getConferenceId());
                    callState.getCallModel().setParticipants(callModel.getParticipants());
                    callState.getCallModel().setConferenceLink(callModel.getConferenceLink());
                    EventBus.getDefault().post(new CallModelHolder(callState.getCallModel()));
                }  else {
                    resetEverything();
                }
            });
        }, videoManager, audioManager);

    }

    public void reconnectCall() {
        // Rejoins the stored call model through the same path a push-started call uses.
        connectToConference(CallManager2.getInstance().getCallModel());
    }

    @Subscribe
    public void onEvent(HelloCommandEvent helloCommandEvent) {
        // Device commands, and the other device requests below, run through BackgroundRunner
        // together with the call handlers.
        BackgroundRunner.runInBackground(() -> connectionService.sendHelloCommand(helloCommandEvent), videoManager, audioManager);
    }

    @Subscribe
    public void onEvent(SetupAlexaEvent setupAlexaEvent) {
        BackgroundRunner.runInBackground(() -> {
            connectionService.setupAlexa(setupAlexaEvent.getSetupAlexaModel());
        }, videoManager, audioManager);

    }

    @Subscribe
    public void onEvent(StartAecDumpEvent startAecDumpEvent) {
        // The AEC dump is named after the current local time in an English
        // year-month-day-hour-minute-second pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss", Locale.ENGLISH);
        callController.startAecDump(format.format(new Date()));
        Logger2.log("AecDump", "Started");
    }

    @Subscribe
    public void onEvent(StopAecDumpEvent stopAecDumpEvent) {
        callController.stopAecDump();
        Logger2.log("AecDump", "Stopped");
    }

    @Subscribe
    public void onEvent(UpdateHelloWhitelistEvent updateHelloWhitelistEvent) {
        connectionService.updateHelloWhitelist(updateHelloWhitelistEvent.getUpdateHelloWhiteList(), response -> {
            // The whitelist response's first element is parsed, and the stored device record takes
            // the returned whitelisted ids before being saved.
            Logger2.log("WebRtc_calls", "callback from updateHelloWhitelist : " + String.valueOf(response[0]));
            HelloWhitelistResponse whitelistResponse = new Gson().fromJson(response[0].toString(), HelloWhitelistResponse.class);
            HelloModel2 helloDevice = SessionPreferences.getHelloDevice(updateHelloWhitelistEvent.getUpdateHelloWhiteList().getHelloDeviceId());
            helloDevice.setWhitelistedDeviceIds(whitelistResponse.getWhitelistedDeviceIds());
            SessionPreferences.upsertHelloDevice(helloDevice);
        });
    }

    @Subscribe
    public void onEvent(E2eeDeviceEvent e2eeDeviceEvent) {
        // The device id is sent under the single key e2eeDeviceId.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("e2eeDeviceId", e2eeDeviceEvent.getDeviceId());
        connectionService.registerE2eeDevice(map);
    }

    @Subscribe
    public void onEvent(PermissionsChangedEvent permissionsChangedEvent) {
        // Updated user features are forwarded to the gateway unchanged.
        connectionService.updateUsersFeatures(permissionsChangedEvent.getUpdateDeviceUsersFeature());
    }

    @Subscribe
    public void onEvent(StartMotionDetectionEvent startMotionDetectionEvent) {
        BackgroundRunner.runInBackground(() -> {
            HelloDeviceRequest helloDeviceRequest = new HelloDeviceRequest(startMotionDetectionEvent.getHelloDeviceId());
            // Motion detection start and stop send only the device id. Failures come back through
            // handleHelloError.
            connectionService.startMotionDetection(helloDeviceRequest);
        }, videoManager, audioManager);
    }

    @Subscribe
    public void onEvent(StopMotionDetectionEvent stopMotionDetectionEvent) {
        BackgroundRunner.runInBackground(() -> {
            HelloDeviceRequest helloDeviceRequest = new HelloDeviceRequest(stopMotionDetectionEvent.getHelloDeviceId());
            connectionService.stopMotionDetection(helloDeviceRequest);
        }, videoManager, audioManager);
    }

    @Subscribe
    public void onEvent(LiveStreamStartEvent startLiveStreamingEvent) {
        BackgroundRunner.runInBackground(() -> {
            // The live stream view gets a listener bound to this manager and to the start event,
            // and is shown after its profile loads.
            liveStreamView = new OutgoingLiveStreamView(ChatApplication.getInstance(), new LiveStreamActionListener(this, startLiveStreamingEvent));
            liveStreamView.updateProfile();
            ViewUtils.addView(liveStreamView);
        }, videoManager, audioManager);

    }

    @Subscribe
    public void onEvent(HelloNameChangedEvent2 bb) {
        BackgroundRunner.runInBackground(() -> {
            // The rename is sent, applied to the stored device and announced locally all at once,
            // without waiting for the server. Only the video handler is passed here.
            UpdateHelloNameRequest helloNameRequest = new UpdateHelloNameRequest(bb.getUpdatedHelloName(), bb.getHelloDeviceId());
            connectionService.updateHelloName(helloNameRequest);
            SessionPreferences.applyToHelloDevice(bb.getHelloDeviceId(), qb -> qb.setName(bb.getUpdatedHelloName()));
            EventBus.getDefault().post(new HelloNameChangedEvent(bb.getHelloDeviceId(), bb.getUpdatedHelloName()));
        }, videoManager);

    }

    @Subscribe
    public void onEvent(HelloDeleteEvent helloDeleteEvent) {
        RemoveHelloRequest removeHelloRequest = new RemoveHelloRequest(helloDeleteEvent.getHelloModel());
        // Asks the server to remove the given device.
        connectionService.removeHello(removeHelloRequest);
    }

    @Subscribe
    public void onEvent(LiveStreamStopEvent stopLiveStreamingEvent) {
        BackgroundRunner.runInBackground(() -> {
            ToastUtils.show("Stopping Live Broadcasting on HELLO...", 0);
            // The stop request uses the call id stored on the local device record.
            HelloModel2 qb = SessionPreferences.getHelloDevice(stopLiveStreamingEvent.getHelloDeviceId());
            connectionService.stopBroadcastOnHello(new StopBroadcastRequest(stopLiveStreamingEvent.getHelloDeviceId(), stopLiveStreamingEvent.getUserId(), qb.getCallId()));
        }, videoManager, audioManager);

    }

    @Subscribe
    public void onEvent(CallMediaState callMediaState) {
        // Media flags from the screen go to toggleStreamsOnHello, which also updates the call
        // type.
        toggleStreamsOnHello(callMediaState.isVideoEnabled(), callMediaState.isAudioEnabled());

    }

    @Subscribe
    public void onEvent(ConferenceCallEvent conferenceCallEvent) {
        Logger2.log("WebRtc_calls", "JoinCallEvent: \n" + conferenceCallEvent.toString());
        // The model is stored and the call screen opened before the join, so the screen is up
        // while the server answers.
        callState.setCallModel(conferenceCallEvent.getCallModel());
        callState.setInDirectCallWithMyHello(false);
        startOutgoingCall();
        connectionService.joinConference(new ConferenceJoinRequest(callState.getCallModel().getFrom(), callState.getCallModel().getConferenceId(), callState.getCallModel().getParticipantId(), callState.getCallModel().getCallType()), callModelCallback -> {
            // A locked-room reply turns the stored model into a waiting multiparty call not owned
            // by this user.
            if (callModelCallback.isLockedParticipant()) {
                ToastUtils.show("This room is locked by room owner.", 1);
                callState.getCallModel().setLocked(true);
                callState.getCallModel().setCallRoomOwner(false);
                callState.getCallModel().setMultiparty(true);
                EventBus.getDefault().post(new EmptyHolder());
                EventBus.getDefault().post(new EmptyPlaceholder2());

            } else {
                // startOutgoingCall has just queued work, so the list is empty only if the screen
                // has already run its trigger. Then the stored model is posted at once; otherwise
                // the server's model is queued behind the earlier actions.
                if (pendingActions.isEmpty()) {
                    EventBus.getDefault().post(new CallModelHolder(callState.getCallModel()));
                } else {
                    pendingActions.add(() -> {
                        EventBus.getDefault().post(new CallModelHolder(callModelCallback));
                    });
                }
            }

        });
    }

    @Subscribe
    public void onEvent(ParticipantRequestEvent participantRequestEvent) {
        // Calls the named participant again.
        callParticipantAgain(participantRequestEvent.getParticipantId());
    }

    @Subscribe
    public void onEvent(IncomingCallModelEvent eventIncomingCallModel) {
        // Declines with the model carried by the event, not the stored one.
        declineIncomingCall(eventIncomingCallModel.getCallModel());
    }

    @Subscribe
    public void onEvent(ConferenceStartEvent conferenceStartEvent) {
        // The owner of a room only sets route 0. Anyone else gets the outgoing ringback and audio
        // setup before the call screen opens.
        BackgroundRunner.runInBackground(() -> {
                    Logger2.log("WebRtc_calls", "CallUserEvent: \n" + conferenceStartEvent.toString());
                    callState.setCallModel(conferenceStartEvent.getCallModel());
                    callState.setInDirectCallWithMyHello(false);
                    if (!conferenceStartEvent.getCallModel().isCallRoomOwner()) {
                        configureAudio(conferenceStartEvent.getCallModel().getCallType(), CallRingtoneManager.CallState.Outgoing);
                    } else {
                        CallRingtoneManager.getInstance(ChatApplication.getInstance()).setAudioRoute(0);
                    }
                    startOutgoingCall();
                    // Only a guest in a meeting room is ready at once. Everyone else waits for the
                    // server reply or the 5-second timer.
                    readyForCall = conferenceStartEvent.getCallModel().isMeetingRoom() && !conferenceStartEvent.getCallModel().isCallRoomOwner();
            callTimeoutDisposable = Single.timer(5, TimeUnit.SECONDS).subscribe((a) -> {
                readyForCall = true;
            }, Throwable::printStackTrace);
            connectionService.startConference(conferenceStartEvent.getCallModel(), callModel -> {
                readyForCall = true;
                // An empty reply resets everything; otherwise the conversation, conference id,
                // participants and link are merged into the stored model.
                if (callModel == null) {
                    resetEverything();
                    return;
                }
                if (callState.getCallModel() != null) {
                    callState.getCallModel().setConversationId(callModel.getConversationId());
                    callState.getCallModel().setConferenceId(callModel.getConferenceId());
                    callState.getCallModel().setParticipants(callModel.getParticipants());
                    callState.getCallModel().setConferenceLink(callModel.getConferenceLink());
                    EventBus.getDefault().post(new CallModelHolder(callState.getCallModel()));

                    // When the conference was already running, a new random participant id is made
                    // and the conference is joined instead of started. The join reply's fields are
                    // merged in the same way.
                    if (callModel.getWasActive()) {
                        resetAudioRoute();
                        callState.getCallModel().setParticipantId(UUID.randomUUID().toString());
                        ConferenceJoinRequest conferenceJoinRequest = new ConferenceJoinRequest(callState.getCallModel().getFrom(), callModel.getConferenceId(),
                                                                                                callState.getCallModel().getParticipantId(), conferenceStartEvent.getCallModel().getCallType()
                        );
                        connectionService.joinConference(conferenceJoinRequest, callModelCallback -> {
                            callState.getCallModel().setConversationId(callModelCallback.getConversationId());
                            callState.getCallModel().setConferenceId(callModelCallback.getConferenceId());
                            callState.getCallModel().setParticipants(callModelCallback.getParticipants());
                            callState.getCallModel().setConferenceLink(callModelCallback.getConferenceLink());
                            EventBus.getDefault().post(new CallModelHolder(callState.getCallModel()));
                        });
                    }
                }
            });
        }, videoManager, audioManager);

    }

    @Subscribe
    public void onEvent(ConferenceStartState startConferenceOnHelloModel) {
        BackgroundRunner.runInBackground(() -> {

            // The control view is built and shown first. The conference is started only when
            // requested; the device subscription is always sent.
            helloControlView = new HelloConferenceControlView(ChatApplication.getInstance());
            helloControlView.showConference(startConferenceOnHelloModel.getStartConferenceOnHelloModel(), startConferenceOnHelloModel.getShouldStartCall());
            helloControlView.setActionInterface(new ConferenceControlListener(this));
            ViewUtils.addView(helloControlView);
            if (startConferenceOnHelloModel.getShouldStartCall())
                connectionService.startConferenceOnHello(startConferenceOnHelloModel.getStartConferenceOnHelloModel(), cb -> {});
            connectionService.subscribeHello(new HelloSubscribeRequest(startConferenceOnHelloModel.getStartConferenceOnHelloModel().getHelloDeviceId()));
        }, videoManager);

    }

    public void showCallOptions() {
        // The options layout is added as an overlay view, unlike the other views here.
        callOptionsView = new CallOptionsLayoutView(ChatApplication.getInstance());
        callOptionsView.setActionInterface(new CallOptionsActionListener(this));
        ViewUtils.addOverlayView(callOptionsView);
    }

    public void showInviteViaEmail() {
        // The email invite view binds its events before it is added.
        inviteView = new InviteViaEmailView(ChatApplication.getInstance(), new InviteViaEmailActionListener(this));
        inviteView.bindEvents();
        ViewUtils.addView(inviteView);
    }

    public final void onHelloConferenceStartFailed(HelloErrorModel helloErrorModel) {
        // The device state from the error is put into the toast, and the Hello conference is then
        // cleaned up.
        ToastUtils.show(String.format("Conference could not be started on your device. Device %s. \n Please try again later.", helloErrorModel.getState()), 1);
        endHelloConference();
    }

    public final void onHelloTransferFailed(HelloErrorModel helloErrorModel) {
        // A failed transfer leaves the call where it is; only the UI is told.
        ToastUtils.show(String.format("Call could not be transferred to your device. Device %s. \n Please try again later.", helloErrorModel.getState()), 1);
        EventBus.getDefault().post(new TransferFailedUiEvent());
    }

    public final void onConferenceStartFailed(HelloErrorModel helloErrorModel) {
        // A conference that cannot start on the device drops the whole attempt with a reset.
        ToastUtils.show(String.format("Can not reach your device. Device %s. \n Please try again later.", helloErrorModel.getState()), 1);
        resetEverything();
    }

    public final void onMotionDetectionStartPending(HelloErrorModel helloErrorModel) {
        // The motion flag is saved as requested even though the device is offline, and the UI is
        // told the new state.
        ToastUtils.show("Device is offline. Motion detection will be started as soon as the device comes online", 1);
        SessionPreferences.setMotionDetectionOn(helloErrorModel.getHelloDeviceId(), true);
        EventBus.getDefault().post(new StreamStateEvent(helloErrorModel.getHelloDeviceId(), true));
    }

    public final void onMotionDetectionStopPending(HelloErrorModel helloErrorModel) {
        ToastUtils.show("Device is offline. Motion detection will be stopped as soon as the device comes online", 1);
        SessionPreferences.setMotionDetectionOn(helloErrorModel.getHelloDeviceId(), false);
        EventBus.getDefault().post(new StreamStateEvent(helloErrorModel.getHelloDeviceId(), false));
    }

    public final void onLiveStreamStartFailed(HelloErrorModel helloErrorModel) {
        // Live stream failures only show a toast; no state changes.
        ToastUtils.show(String.format("Livestreaming could not be started on your device. Device %s. \n Please try again later.", helloErrorModel.getState()), 1);
    }

    public final void onLiveStreamStopFailed(HelloErrorModel helloErrorModel) {
        ToastUtils.show(String.format("Livestreaming could not be stopped on your device. Device %s. \n Please try again later.", helloErrorModel.getState()), 1);
    }

    public final void handleHelloError(HelloErrorModel helloErrorModel) {
        callState.getCallModel();
        // The failed request is chosen by its method name. Each listed name has its own reaction,
        // and any other name gets a generic unavailable toast.
        switch (helloErrorModel.getInvokedMethod()) {
            case "conference.start":
                onConferenceStartFailed(helloErrorModel);
                break;
            case "conference.helloDevice.start":
                onHelloConferenceStartFailed(helloErrorModel);
                break;
            case "conference.helloDevice.transfer":
                onHelloTransferFailed(helloErrorModel);
                break;
            case "helloDevice.updateName":
                showHelloOfflineToast();
                break;


            case "helloDevice.startMotionDetection":
                onMotionDetectionStartPending(helloErrorModel);
                break;
            case "helloDevice.stopMotionDetection":
                onMotionDetectionStopPending(helloErrorModel);
                break;
            case "liveBroadcast.helloDevice.start":
                onLiveStreamStartFailed(helloErrorModel);
                break;
            case "liveBroadcast.helloDevice.stop":
                onLiveStreamStopFailed(helloErrorModel);
                break;
            default:
                ToastUtils.show("Your HELLO is not available for the moment", 1);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagsListEvent tagsListEvent) {
        // The shared tag selection is emptied before the picker opens, so it starts with nothing
        // selected.
        ListTagsHolder.getInstance().clear();
        tagsView = new AddMemberInCallView(ChatApplication.getInstance(), tagsListEvent.getListTagsItems(), new ConferenceParticipantsListener(this));
        ViewUtils.addView(tagsView);
    }

    public void copyRoomLink() {

        // A one-to-one call asks the server for a link and copies it on the main thread once the
        // server replies. A multiparty call copies its existing link directly.
        if (!CallManager2.getInstance().getCallModel().isMultiparty()) {

            ToastUtils.show("Generating room link", 0);
            GenerateRoomLinkRequest generateRoomLinkRequest = new GenerateRoomLinkRequest(callState.getCallModel().getParticipantId(), callState.getCallModel().getConferenceId());
            connectionService.generateRoomLink(generateRoomLinkRequest, response -> {
                runOnMainThread(this::copyLinkToClipboard);
            });
        } else {
            copyLinkToClipboard();
            Logger2.log("WebRtc_calls", "copyLink");
        }
    }

    public final void copyLinkToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) ChatApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is read from the current call model when copying. If the clipboard service is
        // missing, nothing is copied and no toast is shown.
        ClipData clip = ClipData.newPlainText("label", CallManager2.getInstance().getCallModel().getConferenceLink());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ToastUtils.show("Link copied to clipboard", 0);
        }
    }

    /**
     * Each setter stores the view on the given manager and returns the value it assigned.
     */
    public static OutgoingLiveStreamVisibilityList setLiveStreamVisibilityView(CallManager byb, OutgoingLiveStreamVisibilityList m) {
        return byb.liveStreamVisibilityView = m;
    }

    public static OutgoingLiveStreamChooseAccount setLiveStreamAccountView(CallManager byb, OutgoingLiveStreamChooseAccount n) {
        return byb.liveStreamAccountView = n;
    }

    public static LockRoomView setLockRoomView(CallManager byb, LockRoomView r) {
        return byb.lockRoomView = r;
    }

    public static HelloConferenceControlView setHelloControlView(CallManager byb, HelloConferenceControlView s) {
        return byb.helloControlView = s;
    }

    public final void showHelloOfflineToast() {
        ToastUtils.show("Your hello is offline. Name change will take place as soon as it comes online.", 1);
    }

    public final void resetAudioOutput() {
        // Ringing stops and the ringtone manager's resources are released.
        CallRingtoneManager.getInstance(ChatApplication.getInstance()).stopRinging();
        CallRingtoneManager.getInstance(ChatApplication.getInstance()).release();
    }

    public void connectToConference(CallModel model) {
        // The participant id is set on the gateway before any fetch, so the conference info
        // request identifies this client.
        connectionService.setConferenceParticipantId(model.getParticipantId());
        if (connectionService.isConnected()) {
            Logger2.log("WebRtc_calls", "Socket is connected, get conferenceInfo");
            fetchConferenceInfo(model);
        } else {
            Logger2.log("WebRtc_calls", "Socket is not connected, wait for authorize callback");
            // Each emission of the gateway's log subject triggers a fetch, until a reset clears
            // disposables.
            disposables.add(connectionService.getLogSubject().subscribe(event -> {
                fetchConferenceInfo(model);
                Logger2.log("WebRtc_calls", event);
            }, Throwable::printStackTrace));
        }
    }

    public final void fetchConferenceInfo(CallModel model) {
        ConferenceIdentifier callModel = new ConferenceIdentifier(model.getConferenceId(), model.getParticipantId());
        connectionService.getConferenceInfo(callModel, callModelCallback -> {
            // The call is dropped if the conference is inactive, the member limit is reached, or
            // this client is no longer in the Connecting state; only a still-connecting member is
            // shown the ringing call.
            if (!callModelCallback.isActive() || callModelCallback.getLimitReached() || callModelCallback.getMyState() != MemberState.Connecting.canonicalForm()) {
                resetEverything();
            } else handleIncomingCallFromPush();
        });
    }

    @Override
    public void resetEverythingAfterLongDisconnection() {
        // A long disconnection drops every call state, like any other reset.
        resetEverything();
    }

    public static void runInCall(CallManager byb, Runnable runnable) {
        // Posts the runnable through the given manager's main-thread helper.
        byb.runOnMainThread(runnable);
    }

    public final void runOnMainThread(Runnable runnable) {
        // A new Handler is made on each call and the runnable is always posted, never run inline,
        // even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Accepts and declines decrement the same waiting count that new waiting participants
     * increment. No lower bound is enforced.
     */
    public final void handleParticipantDeclined(ConferenceState2 socketCallModelCallback) {
        // The Hello conference model is used when one is running, and the call model otherwise.
        // Example: 2 waiting with a matching id becomes 1. The UI event is posted even when the
        // ids differ.
        if (CallManager2.getInstance().areWeInConferenceWithHello()) {
            if (CallManager2.getInstance().getHelloConferenceModel().getConferenceId().equals(socketCallModelCallback.getConferenceId())) {
                int waitingParticipantsCount = CallManager2.getInstance().getHelloConferenceModel().getWaitingParticipantsCount();
                CallManager2.getInstance().getHelloConferenceModel().setWaitingParticipantsCount(waitingParticipantsCount - 1);
            }
        } else {
            if (CallManager2.getInstance().getOnlyCallModel().getConferenceId().equals(socketCallModelCallback.getConferenceId())) {
                int waitingParticipantsCount = CallManager2.getInstance().getOnlyCallModel().getWaitingParticipantsCount();
                CallManager2.getInstance().getOnlyCallModel().setWaitingParticipantsCount(waitingParticipantsCount - 1);
            }
        }

        EventBus.getDefault().post(new ParticipantAcceptedDeclinedEvent(socketCallModelCallback));
    }

    public final void handleNewWaitingParticipant(ConferenceWaitingData socketCallModelCallback) {
        // Mirrors handleParticipantDeclined with an increment. Example: 0 waiting with a matching
        // id becomes 1, and the event is always posted.
        if (CallManager2.getInstance().areWeInConferenceWithHello()) {
            if (CallManager2.getInstance().getHelloConferenceModel().getConferenceId().equals(socketCallModelCallback.getConferenceId())) {
                int waitingParticipantsCount = CallManager2.getInstance().getHelloConferenceModel().getWaitingParticipantsCount();
                CallManager2.getInstance().getHelloConferenceModel().setWaitingParticipantsCount(waitingParticipantsCount + 1);
            }
        } else {
            if (CallManager2.getInstance().getOnlyCallModel().getConferenceId().equals(socketCallModelCallback.getConferenceId())) {
                int waitingParticipantsCount = CallManager2.getInstance().getOnlyCallModel().getWaitingParticipantsCount();
                CallManager2.getInstance().getOnlyCallModel().setWaitingParticipantsCount(waitingParticipantsCount + 1);
            }
        }

        EventBus.getDefault().post(new NewWaitingParticipantEvent(socketCallModelCallback));
    }

}

/*
 * Keeps one Socket.IO connection that carries call signaling, hello device requests and chat
 * updates. connectSocket builds the socket, attaches the connection listeners and then the event
 * listeners, and connects. On each connect the client authorizes with a fresh token, and the
 * authorization ack may resume an ongoing call through conference.participantReconnect. Server
 * events are parsed from JSON with Gson and handed to the CallEventListener, and many call events
 * are also reported to ChatApplication. Most outgoing requests go through emitEvent, which fetches
 * a token first. The reconnecting flag and the 20-second reconnect timer are shared by disconnect
 * handling, ICE state events from EventBus and resetReconnecting.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.elrelix.chat_implementation.models.conversation.Conversation;
import com.elrelix.chat_implementation.models.e2ee.response.NewMailEvent;
import com.elrelix.models.Broadcast;

import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Implements ConferenceGateway by turning each gateway call into a Socket.IO emit and each server
 * event into a CallEventListener callback. One instance owns one socket at a time: connectSocket
 * replaces it, and destroySocket closes it and disposes the pending sync subscriptions.
 */
public class ConferenceSocketClient implements ConferenceGateway {
    /**
     * Read once when the class loads; when true, the constructor raises the Socket.IO, engine.io
     * and Manager loggers to FINEST.
     */
    public static final boolean isDebug = ConnectionChecker.isDebugBuild();
    /**
     * Handlers read this field, not a socket captured when they were registered, so once
     * connectSocket replaces it they act on the new socket.
     */
    public Socket socket;
    public CallEventListener listener;
    /**
     * Set true by onEvent when ICE disconnects while the socket is down. Cleared when ICE
     * connects, when the reconnect timer fires, on a disconnect outside a call, and by
     * resetReconnecting.
     */
    public boolean reconnecting = false;
    /**
     * Holds the pending 20-second timer from startReconnectTimer; null until the first start, and
     * afterwards it keeps the last timer even once it has fired or been cancelled.
     */
    public Disposable reconnectTimer;
    /**
     * Collects the syncConversations subscriptions so that destroySocket can cancel a sync that is
     * still running.
     */
    public CompositeDisposable disposables;

    /**
     * Call progress log lines; because this is a BehaviorSubject, a new subscriber first receives
     * the latest line pushed.
     */
    public BehaviorSubject<String> logSubject;
    /**
     * Captured at the end of authorizeClient, after its request is built, so each authorization
     * sends the id of the previous connection; null on the first one.
     */
    public String socketId;
    /**
     * Sent with the next authorization request and then cleared, so a value given through
     * setConferenceParticipantId goes out at most once.
     */
    public String conferenceParticipantId;
    /**
     * The last token given to the server; updateAccessToken compares against it so that
     * client.refreshToken is emitted only when the token changes.
     */
    public String accessToken;

    /**
     * Registers with EventBus so that onEvent receives ICE state changes, creates the subscription
     * holder and the log subject, then connects at once. disposables must exist before
     * connectSocket, because the connect handler calls syncConversations, which adds to it.
     */
    public ConferenceSocketClient(CallEventListener listener) {
        this.listener = listener;
        this.conferenceParticipantId = null;

        EventBus.getDefault().register(ConferenceSocketClient.this);
        disposables = new CompositeDisposable();
        logSubject = BehaviorSubject.create();
        connectSocket();

        if (isDebug) {
            // Verbose socket logging in debug builds
            SocketLogInterceptor.install(new SocketLogInterceptor());
            java.util.logging.Logger.getLogger(Socket.class.getName()).setLevel(Level.FINEST);
            java.util.logging.Logger.getLogger(io.socket.engineio.client.Socket.class.getName()).setLevel(Level.FINEST);
            java.util.logging.Logger.getLogger(Manager.class.getName()).setLevel(Level.FINEST);
        }
    }
    /**
     * Clears only the flag; a pending reconnect timer is not cancelled here.
     */
    @Override public void resetReconnecting() {
        reconnecting = false;
    }

    /**
     * Fetches the recent conversations summary and merges it into the local Realm store. The token
     * request and the API call run on the io scheduler, and the result is handled on the main
     * thread. Any failure is printed. An unsuccessful response or a null list writes nothing.
     */
    public final void syncConversations() {
        // Added to disposables so that destroySocket can cancel a sync that is still running. The
        // token value is not passed on; getToken only has to succeed before the summary request is
        // made.
        disposables.add(MessengerTokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(s -> {
                    return ServiceFactory.getApiService().getRecentConversationsSummary(80, true, true, true, null);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        List<Conversation> data = response.body().getConversations();
                        if (data != null) {
                            // All conversations are written in one Realm transaction, so the list
                            // is stored as a whole or not at all.
                            ChatRealmRepository.getRealm().executeTransaction(realm -> {
                                for (Conversation conversation : data) {
                                    // Looks up the stored copy by id so that device-only state can
                                    // be carried into the server copy before that copy overwrites
                                    // the row.
                                    Conversation local = realm.where(Conversation.class).equalTo("id", conversation.getId()).findFirst();
                                    if (local != null){
                                        // Copied whenever a stored copy exists; without it,
                                        // copyToRealmOrUpdate would replace the local draft with
                                        // whatever the server object holds.
                                        conversation.setDraftMessage(local.getDraftMessage());
                                        // For secret conversations, the server's last activity
                                        // object is kept but its id, content, time and type are
                                        // taken from the stored one. For other conversations, or
                                        // when either side has no last activity, the server's last
                                        // activity is saved as received.
                                        if (!conversation.isSecret() || local.getLastActivity() == null || conversation.getLastActivity() == null){
                                        } else{
                                            conversation.getLastActivity().setId(local.getLastActivity().getId());
                                            conversation.getLastActivity().setContent(local.getLastActivity().getContent());
                                            conversation.getLastActivity().setTime(local.getLastActivity().getTime());
                                            conversation.getLastActivity().setTypeId(local.getLastActivity().getTypeId());
                                        }
                                    }

                                    // The last activity is tied to its conversation id before
                                    // saving. Conversations without a last activity skip this
                                    // step.
                                    if (conversation.getLastActivity() != null) {
                                        conversation.getLastActivity().setConversationId(conversation.getId());
                                    }
                                    // Inserts conversations that are new and overwrites existing
                                    // ones that have the same primary key.
                                    realm.copyToRealmOrUpdate(conversation);
                                }
                            });
                        }
                    }
                },Throwable::printStackTrace));
    }

    /**
     * Builds a fresh socket for the current environment's endpoint and connects it. Both listener
     * groups are attached before connect is called, so the first connect event is not missed.
     */
    public final void connectSocket() {
        try {
            // On an emulator, no custom options are passed to IO.socket; on other devices,
            // SocketOptionsFactory supplies them.
            IO.Options options = ConnectionChecker.isEmulator() ? null : SocketOptionsFactory.create();
            // A reset and the return to the foreground connect again: the socket made before is
            // closed, its listeners removed first so that its close is not taken for a lost connection.
            if (socket != null) {
                socket.off();
                socket.close();
            }
            socket = IO.socket(ServiceFactory.currentEnvironment().getSocketIoServerEndpoint(), options);
            registerConnectionListeners();
            registerEventListeners();
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the client.authorize ack after every connect. Outside a call it only logs. During
     * a call that passes the checks below, it asks the server to reconnect this participant and
     * checks the answer before sending offers again.
     */
    public final void onSocketAuthorized(){
        logSubject.onNext("Socket authorized");
        if (isInCall()) {
            CallModel callModel = CallManager2.getInstance().getCallModel();
            // Reconnecting into the call is skipped for non-Solaborate users, meeting rooms, a
            // missing or zero call start time, and calls not active on this client. Only a
            // one-to-one or group call owned by this client is resumed.
            if ((ChatApplication.getInstance().getUserInfo() != null && ChatApplication.getInstance().getUserInfo().isNonSolaborateUser()) || callModel.isMeetingRoom() || ChatApplication.getInstance().getCallStartTime() == 0 || !CallManager2.getInstance().isCallActiveInThisClient()) return;
            // The request names the conference and this participant, and it flags the media of the
            // current call type.
            ParticipantReconnectRequest request = new ParticipantReconnectRequest();
            request.setConferenceID(callModel.getConferenceId());
            request.setParticipantId(callModel.getParticipantId());
            // Call types other than Audio, Video and ScreenShare leave all three media flags
            // unset.
            switch (callModel.getCallType()) {
                case Audio:
                    request.setAudio(true);
                    break;
                case Video:
                    request.setVideo(true);
                    break;
                case ScreenShare:
                    request.setScreen(true);
            }
            Logger.log("WebRtc_calls", "Request conference info : " + request.toString());
            // The ack decides whether the call survives the reconnect. An inactive conference, a
            // reached limit, or this client no longer Connected each end the call through
            // resetEverythingAfterLongDisconnection. Otherwise, offers are sent again to the
            // participants the server lists.
            emitEvent("conference.participantReconnect", toJson(request), (Ack) objects -> {
                ConferenceStatusResponse conferenceInfo = parseResponse(ConferenceStatusResponse.class, objects);
                Logger.log("WebRtc_calls", "ConferenceInfo modeli: " + objects.toString());
                if (!conferenceInfo.isActive()) {
                    listener.resetEverythingAfterLongDisconnection();
                    return;
                }

                //If conference limit is reached
                if (conferenceInfo.getLimitReached()) {
                    listener.resetEverythingAfterLongDisconnection();
                    return;
                }

            /*If call state is not connected for this client */
                if (conferenceInfo.getMyState() != MemberState.Connected.canonicalForm()) {
                    listener.resetEverythingAfterLongDisconnection();
                    return;
                }
                // Reached only when the conference is active, below its limit, and this client is
                // Connected.
                listener.resendOffer(conferenceInfo.participants);
            });
        }
    }

    @Override public boolean isConnected() {
        return socket.connected();
    }

    // Resets the call if the socket stays disconnected for 20 seconds, unless a new sign-in has
    // replaced this socket meanwhile: then its call is no longer this socket's to end.
    public final void startReconnectTimer() {
        // Example: a disconnect during a call at t=0 starts this timer. If connect fires before
        // t=20 s, cancelReconnectTimer disposes the timer and nothing happens. Otherwise the call
        // is reset at t=20 s.
        reconnectTimer = Single.timer(20, TimeUnit.SECONDS)
                .subscribe(t -> {
                    if (ChatApplication.getInstance().getCallManager() == this) listener.resetEverythingAfterLongDisconnection();
                    // Disposing the timer after it fires means a later cancelReconnectTimer
                    // disposes a finished timer and has no effect.
                    reconnectTimer.dispose();
                    reconnecting = false;
                }, Throwable::printStackTrace);
    }

    /**
     * Attaches one handler per server event. Most call handlers share one pattern: log, do nothing
     * unless a call is in progress, report the SignalingEvent to ChatApplication's Call section,
     * parse args[0] with Gson into the event's model, and pass it to the listener. Handlers run on
     * the Socket.IO event thread; only conference.incoming and
     * conference.transferredToAnotherClient post to the main thread here.
     */
    public final void registerEventListeners() {

        socket.on("conference.newIceCandidate", args -> {
            Logger.log("WebRtc_calls", "ON_ICE_CANDIDATE_RECEIVED -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.iceCandidateReceived);
                IceCandidateEvent iceCandidate = parseResponse(IceCandidateEvent.class, args);
                // A payload without a candidate is dropped and never reaches the listener.
                if (iceCandidate.getCandidate() != null){
                    listener.onIceCandidateReceived(iceCandidate);
                }
            }
        });

        // The payload is parsed on the socket thread, while the in-call checks and the listener
        // call happen on the main thread.
        socket.on("conference.incoming", args -> {
            Logger.log("WebRtc_calls", "ON_INCOMING_CALL -> " + args[0]);
            CallModel model = parseResponse(CallModel.class, args);
            runOnMainThread(() -> {
                // During a meeting-room call, a new incoming call is still passed on. During any
                // other call it is dropped. With no call, it is passed on. Example: during a
                // one-to-one call, an incoming conference produces no callback.
                if (CallManager2.getInstance().areWeInCall() && CallManager2.getInstance().getCallModel().isMeetingRoom()) {
                    listener.onIncomingCall(model);
                    return;
                }

                if (!CallManager2.getInstance().areWeInCall()) {
                    Logger.log("WebRtc_calls", "There is no active call!");
                    listener.onIncomingCall(model);
                }
            });
        });

        socket.on("conference.participantBusy", args -> {
            Logger.log("WebRtc_calls", "ON_USER_BUSY -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.busyUsers);
                ParticipantUnavailableEvent model = parseResponse(ParticipantUnavailableEvent.class, args);
                listener.onUserBusy(model);
            }
        });

        socket.on("conference.participantOffline", args -> {
            Logger.log("WebRtc_calls", "ON_OFFLINE_USER -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.offlineUsers);
                ParticipantUnavailableEvent conferenceState = parseResponse(ParticipantUnavailableEvent.class, args);
                listener.onUserOffline(conferenceState);
            }
        });

        socket.on("conference.initializationDone", args -> {
            Logger.log("WebRtc_calls", "ON_INIT_DONE -> " + args[0]);
            if (isInCall()) {
                ConferenceIdentifier conferenceEventInfo = parseResponse(ConferenceIdentifier.class, args);
                listener.onInitDone(conferenceEventInfo);
            }
        });

        socket.on("conference.participantLeft", args -> {
            Logger.log("WebRtc_calls", "ON_PARTICIPANT_LEFT");
            if (isInCall()) {
                ParticipantLeftEvent participantLeftEvent = parseResponse(ParticipantLeftEvent.class, args);
                listener.onParticipantLeft(participantLeftEvent);
            }
        });

        socket.on("conference.answeredElsewhere", args -> {
            Logger.log("WebRtc_calls", "ON_CALL_ANSWERED_ELSEWHERE -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.callAnsweredFromDifferentDevice);
                ConferenceIdentifier eventInfo = parseResponse(ConferenceIdentifier.class, args);
                listener.onCallAnsweredElsewhere(eventInfo);
            }
        });

        socket.on("conference.ringing", args -> {
            Logger.log("WebRtc_calls", "ON_CALL_RINGING -> " + args[0]);
            // Unlike most call events, ringing is reported to ChatApplication before the in-call
            // check, so it is recorded even when no call is in progress.
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.ringing);
            if (isInCall()) {
                ConferenceIdentifier eventInfo = parseResponse(ConferenceIdentifier.class, args);
                listener.onRinging(eventInfo);
            }
        });

        socket.on("conference.participantDeclined", args -> {
            Logger.log("WebRtc_calls", "ON_CALL_DECLINED: " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.callDeclined);
                UserNotAnsweringEvent eventInfo = parseResponse(UserNotAnsweringEvent.class, args);
                listener.onDeclinedCall(eventInfo);
            }
        });

        socket.on("conference.newParticipant", args -> {
            Logger.log("WebRtc_calls", "ON_NEW_PARTICIPANT -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.userJoined);
                NewParticipantEvent participantEvent = parseResponse(NewParticipantEvent.class, args);
                listener.onNewParticipant(participantEvent);
            }
        });

        // Offers and answers arrive in the same CallParams2 model that sendOffer and sendAnswer
        // emit.
        socket.on("conference.newOffer", args -> {
            Logger.log("WebRtc_calls", "ON_RECEIVE_OFFER -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.receiveOffer);
                CallParams2 callParams = parseResponse(CallParams2.class, args);
                listener.onReceivedOffer(callParams);
            }
        });

        socket.on("conference.newAnswer", args -> {
            Logger.log("WebRtc_calls", "ON_RECEIVE_ANSWER -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.receiveAnswer);
                CallParams2 callParams = parseResponse(CallParams2.class, args);
                listener.onReceivedAnswer(callParams);
            }
        });

        // The SIP events are not reported to ChatApplication; they only need a call to be in
        // progress.
        socket.on("conference.sip.newOffer", args -> {
            Logger.log("WebRtc_calls", "ON_RECEIVE_SIP_OFFER : \n" + args[0].toString());
            if (isInCall()) {
                SipSdpEvent callParams = parseResponse(SipSdpEvent.class, args);
                listener.onReceivedSipOffer(callParams);
            }
        });

        socket.on("conference.sip.newAnswer", args -> {
            Logger.log("WebRtc_calls", "ON_RECEIVE_SIP_ANSWER : \n" + args[0].toString());
            if (isInCall()) {
                SipSdpEvent callParams = parseResponse(SipSdpEvent.class, args);
                listener.onReceivedSipAnswer(callParams);
            }
        });

        socket.on("conference.sip.participantStreamReady", args -> {
            Logger.log("WebRtc_calls", "ON_SIP_PARTICIPANT_STREAM_READY : \n" + args[0].toString());
            if (isInCall()) {
                SipParticipantStreamReadyModel callParams = parseResponse(SipParticipantStreamReadyModel.class, args);
                listener.onSipParticipantStreamReady(callParams);
            }
        });

        socket.on("conference.sip.sessionEnded", args -> {
            Logger.log("WebRtc_calls", "ON_SIP_SESSION_ENDED : \n" + args[0].toString());
            if (isInCall()) {
                ConferenceIdentifier conferenceEventInfo = parseResponse(ConferenceIdentifier.class, args);
                listener.onSipSessionEnded(conferenceEventInfo);
            }
        });

        socket.on("conference.updateParticipants", args -> {
            Logger.log("WebRtc_calls", "ON_UPDATE_CALL_MEMBERS -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.updateCallMembers);
                String input = args[0].toString();
                // Parsed with the type that ParticipantsTypeToken describes rather than a plain
                // class, so Gson reads CallMembersUpdate with that full type.
                CallMembersUpdate data = new Gson().fromJson(input, new ParticipantsTypeToken(ConferenceSocketClient.this).getType());
                listener.onUpdateCallMembers(data);
            }
        });

        socket.on("conference.initiatorLeft", args -> {
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.initiatorStopped);
                ConferenceEndRequest eventInfo = parseResponse(ConferenceEndRequest.class, args);
                listener.onCallStoppedByInitiator(eventInfo);
            }
        });

        socket.on("conference.participantNotAnswering", args -> {
            Logger.log("WebRtc_calls", "ON_USER_NOT_ANSWERING -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.notAnswering);
                ParticipantCallInfo notAnsweringInfo = parseResponse(ParticipantCallInfo.class, args);
                listener.onUserNotAnswering(notAnsweringInfo);
            }
        });

        // No payload is parsed; the listener only learns that the removal happened.
        socket.on("conference.removed", args -> {
            Logger.log("WebRtc_calls", "ON_REMOVED_FROM_CALL -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.removedFromCall);
                listener.onRemovedFromCall();
            }
        });
        // Handled whether or not a call is in progress, and not reported to ChatApplication.
        socket.on("conference.helloDevice.removeScreenSharePeer", args -> {
            RemoveScreenSharingPeerModel spParticipant = parseResponse(RemoveScreenSharingPeerModel.class, args);
            listener.onRemoveScreensharingPeer(spParticipant);
        });

        socket.on("conference.participantRemoved", args -> {
            Logger.log("WebRtc_calls", "ON_MEMBER_REMOVED_FROM_CALL -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.memberRemoved);
                RemoveMemberRequest request = parseResponse(RemoveMemberRequest.class, args);
                listener.onMemberRemovedFromCall(request);
            }
        });

        socket.on("conference.participantStreamsToggled", args -> {
            Logger.log("WebRtc_calls", "ON_USER_TOGGLED -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.userToggled);
                // Parsed into HelloStreamToggle, the same model that toggleStreams sends.
                HelloStreamToggle streamToggleInfo = parseResponse(HelloStreamToggle.class, args);
                listener.onUserToggled(streamToggleInfo);
            }
        });

        // Upserts the device into SessionPreferences; the returned flag tells whether the device
        // was not stored before. Only a new device triggers the login report, and it triggers the
        // RegisterHello joinChannel call only when its correlation id equals the current access
        // token. HelloUpdatedEvent is posted in every case, together with the flag.
        socket.on("helloDevice.update", args -> {
            Logger.log("WebRtc_calls", "ON_HELLO_UPDATED -> " + args[0]);
            HelloModel2 helloModel = parseResponse(HelloModel2.class, args);
            boolean isNewHello = SessionPreferences.upsertHelloDevice(helloModel);
            if (isNewHello) {
                UiUtils.sendDeviceLoginReport(helloModel);
                if (ChatApplication.getInstance().getAccessToken() != null && helloModel.getCorrelationId().equals(ChatApplication.getInstance().getAccessToken())) {
                    ChatApplication.getInstance().joinChannel(EventSection.RegisterHello, SignalingEvent.SuccessfullySetupHELLO);
                }
            }
            EventBus.getDefault().post(new HelloUpdatedEvent(helloModel, isNewHello));
        });

        // The device is removed from the stored preferences before its id is posted, so EventBus
        // subscribers see the updated store.
        socket.on("helloDevice.removed", args -> {
            Logger.log("WebRtc_calls", "ON_HELLO_DELETED -> " + args[0]);
            RemoveHelloRequest request = parseResponse(RemoveHelloRequest.class, args);
            SessionPreferences.removeHelloDevice(request.getHelloDeviceId());
            EventBus.getDefault().post(new HelloRemovedEvent(request.getHelloDeviceId()));
        });

        // Reported to ChatApplication only during a call, but parsed and forwarded to the listener
        // in any case; a null parse result is not forwarded.
        socket.on("helloDevice.offline", args -> {
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.deviceOffline);
            }
            Logger.log("WebRtc_calls", "ON_DEVICE_OFFLINE -> " + args[0]);
            HelloOfflineEvent offlineEvent = parseResponse(HelloOfflineEvent.class, args);
            if (offlineEvent != null) listener.onHelloOffline(offlineEvent);
        });

        // Follows the same steps as helloDevice.offline, but without the null check on the parsed
        // event.
        socket.on("helloDevice.busy", args -> {
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.deviceBusy);
            }
            Logger.log("WebRtc_calls", "ON_DEVICE_BUSY -> " + args[0]);
            HelloBusyEvent offlineEvent = parseResponse(HelloBusyEvent.class, args);
            listener.onHelloBusy(offlineEvent);
        });

        socket.on("conference.helloDevice.transferDone", args -> {
            Logger.log("WebRtc_calls", "ON_TRANSFER_DONE -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.transferDone);
                listener.onTransferDone();
            }
        });

        socket.on("conference.helloDevice.transferFailed", args -> {
            Logger.log("WebRtc_calls", "ON_TRANSFER_FAILED -> " + args[0]);
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.transferFailed);
                TransferFailedEvent eventInfo = parseResponse(TransferFailedEvent.class, args);
                listener.onTransferFailed(eventInfo);
            }
        });

        // Has no in-call check, so it is handled outside calls too, and the ChatApplication report
        // comes first.
        socket.on("conference.helloDevice.transferredFailed", args -> {
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.transferredCallFailed);
            Logger.log("WebRtc_calls", "ON_TRANSFER_FAILED -> " + args[0]);
            ConferenceIdentifier eventInfo = parseResponse(ConferenceIdentifier.class, args);
            listener.onTransferredCallFailed(eventInfo);
        });

        // Has no in-call check, so the listener learns of a conference started on the device even
        // when this client is not in a call.
        socket.on("conference.helloDevice.started", args -> {
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.conferenceOnHelloStarted);
            Logger.log("WebRtc_calls", "ON_CONFERENCE_ON_HELLO_STARTED -> " + args[0]);
            CallModel callModel = parseResponse(CallModel.class, args);
            listener.onConferenceStartedOnHello(callModel);
        });

        socket.on("conference.transferredToAnotherClient", args -> {
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.callTransferredToAnotherClient);
                Logger.log("WebRtc_calls", "ON_CALL_TRANSFERRED_TO_ANOTHER_CLIENT -> " + args[0].toString());
                ConferenceIdentifier info = ConferenceSocketClient.parseResponse(ConferenceIdentifier.class, args);
                // The parse and the report happen on the socket thread; only the listener callback
                // is posted to the main thread.
                runOnMainThread(() -> listener.onCallTransferredToAnotherClient(info));
            }
        });

        socket.on("conference.helloDevice.connectedWithParticipant", args -> {
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.memberConnected);
                Logger.log("WebRtc_calls", "ON_MEMBER_CONNECTED_ON_HELLO -> " + args[0].toString());
                Member2 member = parseResponse(Member2.class, args);
                listener.onMemberConnectedInCallWithHello(member);
            }
        });

        socket.on("conference.setDuration", args -> {
            Logger.log("WebRtc_calls", "ON_SYNCHRONIZE_CALL_DURATION ->" + args[0].toString());
            if (isInCall()) {
                ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.synchronizeCallDuration);
                SynchronizeDurationEvent conferenceDurationEvent = parseResponse(SynchronizeDurationEvent.class, args);
                listener.onSynchronizeCallDuration(conferenceDurationEvent);
            }
        });

        socket.on("conference.helloDevice.stateChanged", args -> {
            Logger.log("WebRtc_calls", "ON_CONFERENCE_STATE_CHANGED -> " + args[0]);
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.conferenceStateChanged);
            ConferenceStatusResponse.ConferenceStatusUpdate callState = parseResponse(ConferenceStatusResponse.ConferenceStatusUpdate.class, args);
            listener.onConferenceStatusChanged(callState);
        });

        socket.on("conference.helloDevice.streamToggled", args -> {
            Logger.log("WebRtc_calls", "ON_CONFERENCE_ON_HELLO_STREAM_TOGGLED -> " + args[0]);
            // Reports conferenceStateChanged, the same SignalingEvent that
            // conference.helloDevice.stateChanged reports.
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.conferenceStateChanged);
            HelloStreamToggle streamStateChange = parseResponse(HelloStreamToggle.class, args);
            listener.onConferenceOnHelloStreamToggled(streamStateChange);
        });

        socket.on("conference.participantsLimitReached", args -> {
            Logger.log("WebRtc_calls", "ON_MAXIMUM_NUMBER_OF_MEMBERS_REACHED -> " + args[0]);
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.maximumNumberOfMembersReached);
            ConferenceIdentifier info = parseResponse(ConferenceIdentifier.class, args);
            // Only the conference id from the payload reaches the listener.
            listener.onMaximumNumberOfMembersReached(info.getConferenceId());
        });

        socket.on("callNotActive", args -> {
            Logger.log("WebRtc_calls", "ON_CALL_NOT_ACTIVE -> " + args[0]);
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.callNotActive);
            // No payload is parsed and no call check is made; the listener is told every time.
            listener.onCallNotActive();
        });

        socket.on("conference.switchedToMultiparty", args -> {
            Logger.log("WebRtc_calls", "ON_CALL_TRANSFER_TO_GROUP_CALL -> " + args[0]);
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.callTransferedToGroupCall);
            ConferenceTransferEvent switchedToMultipartyEvent = parseResponse(ConferenceTransferEvent.class, args);
            listener.onCallTransferedToGroupCall(switchedToMultipartyEvent);
        });

        socket.on("newConferenceId", args -> {
            Logger.log("WebRtc_calls", "NEW_CONFERENCE_ID -> " + args[0]);
            ChatApplication.getInstance().disconnectChannel(EventSection.Call, SignalingEvent.newConferenceId);
            // The payload is a bare string, so it is used as it is instead of going through Gson.
            String conferenceId = args[0].toString();
            listener.onNewConferenceId(conferenceId);
        });

        socket.on("connectivity.statusChanged", args -> {
            Logger.log("WebRtc_calls", "ON_CONNECTION_STATUS_CHANGED -> " + args[0]);
            UserStatusEvent event = parseResponse(UserStatusEvent.class, args);
            listener.onConnectionStatusChanged(event);
        });

        socket.on("conversation.newMessage", args -> {
            Logger.log("Chat_SocketIO", "ON_NEW_MESSAGE -> " + args[0]);
            // Messages carry dates, so they go through parseWithDates, whose Gson has a Date
            // adapter registered; parseResponse registers no adapter.
            ConversationMessage entity = parseWithDates(ConversationMessage.class, args);
            listener.onNewMessage(entity);
        });

        // The server rejected the token. A forced refresh is requested, and authorization is sent
        // again once the new token arrives. A failed refresh is only printed.
        socket.on("client.unauthorized", args -> {
            Logger.log("Chat_SocketIO", "UnAuthorized");
            MessengerTokenManager.forceTokenRefresh()
                    .subscribe(s -> {
                        authorizeClient();
                    }, Throwable::printStackTrace);
        });

        socket.on("client.userOffline", args -> {
            // Presence events are forwarded in any call state, with no ChatApplication report.
            UserPresenceEvent event = parseResponse(UserPresenceEvent.class, args);
            listener.onUserOffline(event);
            Logger.log("Chat_SocketIO", "ON_USER_OFFLINE " + args[0]);
        });

        socket.on("client.userOnline", args -> {
            UserPresenceEvent event = parseResponse(UserPresenceEvent.class, args);
            listener.onUserOnline(event);
            Logger.log("Chat_SocketIO", "ON_USER_ONLINE " + args[0]);
        });

        socket.on("liveBroadcast.update", args -> {
            Broadcast b = parseResponse(Broadcast.class, args);
            listener.onBroadcastStateUpdate(b);
            Logger.log("Chat_SocketIO", "ON_BROADCAST_STATE_UPDATE -> " + args[0]);
        });

        socket.on("conversation.historyCleared", args -> {
            NewConversation newConversation = parseResponse(NewConversation.class, args);
            // Only the conversation id from the payload reaches the listener.
            listener.onHistoryCleared(newConversation.getConversationId());
            Logger.log("Chat_SocketIO", "ON_HISTORY_CLEARED -> " + args[0]);
        });

        socket.on("conversation.new", args -> {
            Logger.log("Chat_SocketIO", "ON_NEW_CONVERSATION -> " + args[0]);
            NewConversation newConversation = parseResponse(NewConversation.class, args);
            listener.onNewConversation(newConversation.getConversationId());
        });

        // The conversation events from here on are forwarded whatever the call state, each parsed
        // with plain Gson and no date adapter.
        socket.on("conversation.nameChanged", args -> {
            Logger.log("Chat_SocketIO", "ON_NAME_CHANGED -> " + args[0]);
            ConversationInfo conversationInfo = parseResponse(ConversationInfo.class, args);
            listener.onNameChanged(conversationInfo);
        });

        socket.on("conversation.pictureChanged", args -> {
            Logger.log("Chat_SocketIO", "ON_PICTURE_CHANGED -> " + args[0]);
            PictureUpdateEvent conversationPictureEvent = parseResponse(PictureUpdateEvent.class, args);
            listener.onPictureChanged(conversationPictureEvent);
        });

        socket.on("conversation.membersAdded", args -> {
            Logger.log("Chat_SocketIO", "ON_MEMBERS_ADDED -> " + args[0]);
            ConversationDraft conversationDraft = parseResponse(ConversationDraft.class, args);
            listener.onMembersAdded(conversationDraft);
        });

        socket.on("conversation.membersRemoved", args -> {
            ConversationContent conversationContent = parseResponse(ConversationContent.class, args);
            listener.onMembersRemoved(conversationContent);
            Logger.log("Chat_SocketIO", "ON_MEMBERS_REMOVED -> " + args[0]);
        });

        socket.on("conversation.removedFromMembers", args -> {
            ConversationContent conversationContent = parseResponse(ConversationContent.class, args);
            // Only the conversation id is passed on; the rest of the parsed content is not used.
            listener.onRemovedFromMembers(conversationContent.getConversationId());
            Logger.log("Chat_SocketIO", "ON_REMOVED_FROM_GROUP -> " + args[0]);
        });

        socket.on("conversation.newEvent", args -> {
            ConversationEventHolder eventHolder = parseResponse(ConversationEventHolder.class, args);
            listener.onNewEvent(eventHolder);
            Logger.log("Chat_SocketIO", "ON_NEW_EVENT -> " + args[0]);
        });

        socket.on("conversation.messageDeleted", args -> {
            DeleteMessageRequest deletedResponse = parseResponse(DeleteMessageRequest.class, args);
            listener.onMessageDeleted(deletedResponse);
            Logger.log("Chat_SocketIO", "ON_MESSAGE_DELETED -> " + args[0]);
        });

        socket.on("conversation.blockStatusChanged", args -> {
            BlockStatusEvent blockStatusEvent = parseResponse(BlockStatusEvent.class, args);
            listener.onBlockStatusChanged(blockStatusEvent);
            Logger.log("Chat_SocketIO", "ON_BLOCK_STATUS_CHANGED -> " + args[0]);
        });

        socket.on("conversation.contactBlockStatusChanged", args -> {
            BlockStatusEvent blockStatusEvent = parseResponse(BlockStatusEvent.class, args);
            listener.onContactBlockStatusChanged(blockStatusEvent);
            Logger.log("Chat_SocketIO", "ON_CONTACT_BLOCK_STATUS_CHANGED -> " + args[0]);
        });

        socket.on("conversation.lastActivityUpdated", args -> {
            ConversationActivityState activityState = parseResponse(ConversationActivityState.class, args);
            listener.onLastActivityUpdated(activityState);
            Logger.log("Chat_SocketIO", "ON_LAST_ACTIVITY_UPDATED -> " + args[0]);
        });

        socket.on("conversation.unreadMessagesCountChanged", args -> {
            ConversationSummary conversationSummary = parseResponse(ConversationSummary.class, args);
            listener.onUnreadMessagesCountChanged(conversationSummary);
            Logger.log("Chat_SocketIO", "ON_UNREAD_MESSAGES_COUNT CHANGED -> " + args[0]);
        });

        socket.on("conversation.muteEndDateChanged", args -> {
            ConversationMuteSettings muteSettings = parseResponse(ConversationMuteSettings.class, args);
            listener.onMuteEndDateChanged(muteSettings);
            Logger.log("Chat_SocketIO", "ON_MUTE_END_DATE_CHANGED -> " + args[0]);
        });

        socket.on("conversation.setTyping", args -> {
            TypingMessage typingMessage = parseResponse(TypingMessage.class, args);
            Logger.log("Chat_SocketIO", "ON_SET_TYPING -> " + args[0]);
            listener.onTyping(typingMessage);
        });

        // Device feature events are forwarded regardless of call state.
        socket.on("helloDevice.blockedFeaturesUpdated", args -> {
            Logger.log("WebRtc_calls", "ON_BLOCKED_FEATURES_UPDATED -> " + args[0].toString());
            BlockedFeaturesEvent blockedFeaturesEvent = parseResponse(BlockedFeaturesEvent.class, args);
            listener.onBlockedFeaturesUpdated(blockedFeaturesEvent);
        });

        socket.on("helloDevice.featureBlocked", args -> {
            Logger.log("WebRtc_calls", "ON_FEATURE_BLOCKED -> " + args[0].toString());
            FeatureBlockedEvent featureBlockedEvent = parseResponse(FeatureBlockedEvent.class, args);
            listener.onFeatureBlocked(featureBlockedEvent);
        });

        // The payload is ignored; the listener is only told that the event happened.
        socket.on("conference.meetingRoom.waitingElsewhere", args -> listener.onWaitingElseWhere());

        socket.on("conference.room.lockStatusChanged", args -> {
            Logger.log("WebRtc_calls", "ON_ROOM_LOCK_STATUS_CHANGED -> " + args[0].toString());
            ConferenceInfo data = parseResponse(ConferenceInfo.class, args);
            listener.onRoomLockStatusChanged(data);


        });

        socket.on("conference.room.newWaitingParticipant", args -> {
            Logger.log("WebRtc_calls", "ON_NEW_WAITING_PARTICIPANT -> " + args[0].toString());
            ConferenceWaitingData data = parseResponse(ConferenceWaitingData.class, args);
            listener.onNewWaitingParticipant(data);
        });

        // The four room acceptance and decline events share the ConferenceState2 model and differ
        // only in the listener method that receives it.
        socket.on("conference.room.participantAccepted", args -> {
            Logger.log("WebRtc_calls", "ON_PARTICIPANT_ACCEPTED -> " + args[0].toString());
            ConferenceState2 data = parseResponse(ConferenceState2.class, args);
            listener.onParticipantAccepted(data);
        });

        socket.on("conference.room.accepted", args -> {
            Logger.log("WebRtc_calls", "ON_ROOM_ACCEPTED -> " + args[0].toString());
            ConferenceState2 data = parseResponse(ConferenceState2.class, args);
            listener.onRoomAccepted(data);
        });

        socket.on("conference.room.participantDeclined", args -> {
            Logger.log("WebRtc_calls", "ON_PARTICIPANT_DECLINED -> " + args[0].toString());
            ConferenceState2 data = parseResponse(ConferenceState2.class, args);
            listener.onParticipantDeclined(data);
        });

        socket.on("conference.room.declined", args -> {
            Logger.log("WebRtc_calls", "ON_ROOM_DECLINED -> " + args[0].toString());
            ConferenceState2 data = parseResponse(ConferenceState2.class, args);
            listener.onRoomDeclined(data);
        });

        socket.on("conference.room.waitingParticipantLeft", args -> {
            Logger.log("WebRtc_calls", "ON_WAITING_PARTICIPANT_LEFT -> " + args[0].toString());
            ConferenceWaitingData data = parseResponse(ConferenceWaitingData.class, args);
            listener.onWaitingParticipantLeft(data);
        });

        // The owner-left and conference-ended events reach the listener with no in-call check.
        socket.on("conference.ownerLeft", args -> {
            Logger.log("WebRtc_calls", "ON_OWNER_LEFT -> " + args[0].toString());
            OwnerLeftModel data = parseResponse(OwnerLeftModel.class, args);
            listener.onOwnerLeft(data);
        });

        socket.on("conference.ended", args -> {
            Logger.log("WebRtc_calls", "ON_CONFERENCE_ENDED -> " + args[0].toString());
            ConferenceEndedEvent endedEvent = parseResponse(ConferenceEndedEvent.class, args);
            listener.onConferenceEnded(endedEvent);
        });

        socket.on("conversation.pinStatusChanged", args -> {
            Logger.log("Chat_SocketIO", "ON_PIN_STATUS_CHANGED -> " + args[0].toString());
            ConversationSettings conversationSettings = parseResponse(ConversationSettings.class, args);
            listener.onConversationPinChanged(conversationSettings);
        });

        socket.on("conversation.videoConverted", args -> {
            Logger.log("Chat_SocketIO", "ON_VIDEO_CONVERTED -> " + args[0].toString());
            VideoConvertedEvent endedEvent = parseResponse(VideoConvertedEvent.class, args);
        });

        socket.on("e2ee.newMail", args -> {
            Logger.log("Chat_SocketIO", "ON_END_TO_END_ENCRYPTION_NEW_MAIL -> " + args[0].toString());
            NewMailEvent endedEvent = parseResponse(NewMailEvent.class, args);
            // Forwarded as a NewMailEvent with no in-call check.
            listener.onNewEndToEndEncryptionMail(endedEvent);
        });


    }

    /**
     * Connection-level handlers. Only connect marks the app logged in. disconnect, error,
     * connecting, connect_error and connect_timeout all mark it logged out and post a false
     * ConnectionStateEvent.
     */
    public final void registerConnectionListeners() {
        socket.on("connect", args -> {
            Logger.log("WebRtc_calls", "event_connect, socketId");
            // On each connect, authorizes with a current token, stores the socket id, stops any
            // pending reset timer, marks the app logged in, notifies EventBus and the listener,
            // and resyncs conversations. authorizeClient waits for the token, so the steps after
            // this line run before authorization is sent.
            authorizeClient();
            // Stored in the preferences from the new socket; the socketId field keeps the previous
            // id until authorizeClient's token arrives.
            SessionPreferences.setLastSocketId(socket.id());
            // A connect within 20 seconds of a disconnect during a call cancels the call reset.
            cancelReconnectTimer();
            ChatApplication.getInstance().setLoggedIn(true);
            EventBus.getDefault().post(new ConnectionStateEvent(true));
            listener.onMyClientConnected();
            // Runs on every connect, so conversation state is fetched again after each reconnect.
            syncConversations();
        });

        socket.on("disconnect", args -> {
            Logger.log("WebRtc_calls", "event_disconnect");
            // The reason is handled first, so a server-initiated disconnect starts a manual
            // connect before the call state is checked.
            onDisconnectReason(args);
            // During a call, the listener is told and the 20-second reset timer starts. Outside a
            // call, any pending timer is cancelled and the reconnecting flag is cleared.
            if (CallManager2.getInstance().areWeInCall()) {
                listener.onMyClientDisconnected();
                startReconnectTimer();
            } else {
                cancelReconnectTimer();
                reconnecting = false;
            }
            ChatApplication.getInstance().setLoggedIn(false);
            EventBus.getDefault().post(new ConnectionStateEvent(false));
        });

        socket.on("error", args -> {
            Logger.log("WebRtc_calls", "event_error"+args[0].toString());
            ChatApplication.getInstance().setLoggedIn(false);
            EventBus.getDefault().post(new ConnectionStateEvent(false));
        });
        socket.on("connecting", args -> {
            Logger.log("WebRtc_calls", "event_connecting");
            ChatApplication.getInstance().setLoggedIn(false);
            EventBus.getDefault().post(new ConnectionStateEvent(false));
        });

        socket.on("connect_error", args -> {
            Logger.log("WebRtc_calls", "event_connect_error " + args[0].toString());
            ChatApplication.getInstance().setLoggedIn(false);
            EventBus.getDefault().post(new ConnectionStateEvent(false));
        });

        socket.on("connect_timeout", args -> {
            Logger.log("WebRtc_calls", "event_connect_timeout");
            ChatApplication.getInstance().setLoggedIn(false);
            EventBus.getDefault().post(new ConnectionStateEvent(false));
        });
    }

    /**
     * Has no effect when no timer was ever started or the timer already fired: null is skipped,
     * and disposing an already disposed timer does nothing.
     */
    public final void cancelReconnectTimer() {
        if (reconnectTimer != null) {
            reconnectTimer.dispose();
        }
    }

    /**
     * Receives ICE state changes posted on EventBus; the constructor registers this instance.
     * CONNECTED clears reconnecting. DISCONNECTED sets it only when the socket is down too. Other
     * states leave the flag as it is.
     */
    @Subscribe
    public void onEvent(IceStateChangedEvent event) {
        Logger.log("WebRtc_calls", "new Ice state " + event.getIceConnectionState());
        if (event.getIceConnectionState().equals(PeerConnection.IceConnectionState.CONNECTED)) {
            reconnecting = false;
        } else if (event.getIceConnectionState().equals(PeerConnection.IceConnectionState.DISCONNECTED) && !socket.connected()) {
            Logger.log("WebRtc_calls", "socket  disconnected");
            reconnecting = true;
        }
    }

    @Override
    public void leaveWaitingRoom() {
        // Reports the waiting-room exit to ChatApplication, then emits conference.room.leave with
        // no payload.
        ChatApplication.getInstance().joinChannel(EventSection.Call, SignalingEvent.removeFromWaitingInCallRoom);
        emitEvent("conference.room.leave");
    }

    /**
     * Deserializes the string form of the first argument into clazz. Every parser here reads only
     * args[0], so further arguments are ignored, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static <T> T parseResponse(Class<T> clazz, Object... objects) {
        return new Gson().fromJson(objects[0].toString(), clazz);
    }

    public final void onDisconnectReason(Object[] args) {
        // Null or empty arguments are ignored, and only the server-disconnect reason leads to a
        // manual connect.
        if (args != null) {
            if (args.length > 0) {
                // Both sides are trimmed before the comparison, so whitespace around either reason
                // string does not prevent a match.
                String reason = args[0].toString().trim();
                Logger.log("WebRtc_calls", reason);
                // The server closed the connection, so reconnect manually
                if (reason.equals(DisconnectReason.IO_SERVER_DISCONNECT.getReason().trim())) {
                    // Connects the same socket again instead of building a new one through
                    // connectSocket.
                    socket.connect();
                }
            }
        }
    }

    /**
     * Fetches the current token, then sends client.authorize with the previous socket id, the
     * negation of the in-call state, the token, and any pending conference participant id. The ack
     * triggers onSocketAuthorized. A token error is printed, and no authorization is sent.
     */
    @SuppressLint("CheckResult")
    public final void authorizeClient() {
        //Get the updated token
        MessengerTokenManager.getToken()
                .subscribe(token -> {
                    CallManager2 callManager = CallManager2.getInstance();
                    Logger.log("WebRtc_calls", "Current app: Messenger");
                    // socketId still holds the id from the previous authorization here; it is
                    // updated only after the emit below.
                    ClientInfo request = new ClientInfo(socketId, !callManager.areWeInCall(), token, conferenceParticipantId);
                    Logger.log("WebRtc_calls", "StoreClientInfo, new socketId: " + socket.id() + ", model: " + request.toString());
                    socket.emit("client.authorize", toJson(request), (Ack) objects -> {
                        onSocketAuthorized();
                    });
                    // Updated after the emit, so the next authorization sends this id as the
                    // previous one. Example: the first connect has id A and sends null; after a
                    // reconnect with id B, the request carries A.
                    socketId = socket.id();
                    // Recording the token here keeps updateAccessToken from sending a refresh for
                    // the token that was just authorized.
                    accessToken = token;
                    // Cleared so that the participant id goes out with one authorization only.
                    conferenceParticipantId = null;
                }, Throwable::printStackTrace);
    }

    /**
     * Emits directly on the socket without fetching a token first; the ack is only logged.
     */
    public final void refreshAccessToken(String token) {
        RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(token);
        socket.emit("client.refreshToken", toJson(refreshTokenRequest), (Ack) objects -> {
            Logger.log("MessengerTokenManager", "Ack for refreshAccessToken event in socket.io");
        });
    }

    /**
     * In-call state comes from CallManager2; this client keeps none of its own.
     */
    public final boolean isInCall() {
        return CallManager2.getInstance().areWeInCall();
    }

    @Override public void subscribeHello(HelloSubscribeRequest getConferenceRequest) {
        emitEvent("conference.helloDevice.subscribe", toJson(getConferenceRequest));
    }

    @Override public void inviteParticipants(ConferenceInfo2 info) {
        // Outgoing call requests like this one report their SignalingEvent to ChatApplication
        // through leaveChannel before emitting.
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.callMembers);
        emitEvent("conference.inviteParticipants", toJson(info));
    }

    @Override public void declineCall(ParticipantCallInfo info) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.declineCall);
        emitEvent("conference.decline", toJson(info));
    }

    @Override public void endCall(EndCallRequest endCallRequest) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.endCall);
        emitEvent("conference.leave", toJson(endCallRequest));
    }

    @Override public void unsubscribeHello(GetConferenceRequest getConferenceRequest) {
        emitEvent("conference.helloDevice.unsubscribe", toJson(getConferenceRequest));
    }

    @Override public BehaviorSubject<String> getLogSubject() {
        return logSubject;
    }

    @Override
    public void sendAnswer(String peerId, SessionDescription sessionDescription, boolean isIceRestart) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.sendAnswer);
        // The payload comes from the current call model: its participant id, the call type as its
        // canonical int, and the conference id, plus the peer, the SDP and the ICE-restart flag.
        // Passing an Object[] makes it emitEvent's varargs array, so it is sent as one argument.
        int type = CallManager2.getInstance().getCallModel().getCallType().canonicalForm();
        Object[] payload = {toJson(new CallParams2(CallManager2.getInstance().getCallModel().getParticipantId(),
                peerId, sessionDescription, type, CallManager2.getInstance().getCallModel().getConferenceId(), isIceRestart))};
        emitEvent("conference.sendAnswer", payload);
    }

    @Override public void setConferenceParticipantId(String conferenceParticipantId) {
        Logger.log("WebRtc_calls", "setConferenceParticipantId " + conferenceParticipantId);
        this.conferenceParticipantId = conferenceParticipantId;
    }

    @Override
    public void sendSipAnswer(String phoneNumber, SessionDescription sessionDescription){
        emitEvent("conference.sip.sendAnswer", toJson(new SipSdpRequest(phoneNumber, new SipSessionDescription(sessionDescription))));
    }

    @Override public void startBroadcastOnHello(StopBroadcastRequest broadcastRequest) {
        emitEvent("liveBroadcast.helloDevice.start", toJson(broadcastRequest));
    }

    @Override public void startMotionDetection(HelloDeviceRequest request) {
        emitEvent("helloDevice.startMotionDetection", toJson(request));
    }

    @Override public void transferCallToHello(TransferCallModel request) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.transferCallToHello);
        emitEvent("conference.helloDevice.transfer", toJson(request));
    }

    @Override
    public void startConference(CallModel callModel, CallCallback callback) {
        // Emits conference.start only after RtcConfigFactory reports that the config was created,
        // and only if a call is still in progress by then. The ack payload is parsed into CallInfo
        // for the callback. If creation fails or the call has ended, the callback is never called.
        RtcConfigFactory.createRtcConfig(created -> {
            if (!created || !isInCall()) return;
            emitEvent("conference.start", new Object[]{toJson(callModel), (Ack) args -> {
                Logger.log("WebRtc_calls", "startConference: got callBack " + args[0]);
                callback.onResult(parseResponse(CallInfo.class, args));
            }});
        });
        // Runs as soon as the config request starts, before the emit and whatever its outcome.
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.call);
    }

    @Override
    public void callOnHello(CallModel callModel, CallCallback callback) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.callHelloDevice);
        // Emits conference.start directly, without building an RTC config; the callback receives
        // null once the server acks.
        emitEvent("conference.start", new Object[]{toJson(callModel),
                (Ack) args -> callback.onResult(null)});
    }

    @Override public void removeMemberFromCall(RemoveMemberRequest removeParticipantRequest) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.removeMemberFromCall);
        emitEvent("conference.removeParticipant", toJson(removeParticipantRequest));
    }

    @Override public void getConferenceStatus(ConferenceIdentifier eventInfo, ConferenceStatusCallback callback) {
        // The server's reply arrives in the ack and is parsed into ConferenceStatusResponse for
        // the callback.
        emitEvent("conference.getStatus", toJson(eventInfo), (Ack) args -> {
            Logger.log("WebRtc_calls", "GET_CONFERENCE_STATUS: got callBack " + args[0]);
            callback.onResult(parseResponse(ConferenceStatusResponse.class, args));
        });
    }

    @Override public void toggleStreams(HelloStreamToggle streamToggleInfo) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.toggleCall);
        // Emits directly on the socket instead of through emitEvent, so no token is fetched and
        // the emit happens on the caller's thread.
        socket.emit("conference.toggleStreams", toJson(streamToggleInfo));
    }

    @Override public void acceptParticipant(WaitingParticipantInfo info) {
        emitEvent("conference.room.acceptParticipant", toJson(info));
    }

    public final void updateAccessToken(String accessToken) {
        // Emits client.refreshToken only when the token differs from the last one sent. Example:
        // with accessToken a, a call with a does nothing, while a call with b emits the refresh
        // and stores b. A null argument throws, because equals is called on it.
        if (!accessToken.equals(this.accessToken)) {
            refreshAccessToken(accessToken);
            this.accessToken = accessToken;
        }
    }

    @Override
    public void getConferenceStatusByConversation(CallParams request) {
        // The result goes to no callback; it is posted on EventBus as CallDetails, paired with the
        // call type from the request.
        emitEvent("conference.getStatusByConversationId", new Object[]{toJson(request.getGetConfInfo()), (Ack) args -> {
            Logger.log("WebRtc_calls", "GET_CONFERENCE_STATUS_BY_CONVERSATION_ID: got callBack " + args[0]);
            ConferenceStatusResponse result = parseResponse(ConferenceStatusResponse.class, args);
            EventBus.getDefault().post(new CallDetails(result, request.getCallType()));
        }});
    }

    /**
     * Disconnects and closes the socket and disposes pending syncs. The CompositeDisposable is
     * disposed, not cleared, so a syncConversations started afterwards is disposed as soon as it
     * is added.
     */
    @Override
    public void destroySocket() {
        Logger.log("WebRtc_calls", "destroy socket instance");
        socket.disconnect();
        socket.close();

        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void getWaitingParticipants(ConferenceRoomEntity conferenceRoom, ResultCallback callback) {
        emitEvent("conference.room.getWaitingParticipants", new Object[]{toJson(conferenceRoom), (Ack) objects -> {
            Logger.log("WebRtc_calls", "GET_CALL_ROOM_MEMBERS: got callBack " + objects[0]);
            // The ack payload is parsed into ConferenceParticipants for the callback.
            callback.onResult(parseResponse(ConferenceParticipants.class, objects));
        }});
    }

    @Override public void sendIceCandidate(IceCandidateEvent iceCandidate) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.iceCandidate);
        emitEvent("conference.sendIceCandidate", toJson(iceCandidate));
    }

    @Override public void joinConference(ConferenceJoinRequest joinConfRequest, EventListener eventListener) {

        // Like startConference, this emits only after the RTC config is created, but without
        // checking the call state again. A null ack payload means no active call and goes to
        // listener.onCallNotActive. Otherwise the returned model becomes the current call model
        // unless the participant is locked, and eventListener receives the model in both cases.
        RtcConfigFactory.createRtcConfig(created -> {
            if (!created) return;
            emitEvent("conference.join", new Object[]{toJson(joinConfRequest),
                    (Ack) args -> {
                        Logger.log("WebRtc_calls", "conference.join callBack " + args[0]);
                        if (args[0] == null) {
                            listener.onCallNotActive();
                        } else {
                            CallModel callModel = parseResponse(CallModel.class, args);
                            if (!callModel.isLockedParticipant()) {
                                CallManager2.getInstance().setCallModel(callModel);
                            }
                            eventListener.onEvent(callModel);
                        }
                    }});
        });
        // Checked when joinConference is called, not when the server replies.
        if (CallManager2.getInstance().areWeInCall()) {
            ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.answerCall);
        }
    }


    @Override public void leaveHelloConference(EndCallRequest request) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.endCall);
        emitEvent("conference.helloDevice.leave", toJson(request));
    }

    @Override public void getHelloStates(HelloStatesRequest model, Ack ack) {
        // The caller's Ack is forwarded as the last argument, which Socket.IO uses as the
        // acknowledgment callback.
        emitEvent("conference.helloDevice.getStates", toJson(model), ack);
    }

    @Override public void getHello(GetConferenceRequest model, Ack ack) {
        emitEvent("conference.helloDevice.get", toJson(model), ack);
    }

    @Override public void startHello(CallState model, Ack ack) {
        emitEvent("conference.helloDevice.start", toJson(model), ack);
    }

    @Override public void inviteHelloParticipants(ConferenceInfo2 info) {
        emitEvent("conference.helloDevice.inviteParticipants", toJson(info));
    }

    @Override public void sendOffer(String peerID, SessionDescription session, boolean iceRestart) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.sendOffer);
        // Builds the same payload as sendAnswer from the current call model, so a call model must
        // be set before an offer is sent.
        int callType = CallManager2.getInstance().getCallModel().getCallType().canonicalForm();
        Object[] args = {toJson(new CallParams2(CallManager2.getInstance().getCallModel().getParticipantId(), peerID, session,
                callType, CallManager2.getInstance().getCallModel().getConferenceId(), iceRestart))};
        emitEvent("conference.sendOffer", args);
    }

    @Override
    public void sendSipOffer(String phoneNumber, SessionDescription sessionDescription) {
        // SIP offers and answers carry the phone number and a SipSessionDescription wrapping the
        // SDP, not the call model fields.
        emitEvent("conference.sip.sendOffer", toJson(new SipSdpRequest(phoneNumber, new SipSessionDescription(sessionDescription))));
    }

    @Override public void notAnswering(ParticipantCallInfo notAnsweringInfo) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.notAnswering);
        emitEvent("conference.notAnswering", toJson(notAnsweringInfo));
    }

    @Override public void removeHello(RemoveHelloRequest model) {
        emitEvent("helloDevice.remove", toJson(model));
    }

    @Override public void stopBroadcastOnHello(StopBroadcastRequest broadcastRequest) {
        emitEvent("liveBroadcast.helloDevice.stop", toJson(broadcastRequest));
    }

    @Override public void stopMotionDetection(HelloDeviceRequest request) {
        emitEvent("helloDevice.stopMotionDetection", toJson(request));
    }

    @Override public void toggleMyStreamsOnHello(HelloStreamToggle info) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.toggleMyStreamsOnHello);
        emitEvent("conference.helloDevice.toggleMyStreams", toJson(info));
    }

    @Override public void transferBackToMaster(TransferCallModel request) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.transferCallToMaster);
        emitEvent("conference.helloDevice.transferBack", toJson(request));
    }

    @Override public void removeHelloParticipant(RemoveMemberRequest request) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.removeMemberFromCall);
        emitEvent("conference.helloDevice.removeParticipant", toJson(request));
    }

    @Override public void sendHelloCommand(HelloCommandEvent event) {
        emitEvent("helloDevice.sendCommand", toJson(event));
    }

    @Override public void generateRoomLink(GenerateRoomLinkRequest request, Ack ack) {
        emitEvent("conference.generateRoomLink", toJson(request), ack);
    }

    @Override public void updateHelloName(UpdateHelloNameRequest request) {
        emitEvent("helloDevice.updateName", toJson(request));
    }

    @Override public void changeHelloWifi(WifiChangeRequest request) {
        // The ack decides the next step: when the response asks for it, the listener is told to
        // change the device Wi-Fi through a QR code, using the original request.
        emitEvent("helloDevice.changeWifi", toJson(request), (Ack) args -> {
            WifiChangeResponse response = parseResponse(WifiChangeResponse.class, args);
            if (response.shouldShowQrCodView())
                listener.onChangeHelloWifiViaQrCode(request);
        });
    }

    @Override public void insertUsers(HelloUsersPayload request, HelloDeviceModel helloDeviceModel) {
        // Users are inserted first. Only after the server acks are the features pushed with
        // updateUsersFeatures, and only when a device model was given.
        emitEvent("helloDevice.insertUsers", toJson(request), (Ack) args -> {
            if (helloDeviceModel != null){
                updateUsersFeatures(helloDeviceModel);
            }

            Logger.log("WebRtc_calls" , "addUsersToHello ACK");
        });
    }

    @Override public void removeHelloUser(RemoveUserRequest request, Ack ack) {
        emitEvent("helloDevice.removeUser", toJson(request), ack);
    }

    @Override public void setupAlexa(SetupAlexaRequest request) {
        emitEvent("helloDevice.setupAlexa", toJson(request));
    }

    @Override public void switchToMultiparty(SwitchToMultipartyRequest request, CallCallback callback) {
        ChatApplication.getInstance().leaveChannel(EventSection.Call, SignalingEvent.transferCallToGroup);
        // The callback receives null once the server acks; no result is parsed.
        emitEvent("conference.switchToMultiparty", new Object[]{toJson(request), (Ack) args -> callback.onResult(null)});
    }

    @Override public void changeRoomLockStatus(ConferenceInfo request) {
        emitEvent("conference.room.changeLockStatus", toJson(request));
    }

    @Override public void joinRoom(DirectoryPerson person, Ack ack) {
        // The call model is set from the person first. conference.room.join is emitted with the
        // caller's Ack once the config exists and a call is in progress.
        // ChatApplication.joinChannel runs right away, before that emit.
        CallManager2.getInstance().setCallModel(CallModel.mapFrom(person));
        RtcConfigFactory.createRtcConfig(rtcConfigCreated -> {
            if (rtcConfigCreated && isInCall()) {
                emitEvent("conference.room.join", toJson(person), ack);
            }
        });
        ChatApplication.getInstance().joinChannel(EventSection.Call, SignalingEvent.joinGroup);
    }

    @Override
    public void setTyping(TypingMessage typingMessage) {
        emitEvent("conversation.setTyping", toJson(typingMessage));
    }

    @Override public void logOutFromAlexa(GetConferenceRequest request) {
        emitEvent("helloDevice.logOutFromAlexa", toJson(request));
    }

    @Override public void updateWhitelist(WhitelistUpdateRequest request, Ack ack) {
        emitEvent("helloDevice.updateWhitelist", toJson(request), ack);
    }

    @Override
    public void updateUsersFeatures(HelloDeviceModel helloDeviceModel) {
        emitEvent("helloDevice.updateUsersFeatures", toJson(helloDeviceModel));
    }

    @Override
    public void switchHelloMode(SwitchHelloMode request) {
        emitEvent("helloDevice.switchMode", toJson(request));
    }

    @Override
    public void loginWithQrCode(LoginFromPhoneEvent event) {
        emitEvent("client.loginWithQRCode", toJson(event));
    }

    @Override
    public void declineParticipant(ParticipantCallInfo waitingParticipantInfo) {
        emitEvent("conference.room.declineParticipant", toJson(waitingParticipantInfo));
    }

    @Override
    public void setE2eeDeviceId(HashMap<String, Integer> clientId) {
        // Gson serializes the map as a JSON object whose keys are the map's keys.
        emitEvent("client.setE2eeDeviceId", toJson(clientId));
    }

    /**
     * The common emit path. Each use waits for a token, passes it to updateAccessToken, logs the
     * first argument and emits. An Ack placed last in args becomes the acknowledgment callback. A
     * token error is printed, and the event is not sent.
     */
    @SuppressLint("CheckResult") public final void emitEvent(String event, Object... args) {
        MessengerTokenManager.getToken()
                .subscribe(token -> {
                    // Runs before the emit, so a changed token's client.refreshToken goes out on
                    // the socket ahead of this event.
                    updateAccessToken(token);
                    Logger.log("WebRtc_calls", new StringBuilder().append(" Emitting event ")
                            .append(event)
                            .append(args.length > 0 ? " with args: " + args[0] : "")
                            .toString());
                    socket.emit(event, args);
                }, Throwable::printStackTrace);
    }

    public final void runOnMainThread(Runnable runnable) {
        // Posts to the main looper through a new Handler on each call; the runnable runs later,
        // not inline, even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Round-trips the object through Gson's JSON string into an org.json JSONObject, the form the
     * socket sends. Returns null when the Gson output is not a JSON object, such as a serialized
     * string or array, because JSONObject then throws JSONException.
     */
    public static JSONObject toJson(Object object) {
        JSONObject json = null;
        try {
            json = new JSONObject(new Gson().toJson(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Works like parseResponse, but uses a Gson with DateTypeAdapter registered for Date fields; a
     * new Gson is built on each call.
     */
    public static <T> T parseWithDates(Class<T> clazz, Object... data){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        Gson gson = builder.create();
        return gson.fromJson(data[0].toString(), clazz);
    }
}

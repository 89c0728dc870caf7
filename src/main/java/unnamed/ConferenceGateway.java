/*
 * Interface of the signalling connection for calls. It covers the socket lifecycle, client
 * identity, starting, joining and inviting to conferences, WebRTC and SIP offer, answer and ICE
 * exchange, waiting-room control, and HELLO device commands. Replies reach the caller through a
 * CallCallback, ConferenceStatusCallback, ResultCallback, EventListener or socket.io Ack argument.
 * Methods with none of these return nothing to the caller through this interface. The six default
 * methods forward their arguments unchanged to an abstract method, so an implementer writes only
 * the abstract form.
 */
package unnamed;

import java.util.HashMap;

import io.reactivex.subjects.BehaviorSubject;
import io.socket.client.Ack;
import org.webrtc.SessionDescription;

/**
 * The signalling connection as the call code sees it (ChatApplication.callManager,
 * CallManager.connectionService); ConferenceSocketClient implements it over socket.io. The
 * default methods are the names CallManager uses for requests the client offers under another
 * name.
 */
public interface ConferenceGateway {

    void connectSocket();
    void resetReconnecting();
    boolean isConnected();
    void destroySocket();
    /**
     * A BehaviorSubject gives each new subscriber the latest value first, then every later one.
     */
    BehaviorSubject<String> getLogSubject();
    void setConferenceParticipantId(String conferenceParticipantId);
    void setE2eeDeviceId(HashMap<String, Integer> clientId);

    void startConference(CallModel callModel, CallCallback callback);
    void callOnHello(CallModel callModel, CallCallback callback);
    void joinConference(ConferenceJoinRequest joinConfRequest, EventListener eventListener);
    /**
     * joinRoom replies through a socket.io Ack, while joinConference replies through an
     * EventListener, so their results are handled differently.
     */
    void joinRoom(DirectoryPerson person, Ack ack);
    void switchToMultiparty(SwitchToMultipartyRequest request, CallCallback callback);
    void getConferenceStatus(ConferenceIdentifier eventInfo, ConferenceStatusCallback callback);
    /**
     * Unlike getConferenceStatus, this takes no callback, so its result cannot come back through
     * this call.
     */
    void getConferenceStatusByConversation(CallParams request);
    void generateRoomLink(GenerateRoomLinkRequest request, Ack ack);
    void inviteParticipants(ConferenceInfo2 info);
    void inviteHelloParticipants(ConferenceInfo2 info);
    void declineCall(ParticipantCallInfo info);
    void notAnswering(ParticipantCallInfo notAnsweringInfo);
    void endCall(EndCallRequest endCallRequest);
    void leaveHelloConference(EndCallRequest request);
    /**
     * WebRTC offers and answers are addressed by peer id. The SIP variants are addressed by phone
     * number and carry no ICE-restart flag.
     */
    void sendOffer(String peerID, SessionDescription session, boolean iceRestart);
    void sendAnswer(String peerId, SessionDescription sessionDescription, boolean isIceRestart);
    void sendSipOffer(String phoneNumber, SessionDescription sessionDescription);
    void sendSipAnswer(String phoneNumber, SessionDescription sessionDescription);
    void sendIceCandidate(IceCandidateEvent iceCandidate);
    void toggleStreams(HelloStreamToggle streamToggleInfo);
    /**
     * removeHelloParticipant takes the same RemoveMemberRequest type.
     */
    void removeMemberFromCall(RemoveMemberRequest removeParticipantRequest);

    void leaveWaitingRoom();
    void getWaitingParticipants(ConferenceRoomEntity conferenceRoom, ResultCallback callback);
    void acceptParticipant(WaitingParticipantInfo info);
    void declineParticipant(ParticipantCallInfo waitingParticipantInfo);
    void changeRoomLockStatus(ConferenceInfo request);

    void subscribeHello(HelloSubscribeRequest getConferenceRequest);
    void unsubscribeHello(GetConferenceRequest getConferenceRequest);
    void getHello(GetConferenceRequest model, Ack ack);
    void getHelloStates(HelloStatesRequest model, Ack ack);
    void startHello(CallState model, Ack ack);
    void sendHelloCommand(HelloCommandEvent event);
    void transferCallToHello(TransferCallModel request);
    void transferBackToMaster(TransferCallModel request);
    void toggleMyStreamsOnHello(HelloStreamToggle info);
    void removeHelloParticipant(RemoveMemberRequest request);
    void removeHello(RemoveHelloRequest model);
    void updateHelloName(UpdateHelloNameRequest request);
    void changeHelloWifi(WifiChangeRequest request);
    void insertUsers(HelloUsersPayload request, HelloDeviceModel helloDeviceModel);
    void removeHelloUser(RemoveUserRequest request, Ack ack);
    void updateUsersFeatures(HelloDeviceModel helloDeviceModel);
    void updateWhitelist(WhitelistUpdateRequest request, Ack ack);
    void switchHelloMode(SwitchHelloMode request);
    void setupAlexa(SetupAlexaRequest request);
    void logOutFromAlexa(GetConferenceRequest request);
    void loginWithQrCode(LoginFromPhoneEvent event);
    void startBroadcastOnHello(StopBroadcastRequest broadcastRequest);
    void stopBroadcastOnHello(StopBroadcastRequest broadcastRequest);
    void startMotionDetection(HelloDeviceRequest request);
    void stopMotionDetection(HelloDeviceRequest request);
    void setTyping(TypingMessage typingMessage);

    /**
     * Overriding a default in an implementation would make its two names behave differently. Keep
     * the behaviour in the abstract method so that both stay identical.
     */
    default void disconnect() {
        destroySocket();
    }

    default void resetConference() {
        resetReconnecting();
    }

    default void registerE2eeDevice(HashMap<String, Integer> clientId) {
        setE2eeDeviceId(clientId);
    }

    /**
     * Callers of either name get the same ConferenceStatusResponse through the same callback.
     */
    default void getConferenceInfo(ConferenceIdentifier conference, ConferenceStatusCallback callback) {
        getConferenceStatus(conference, callback);
    }

    default void startConferenceOnHello(CallState model, Ack ack) {
        startHello(model, ack);
    }

    default void updateHelloWhitelist(WhitelistUpdateRequest request, Ack ack) {
        updateWhitelist(request, ack);
    }
}

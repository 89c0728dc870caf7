/*
 * Declares the callbacks through which parsed signalling events reach their handler. There is one
 * method per event kind, and each takes that event's parsed payload or no argument. They cover
 * call setup and media negotiation (SDP offers and answers, ICE candidates, SIP sessions),
 * conference and waiting-room membership, call transfers, conversation and message updates, user
 * presence, blocking, and the socket client's own connect and disconnect. The interface fixes no
 * order between callbacks, so an implementer must handle each one when it arrives.
 */
package unnamed;

import com.elrelix.chat_implementation.models.e2ee.response.NewMailEvent;
import com.elrelix.models.Broadcast;

import java.util.List;

/**
 * Receiver of the signalling socket's events (ConferenceSocketClient parses each socket.io
 * event and hands it here); CallManager implements it.
 */
public interface CallEventListener {

    /**
     * This and onContactBlockStatusChanged both take BlockStatusEvent, so the caller's choice of
     * method, not the payload, decides which handling runs.
     */
    void onBlockStatusChanged(BlockStatusEvent blockStatusEvent);
    void onBlockedFeaturesUpdated(BlockedFeaturesEvent blockedFeaturesEvent);
    void onBroadcastStateUpdate(Broadcast broadcast);
    void onCallAnsweredElsewhere(ConferenceIdentifier conferenceIdentifier);
    /**
     * Methods without a parameter, such as this one, onMyClientConnected, onRemovedFromCall and
     * onTransferDone, carry no payload; the call itself is the signal.
     */
    void onCallNotActive();
    void onCallStoppedByInitiator(ConferenceEndRequest conference);
    void onCallTransferedToGroupCall(ConferenceTransferEvent conferenceTransferEvent);
    void onCallTransferredToAnotherClient(ConferenceIdentifier conferenceIdentifier);
    void onChangeHelloWifiViaQrCode(WifiChangeRequest wifiChangeRequest);
    void onConferenceEnded(ConferenceEndedEvent conferenceEndedEvent);
    void onConferenceOnHelloStreamToggled(HelloStreamToggle helloStreamToggle);
    void onConferenceStartedOnHello(CallModel callModel);
    void onConferenceStatusChanged(ConferenceStatusResponse.ConferenceStatusUpdate conferenceStatusUpdate);
    void onConnectionStatusChanged(UserStatusEvent statusEvent);
    void onContactBlockStatusChanged(BlockStatusEvent blockStatusEvent);
    void onConversationPinChanged(ConversationSettings conversationSettings);
    void onDeclinedCall(UserNotAnsweringEvent declinedCallEvent);
    void onFeatureBlocked(FeatureBlockedEvent featureBlockedEvent);
    void onHelloBusy(HelloBusyEvent helloErrorModel);
    void onHelloOffline(HelloOfflineEvent helloErrorModel);
    void onHistoryCleared(String conversationId);
    void onIceCandidateReceived(IceCandidateEvent iceCandidateEvent);
    void onIncomingCall(CallModel callModel);
    void onInitDone(ConferenceIdentifier conferenceIdentifier);
    void onLastActivityUpdated(ConversationActivityState conversationActivityState);
    void onMaximumNumberOfMembersReached(String conferenceId);
    void onMemberConnectedInCallWithHello(Member2 member2);
    void onMemberRemovedFromCall(RemoveMemberRequest removeMemberRequest);
    void onMembersAdded(ConversationDraft conversationDraft);
    void onMembersRemoved(ConversationContent conversationContent);
    void onMessageDeleted(DeleteMessageRequest deleteMessageRequest);
    void onMuteEndDateChanged(ConversationMuteSettings conversationMuteSettings);
    void onMyClientConnected();
    void onMyClientDisconnected();
    void onNameChanged(ConversationInfo conversationInfo);
    void onNewConferenceId(String conferenceId);
    void onNewConversation(String s);
    void onNewEndToEndEncryptionMail(NewMailEvent newMailEvent);
    void onNewEvent(ConversationEventHolder conversationEventHolder);
    void onNewMessage(ConversationMessage conversationMessage);
    void onNewParticipant(NewParticipantEvent newParticipantEvent);
    /**
     * Joining and leaving the waiting list both arrive as ConferenceWaitingData, and only the
     * method called tells them apart.
     */
    void onNewWaitingParticipant(ConferenceWaitingData conferenceState);
    void onOwnerLeft(OwnerLeftModel ownerLeftModel);
    /**
     * Decisions on a single participant and on a whole room (onRoomAccepted, onRoomDeclined) all
     * arrive as ConferenceState2, so only the method called tells them apart.
     */
    void onParticipantAccepted(ConferenceState2 conferenceState);
    void onParticipantDeclined(ConferenceState2 conferenceState);
    void onParticipantLeft(ParticipantLeftEvent participantLeftEvent);
    void onPictureChanged(PictureUpdateEvent pictureChangedEvent);
    /**
     * Offers and answers arrive as CallParams2, whose fromUserId holds the sender's participantId;
     * the SIP variants below use SipSdpEvent instead.
     */
    void onReceivedAnswer(CallParams2 callParams2);
    void onReceivedOffer(CallParams2 callParams2);
    void onReceivedSipAnswer(SipSdpEvent event);
    void onReceivedSipOffer(SipSdpEvent event);
    void onRemoveScreensharingPeer(RemoveScreenSharingPeerModel removeScreenSharingPeerModel);
    void onRemovedFromCall();
    void onRemovedFromMembers(String s);
    void onRinging(ConferenceIdentifier conferenceIdentifier);
    void onRoomAccepted(ConferenceState2 conferenceState2);
    void onRoomDeclined(ConferenceState2 conferenceState2);
    void onRoomLockStatusChanged(ConferenceInfo conferenceInfo);
    void onSipParticipantStreamReady(SipParticipantStreamReadyModel model);
    void onSipSessionEnded(ConferenceIdentifier conferenceIdentifier);
    void onSynchronizeCallDuration(SynchronizeDurationEvent event);
    void onTransferDone();
    void onTransferFailed(TransferFailedEvent transferFailedEvent);
    void onTransferredCallFailed(ConferenceIdentifier conferenceIdentifier);
    void onTyping(TypingMessage typingMessage);
    void onUnreadMessagesCountChanged(ConversationSummary conversationSummary);
    void onUpdateCallMembers(CallMembersUpdate callMembersUpdate);
    void onUserBusy(ParticipantUnavailableEvent participantUnavailableEvent);
    void onUserNotAnswering(ParticipantCallInfo notAnsweringEvent);
    /**
     * This is overloaded with the UserPresenceEvent form below. Java picks the overload from the
     * argument's static type at compile time, so a ParticipantUnavailableEvent reaches this one
     * and a presence event reaches the other.
     */
    void onUserOffline(ParticipantUnavailableEvent participantUnavailableEvent);
    void onUserOffline(UserPresenceEvent userPresenceEvent);
    void onUserOnline(UserPresenceEvent userPresenceEvent);
    void onUserToggled(HelloStreamToggle helloStreamToggle);
    void onWaitingElseWhere();
    void onWaitingParticipantLeft(ConferenceWaitingData conferenceState);
    /**
     * Takes the users an offer should be sent to again; an empty list names no one.
     */
    void resendOffer(List<UserModel> userModels);
    void resetEverythingAfterLongDisconnection();
}

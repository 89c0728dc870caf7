/*
 * Call description that travels as JSON through Gson and also carries call state kept only on this
 * device. The static mapFrom overloads build a model from five sources: a conversation, a hello
 * device, a directory person, a call state or a pushed JSON object. Each one sets its own mix of
 * flags, random UUIDs and participants. callType is held as CallType's canonical int and is
 * converted on every get and set. Getters replace null fields with empty strings, empty lists or
 * an empty user model, while toString prints the raw fields.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.elrelix.chat_implementation.models.conversation.ConversationDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Call description exchanged as JSON under the SerializedName names. Fields without a SerializedName name,
 * some marked transient, hold local state such as ownership and the waiting count.
 */
public class CallModel {
    @SerializedName("conversationId")
    public String conversationId;
    @SerializedName("conferenceName")
    public String conferenceName;
    /**
     * Held as the int from CallType.canonicalForm, so the JSON carries the int; setCallType and
     * getCallType convert to and from CallType.
     */
    @SerializedName("callType")
    public int callType;
    @SerializedName("from")
    public UserModel from;
    @SerializedName("participantId")
    public String participantId;
    /**
     * Starts as an empty list. setParticipants ignores null, and getParticipants still substitutes
     * an empty list if the field ends up null.
     */
    @SerializedName("participants")
    public List<UserModel> participants = new ArrayList<>();
    // Unique identifier of call room
    @SerializedName("conferenceId")
    public String conferenceId;
    @SerializedName("conferenceLink")
    public String conferenceLink;
    @SerializedName("isMultiparty")
    public boolean isMultiparty;
    @SerializedName("isChat")
    public boolean isChat;
    //For meeting room
    @SerializedName("isMeetingRoom")
    public boolean isMeetingRoom;
    @SerializedName("isDirectToHello")
    public boolean isDirectToHello;
    @SerializedName("isActive")
    public boolean isActive;
    @SerializedName("isLocked")
    public boolean isLocked;
    @SerializedName("isLockedParticipant")
    public boolean isLockedParticipant;
    @SerializedName("isAutoAnswer")
    public boolean isAutoAnswer;
    @SerializedName("waitingParticipants")
    public List<UserModel> waitingParticipants;
    /**
     * Has no SerializedName and is not transient, so Gson writes it under its field name; it keeps
     * the connecting text until setCallStatus replaces it.
     */
    public String callStatus = "Connecting...";

    /**
     * Gson skips transient fields, so room ownership and the waiting count are never written to or
     * read from JSON.
     */
    public transient boolean isCallRoomOwner = false;
    //Used for get waiting participants count in room
    public transient int waitingParticipantsCount = 0;
    /**
     * Null until getSipParticipantId first generates and stores a UUID.
     */
    public String sipParticipantId = null;

    public CallModel() {

    }

    /**
     * Builds an outgoing chat call for a conversation. It is multiparty unless the conversation is
     * private, gets fresh random conferenceId and participantId values, and takes the sender from
     * the application's current user.
     */
    public static CallModel mapFrom(ConversationDetails conversation, CallType callType) {
        CallModel model = new CallModel();
        model.setConversationId(conversation.getId());
        model.setCallType(callType);
        model.setDirectToHello(false);
        model.setChat(true);
        model.setMultiparty(!conversation.isPrivateConversation());
        model.setConferenceName(conversation.getName());
        model.setLocked(false);
        model.setFrom(UserModel.Companion.mapFrom(ChatApplication.getInstance().getUserModel()));
        model.setConferenceId(UUID.randomUUID().toString());
        model.setParticipantId(UUID.randomUUID().toString());
        List<UserModel> participants = new ArrayList<>();
        // The contact becomes the only participant, and only when it is present with a positive
        // objectId; otherwise the list stays empty.
        if (conversation.getContact() != null && conversation.getContact().getObjectId() > 0) {
            participants.add(UserModel.Companion.mapFrom(conversation));
        }
        model.setParticipants(participants);
        return model;
    }

    /**
     * Builds a direct call to a hello device, marked as a meeting room. The link is the messenger
     * base URL plus "hello/", the device id and "/room", so id 7 gives base + "hello/7/room". The
     * call is multiparty for every call type except SecurityCam, and the lock flag copies the
     * device's conference lock.
     */
    public static CallModel mapFrom(HelloModel2 helloModel, CallType callType) {
        CallModel model = new CallModel();
        model.setDirectToHello(true);
        model.setConferenceName(helloModel.getName());
        model.setConversationId(helloModel.getCallId());
        model.setParticipantId(UUID.randomUUID().toString());
        model.setConferenceId(UUID.randomUUID().toString());
        model.setMultiparty(callType != CallType.SecurityCam);
        model.setMeetingRoom(true);
        model.setCallRoomOwner(false);
        model.setLocked(helloModel.isConferenceLocked());
        model.setConferenceLink(ChatApplication.getInstance().getMessengerBaseUrl() + "hello/" + helloModel.getId() + "/room");
        model.setCallType(callType);
        model.setChat(false);
        model.setFrom(UserModel.Companion.mapFrom(ChatApplication.getInstance().getUserModel()));
        List<UserModel> participants = new ArrayList<>();
        // The device becomes the single participant, typed HELLO_DEVICE and built from the hello
        // model's name and id.
        UserModel client = new UserModel(
                helloModel.getName(),
                null,
                null,
                helloModel.getId(),
                null,
                "",
                EntityType.HELLO_DEVICE
        );
        participants.add(client);
        model.setParticipants(participants);
        return model;
    }

    /**
     * Builds a meeting-room call for a directory entry. callType, conferenceId and from are never
     * set, so getCallType converts 0, getConferenceId returns an empty string and getFrom returns
     * the empty user model.
     */
    public static CallModel mapFrom(DirectoryPerson personItem) {
        CallModel model = new CallModel();
        model.setConversationId(personItem.getEntityId());
        model.setConferenceName("Video meeting room");
        model.setMultiparty(true);
        model.setParticipantId(UUID.randomUUID().toString());
        model.setChat(false);
        model.setCallRoomOwner(false);
        model.setMeetingRoom(true);
        model.setDirectToHello(false);
        return model;
    }

    /**
     * Builds a meeting-room call from a call state, with an empty conversationId. If the state's
     * participant list is null, setParticipants keeps the initial empty list.
     */
    public static CallModel mapFrom(CallState state) {
        CallModel callModel = new CallModel();
        callModel.setConversationId("");
        callModel.setConferenceName("HELLO meeting room");
        callModel.setMultiparty(true);
        callModel.setParticipantId(UUID.randomUUID().toString());
        callModel.setChat(false);
        callModel.setCallRoomOwner(false);
        callModel.setMeetingRoom(true);
        callModel.setDirectToHello(false);
        callModel.setParticipants(state.getParticipants());
        return callModel;
    }

    /**
     * Rebuilds a model from pushed JSON. The int call type goes through CallType.fromCanonicalForm
     * and then back through setCallType. Each pushed participant is mapped into a UserModel,
     * keeping their order. Fields it does not copy, such as the link and the active and
     * auto-answer flags, keep their defaults, and ownership is forced to false.
     */
    public static CallModel mapFrom(CallModelJson obj) {
        CallModel model = new CallModel();
        model.setConversationId(obj.getConversationId());
        model.setCallType(CallType.fromCanonicalForm(obj.getCallType()));
        model.setDirectToHello(obj.isDirectToHello());
        model.setChat(obj.isChat());
        model.setMultiparty(obj.isMultiparty());
        model.setConferenceName(obj.getConferenceName());
        model.setLocked(obj.isLocked());
        model.setFrom(UserModel.Companion.mapFrom(obj.getFrom()));
        model.setConferenceId(obj.getConferenceId());
        model.setParticipantId(obj.getParticipantId());
        model.setCallRoomOwner(false);
        model.setMeetingRoom(obj.isMeetingRoom());
        List<UserModel> modelList = new ArrayList<>();
        for (UserModelFromPush userModel : obj.getParticipants()) {
            modelList.add(UserModel.Companion.mapFrom(userModel));
        }
        model.setParticipants(modelList);
        return model;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public CallType getCallType() {
        return CallType.fromCanonicalForm(callType);
    }

    /**
     * A null id becomes an empty string, so callers never receive null here.
     */
    public String getConferenceId() {
        return conferenceId == null ? "" : conferenceId;
    }

    public String getConferenceLink() {
        return conferenceLink;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either one yields an empty string.
     */
    public String getConferenceName() {
        return TextUtils.isEmpty(conferenceName) ? "" : conferenceName;
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * A null sender is replaced by UserModel's empty user model instead of being returned.
     */
    public UserModel getFrom() {
        return from == null ? UserModel.Companion.emptyUserModel() : from;
    }

    /**
     * Reads the objectId of the first participant, or -1 when the list is empty. It depends on the
     * device being first in the list, and the hello-device factory makes it the only entry.
     */
    public int getHelloDeviceId() {
        int deviceId = -1;
        if (getParticipants().size() > 0) {
            UserModel model = getParticipants().get(0);
            deviceId = model.getObjectId();
        }
        return deviceId;
    }

    public String getParticipantId() {
        return participantId;
    }

    /**
     * Linear search that returns the first participant whose id equals the given id, or null when
     * none matches.
     */
    public UserModel getParticipantWithId(String id) {
        for (UserModel item : getParticipants()) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * When the field is null, a new empty list is returned on each call, so items added to that
     * list are not kept in the model.
     */
    public List<UserModel> getParticipants() {
        return participants == null ? new ArrayList<UserModel>() : participants;
    }

    /**
     * A null or empty value is replaced by a fresh random UUID stored back in the field, so every
     * later call returns that same value.
     */
    public String getSipParticipantId() {
        if (TextUtils.isEmpty(sipParticipantId)) {
            sipParticipantId = UUID.randomUUID().toString();
        }
        return sipParticipantId;
    }

    /**
     * As with getParticipants, a null field yields a new empty list that is not stored in the
     * model.
     */
    public List<UserModel> getWaitingParticipants() {
        return waitingParticipants == null ? new ArrayList<UserModel>() : waitingParticipants;
    }

    public int getWaitingParticipantsCount() {
        return waitingParticipantsCount;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isAutoAnswer() {
        return isAutoAnswer;
    }

    public boolean isCallRoomOwner() {
        return isCallRoomOwner;
    }

    public boolean isChat() {
        return isChat;
    }

    public boolean isDirectToHello() {
        return isDirectToHello;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isLockedParticipant() {
        return isLockedParticipant;
    }

    public boolean isMeetingRoom() {
        return isMeetingRoom;
    }

    public boolean isMultiparty() {
        return isMultiparty;
    }

    public void setCallRoomOwner(boolean callRoomOwner) {
        isCallRoomOwner = callRoomOwner;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    /**
     * Stores only the canonical int of the given type.
     */
    public void setCallType(CallType callType) {
        this.callType = callType.canonicalForm();
    }

    public void setChat(boolean chat) {
        isChat = chat;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setConferenceLink(String conferenceLink) {
        this.conferenceLink = conferenceLink;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDirectToHello(boolean directToHello) {
        isDirectToHello = directToHello;
    }

    public void setFrom(UserModel from) {
        this.from = from;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setMeetingRoom(boolean meetingRoom) {
        isMeetingRoom = meetingRoom;
    }

    public void setMultiparty(boolean multiparty) {
        isMultiparty = multiparty;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    /**
     * A null argument leaves the current list in place. Otherwise the given list itself is stored,
     * so later changes to it show up in this model.
     */
    public void setParticipants(List<UserModel> participants) {
        if (participants != null) {
            this.participants = participants;
        }
    }

    public void setWaitingParticipantsCount(int waitingParticipantsCount) {
        this.waitingParticipantsCount = waitingParticipantsCount;
    }

    /**
     * Prints the raw fields, so nulls appear as "null" here even where the getters would
     * substitute defaults.
     */
    @Override
    public String toString() {
        return "CallModel{" +
                "conversationId='" + conversationId + '\'' +
                ", conferenceName='" + conferenceName + '\'' +
                ", callType=" + callType +
                ", from=" + from +
                ", participantId='" + participantId + '\'' +
                ", participants=" + participants +
                ", conferenceId='" + conferenceId + '\'' +
                ", conferenceLink='" + conferenceLink + '\'' +
                ", isMultiparty=" + isMultiparty +
                ", isChat=" + isChat +
                ", isMeetingRoom=" + isMeetingRoom +
                ", isDirectToHello=" + isDirectToHello +
                ", isActive=" + isActive +
                ", isLocked=" + isLocked +
                ", isLockedParticipant=" + isLockedParticipant +
                ", isAutoAnswer=" + isAutoAnswer +
                ", waitingParticipants=" + waitingParticipants +
                ", isCallRoomOwner=" + isCallRoomOwner +
                ", waitingParticipantsCount=" + waitingParticipantsCount +
                ", sipParticipantId='" + sipParticipantId + '\'' +
                '}';
    }

    /**
     * Sets the state of the first participant whose id matches, then stops; when none matches,
     * nothing changes.
     */
    public void updateMemberState(String participantId, int state) {
        List<UserModel> participants = getParticipants();
        for (int i = 0; i < participants.size(); i++) {
            if (participants.get(i).getId().equals(participantId)) {
                participants.get(i).setState(state);
                break;
            }
        }
    }
}

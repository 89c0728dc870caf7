// Stand-in for the signalling server's rooms, beside SignallingRelay: every call has a room, a
// meeting room the user's own (entity type USER, the owner's user id) and another call its
// conversation's (CONVERSATION, the conversation id). A meeting room stays open while anyone is in
// it. Participants lock and unlock their room ("conference.room.changeLockStatus", everyone in it
// hears "conference.room.lockStatusChanged"); "conference.room.join" answers whether the room's
// call is active and locked, and puts a joiner of a locked room on its waiting list, which those in
// the call hear of ("conference.room.newWaitingParticipant") and read
// ("conference.room.getWaitingParticipants"); they admit or decline the waiting
// ("conference.room.acceptParticipant"/"declineParticipant": the waiting user hears
// "conference.room.accepted"/"declined", the call "participantAccepted"/"participantDeclined").
// A HELLO's conference (HelloConferences) is the HELLO's room (HELLO_DEVICE, the HELLO's id), open
// while the HELLO is in it; the sockets that control it hear and do what those in the call do.
// Over REST (rest/v2.0/rooms/{friendlyUrl}) it names the user whose room a link's friendly URL is.
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class ConferenceRooms {

    /** unnamed/EntityType values. */
    static final int CONVERSATION = 1;
    static final int HELLO_DEVICE = 2;
    static final int USER = 3;

    /** One who waits to be let into a locked room. */
    static final class Waiting {
        final String id = UUID.randomUUID().toString();
        final int userId;
        final UUID session;
        final Map<String, Object> model;

        Waiting(int userId, UUID session, Map<String, Object> model) {
            this.userId = userId;
            this.session = session;
            this.model = model;
            model.put("id", id);
            model.put("objectId", userId);
        }
    }

    private final SignallingRelay relay;
    private final SocketIOServer server;
    /** Calls that became their user's room through a generated link, by room. */
    private final Map<String, String> links = new LinkedHashMap<>();
    /** Ids of the locked calls. */
    private final Set<String> locked = new HashSet<>();
    /** The waiting list of each call, by conference id. */
    private final Map<String, Map<String, Waiting>> waiting = new LinkedHashMap<>();

    ConferenceRooms(SignallingRelay relay, SocketIOServer server) {
        this.relay = relay;
        this.server = server;
        relay.on("conference.room.changeLockStatus", this::changeLockStatus);
        relay.on("conference.room.join", this::join);
        relay.on("conference.room.leave", this::leave);
        relay.on("conference.room.getWaitingParticipants", this::waitingList);
        relay.on("conference.room.acceptParticipant", (client, userId, data, ack) -> admit(client, data, true));
        relay.on("conference.room.declineParticipant", (client, userId, data, ack) -> admit(client, data, false));
        relay.on("conference.generateRoomLink", this::generateRoomLink);
    }

    /**
     * GET rest/v2.0/rooms/{friendlyUrl} (V20Service.getConversationById): RoomInfoResponse
     * {isSuccess, callRoomInfo {userId}} of the user whose room a link names.
     */
    HttpFront.Service roomInfo(Tokens tokens, Accounts accounts) {
        return (request, subPath) -> {
            JsonObject body = new JsonObject();
            if (tokens.checkAccessToken(request.bearerToken()) == null) {
                body.addProperty("Message", "Authorization has been denied for this request.");
                return new HttpFront.Response(401, body);
            }
            if (!request.method.equals("GET") || subPath.isEmpty() || subPath.contains("/")) {
                return HttpFront.Response.notFound(request);
            }
            Accounts.User owner = accounts.byFriendlyUrl(subPath);
            body.addProperty("isSuccess", owner != null);
            if (owner != null) {
                JsonObject info = new JsonObject();
                info.addProperty("userId", owner.id);
                body.add("callRoomInfo", info);
            }
            return new HttpFront.Response(200, body);
        };
    }

    /** Whether a call stays open with fewer than two in it: a meeting room with anyone left. */
    boolean keepsOpen(SignallingRelay.Conference conference) {
        return Boolean.TRUE.equals(conference.startModel.get("isMeetingRoom")) && conference.activeCount() > 0
                || conference.helloId != 0 && conference.initiator.isActive();
    }

    /** The room of a call: "type:entity id". */
    private static String roomOf(SignallingRelay.Conference conference) {
        if (conference.helloId != 0) {
            return HELLO_DEVICE + ":" + conference.helloId;
        }
        if (Boolean.TRUE.equals(conference.startModel.get("isMeetingRoom"))) {
            return USER + ":" + conference.initiator.userId;
        }
        return CONVERSATION + ":" + conference.conversationId();
    }

    /** The active call of the room that a ConferenceRoomEntity or DirectoryPerson names, or null. */
    private SignallingRelay.Conference conferenceOf(Map<String, Object> data) {
        String room = SignallingRelay.number(data.get("conferenceRoomType")) + ":" + SignallingRelay.text(data, "entityId");
        SignallingRelay.Conference byId = relay.conferences.get(SignallingRelay.text(data, "conferenceId"));
        if (byId != null) {
            return byId;
        }
        if (links.containsKey(room) && relay.conferences.containsKey(links.get(room))) {
            return relay.conferences.get(links.get(room));
        }
        for (SignallingRelay.Conference conference : relay.conferences.values()) {
            if (roomOf(conference).equals(room)) {
                return conference;
            }
        }
        return null;
    }

    /**
     * GenerateRoomLinkRequest {participantId, conferenceId} from someone in a call: the call
     * becomes that user's room, which its room link (…/friendlyUrl/room) joins. The ack is empty.
     */
    private void generateRoomLink(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        SignallingRelay.Conference conference = relay.conferences.get(SignallingRelay.text(data, "conferenceId"));
        if (SignallingRelay.participantOf(conference, client) != null) {
            links.put(USER + ":" + userId, conference.id);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(new LinkedHashMap<String, Object>());
        }
    }

    /** ConferenceInfo {entityId, conferenceId, conferenceRoomType, isConferenceLocked}, from someone in the call. */
    private void changeLockStatus(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        SignallingRelay.Conference conference = conferenceOf(data);
        if (SignallingRelay.participantOf(conference, client) == null) {
            return;
        }
        boolean lock = Boolean.TRUE.equals(data.get("isConferenceLocked"));
        if (lock) {
            locked.add(conference.id);
        } else {
            locked.remove(conference.id);
        }
        if (conference.helloId != 0) {
            relay.helloDevices.conferenceLocked(conference.helloId, lock);
        }
        Map<String, Object> changed = new LinkedHashMap<>(data);
        changed.put("conferenceId", conference.id);
        changed.put("isConferenceLocked", lock);
        sendToCall(conference, "conference.room.lockStatusChanged", changed);
    }

    /** DirectoryPerson {entityId, conferenceRoomType, name, ...}: the ack is a GroupJoinStatus. */
    private void join(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        SignallingRelay.Conference conference = conferenceOf(data);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("isActive", conference != null);
        status.put("isLocked", conference != null && locked.contains(conference.id));
        status.put("conferenceId", conference == null ? null : conference.id);
        if (conference != null && locked.contains(conference.id)) {
            Waiting joiner = new Waiting(userId, client.getSessionId(), relay.modelOf(null, userId));
            waiting.computeIfAbsent(conference.id, id -> new LinkedHashMap<>()).put(joiner.id, joiner);
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("conferenceId", conference.id);
            event.put("waitingParticipant", joiner.model);
            sendToCall(conference, "conference.room.newWaitingParticipant", event);
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(status);
        }
    }

    /** A waiting user gives up: off every waiting list. */
    private void leave(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        for (Map.Entry<String, Map<String, Waiting>> list : waiting.entrySet()) {
            for (Waiting joiner : new ArrayList<>(list.getValue().values())) {
                SignallingRelay.Conference conference = relay.conferences.get(list.getKey());
                if (joiner.session.equals(client.getSessionId()) && conference != null) {
                    list.getValue().remove(joiner.id);
                    Map<String, Object> event = new LinkedHashMap<>();
                    event.put("conferenceId", conference.id);
                    event.put("waitingParticipant", joiner.model);
                    sendToCall(conference, "conference.room.waitingParticipantLeft", event);
                }
            }
        }
    }

    /** ConferenceRoomEntity {entityId, conferenceRoomType}: the ack is ConferenceParticipants {participants}. */
    private void waitingList(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        Map<String, Object> participants = new LinkedHashMap<>();
        participants.put("participants", waitingModels(conferenceOf(data)));
        if (ack.isAckRequested()) {
            ack.sendAckData(participants);
        }
    }

    /** The UserModels of those waiting to be let into a call. */
    List<Map<String, Object>> waitingModels(SignallingRelay.Conference conference) {
        List<Map<String, Object>> models = new ArrayList<>();
        if (conference != null && waiting.containsKey(conference.id)) {
            for (Waiting joiner : waiting.get(conference.id).values()) {
                models.add(joiner.model);
            }
        }
        return models;
    }

    boolean isLocked(SignallingRelay.Conference conference) {
        return locked.contains(conference.id);
    }

    /**
     * WaitingParticipantInfo {waitingParticipant, participantId} (or {participantId, conferenceId})
     * from someone in the call: the waiting user is let in or turned away.
     */
    private void admit(SocketIOClient client, Map<String, Object> data, boolean accept) {
        String waitingId = SignallingRelay.text(SignallingRelay.map(data.get("waitingParticipant")), "id");
        if (waitingId == null) {
            waitingId = SignallingRelay.text(data, "participantId");
        }
        for (Map.Entry<String, Map<String, Waiting>> list : waiting.entrySet()) {
            Waiting joiner = list.getValue().get(waitingId);
            SignallingRelay.Conference conference = relay.conferences.get(list.getKey());
            SignallingRelay.Participant admin = SignallingRelay.participantOf(conference, client);
            if (joiner == null || admin == null) {
                continue;
            }
            list.getValue().remove(joiner.id);
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("conferenceId", conference.id);
            Map<String, Object> adminModel = new LinkedHashMap<>();
            adminModel.put("name", admin.model.get("name"));
            adminModel.put("participantId", admin.id);
            state.put("admin", adminModel);
            state.put("waitingParticipant", joiner.model);
            SocketIOClient waiter = server.getClient(joiner.session);
            if (waiter != null) {
                waiter.sendEvent(accept ? "conference.room.accepted" : "conference.room.declined", state);
            }
            sendToCall(conference, accept ? "conference.room.participantAccepted" : "conference.room.participantDeclined", state);
            return;
        }
    }

    private void sendToCall(SignallingRelay.Conference conference, String event, Map<String, Object> data) {
        for (SignallingRelay.Participant participant : conference.participants.values()) {
            if (participant.state == SignallingRelay.CONNECTED) {
                relay.send(participant, event, data);
            }
        }
        for (UUID watcher : conference.watchers) {
            relay.sendToSocket(watcher, event, data);
        }
    }
}

// Stand-in for the socket.io signalling server that unnamed/ConferenceSocketClient talks to:
// sockets authorise with an access token from IdentityService ("client.authorize",
// "client.refreshToken"); calls are kept in memory (conference.start/join/leave/decline/
// notAnswering/removeParticipant/getStatus*/participantReconnect; a caller or joiner keeps the
// participant id its client chose), SDP offers, answers and ICE
// candidates and stream toggles are relayed between the call's participants (an offer, once the call has
// begun, after the call's duration: "conference.setDuration"), and typing notices
// go to the users they name; a multiparty call from a group rings the group's other members; a call
// on a HELLO (a participant of objectType 2) rings the HELLO through its link (HelloDevices), which
// joins when picked up and answers offers and ICE candidates through it. Every authorised socket is in the room "user:<id>"; the REST services
// push their changes (new messages, contact statuses) to a user's sockets through sendToUser.
// The REST call a client makes before it starts or answers a call, GET rest/v2.1/ice-servers
// (V21Service.getIceServers), is answered here too: no STUN/TURN server runs beside it on the
// loopback, so the list is empty and peers use their host candidates.
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SignallingRelay {

    /** unnamed/MemberState values. */
    static final int CONTACTING = 2;
    static final int CONNECTED = 3;
    static final int DECLINED = 4;
    static final int OFFLINE = 6;
    static final int NOT_ANSWERING = 7;
    static final int LEFT_CALL = 8;

    /** One member of a call; model is its UserModel JSON (id = participant id, objectId = user id). */
    static final class Participant {
        final String id;
        final int userId;
        final Map<String, Object> model;
        /** The socket this participant talks through once it has joined. */
        UUID session;
        /** A HELLO in the call (objectType 2): it hears the call's events through its link, not a socket. */
        HelloDevices.Device device;
        int state;

        Participant(int userId, Map<String, Object> model, int state) {
            this(null, userId, model, state);
        }

        /** A participant under the id its client chose, or a new one when it chose none. */
        Participant(String id, int userId, Map<String, Object> model, int state) {
            this.id = id == null ? UUID.randomUUID().toString() : id;
            this.userId = userId;
            this.model = model;
            this.state = state;
            model.put("id", this.id);
            model.put("objectId", userId);
        }

        boolean isActive() {
            return state == CONTACTING || state == CONNECTED;
        }

        Map<String, Object> modelWithState() {
            Map<String, Object> copy = new LinkedHashMap<>(model);
            copy.put("state", state);
            return copy;
        }
    }

    static final class Conference {
        final String id;
        /** The CallModel the call was started with. */
        final Map<String, Object> startModel;
        final Map<String, Participant> participants = new LinkedHashMap<>();
        Participant initiator;
        /** A HELLO's conference (HelloConferences): the HELLO's id, its initiator; 0 for other calls. */
        int helloId;
        /** The sockets that control a HELLO's conference (started or subscribed to it), not in it. */
        final Set<UUID> watchers = new HashSet<>();
        /** When the call began (a second participant joined it), in milliseconds; 0 before. */
        long began;

        Conference(String id, Map<String, Object> startModel) {
            this.id = id;
            this.startModel = startModel;
        }

        String conversationId() {
            Object value = startModel.get("conversationId");
            return value == null ? null : value.toString();
        }

        int activeCount() {
            int count = 0;
            for (Participant participant : participants.values()) {
                if (participant.isActive()) {
                    count++;
                }
            }
            return count;
        }
    }

    interface Handler {
        void handle(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack);
    }

    private final SocketIOServer server;
    private final Tokens tokens;
    private final Accounts accounts;
    final ConferenceRooms rooms;
    /** The user each authorised socket speaks for. */
    private final Map<UUID, Integer> socketUsers = new ConcurrentHashMap<>();
    /** Calls by conference id; guarded by this. */
    final Map<String, Conference> conferences = new HashMap<>();
    /** The push side, told of the calls a user missed. */
    Pushes pushes;
    /** The conversations whose members a multiparty call from a conversation rings. */
    Conversations conversations;
    /** The HELLOs a call names among its participants. */
    HelloDevices helloDevices;

    SignallingRelay(SocketIOServer server, Tokens tokens, Accounts accounts) {
        this.server = server;
        this.tokens = tokens;
        this.accounts = accounts;
        this.rooms = new ConferenceRooms(this, server);

        server.addEventListener("client.authorize", Object.class,
                (client, data, ack) -> authorize(client, map(data), ack, true));
        server.addEventListener("client.refreshToken", Object.class,
                (client, data, ack) -> authorize(client, map(data), ack, false));
        server.addDisconnectListener(client -> socketUsers.remove(client.getSessionId()));

        on("conference.start", this::start);
        on("conference.join", this::join);
        on("conference.sendOffer", (client, userId, data, ack) -> relayToPeer(client, data, "conference.newOffer"));
        on("conference.sendAnswer", (client, userId, data, ack) -> relayToPeer(client, data, "conference.newAnswer"));
        on("conference.sendIceCandidate",
                (client, userId, data, ack) -> relayToPeer(client, data, "conference.newIceCandidate"));
        on("conference.toggleStreams", this::toggleStreams);
        on("conference.leave", (client, userId, data, ack) ->
                endParticipation(client, userId, data, LEFT_CALL, "conference.participantLeft"));
        on("conference.decline", (client, userId, data, ack) ->
                endParticipation(client, userId, data, DECLINED, "conference.participantDeclined"));
        on("conference.notAnswering", (client, userId, data, ack) ->
                endParticipation(client, userId, data, NOT_ANSWERING, "conference.participantNotAnswering"));
        on("conference.removeParticipant", this::removeParticipant);
        on("conference.getStatus", this::status);
        on("conference.getStatusByConversationId", this::status);
        on("conference.participantReconnect", this::status);
        on("conversation.setTyping", this::typing);
        on("client.loginWithQRCode", this::loginWithQrCode);
    }

    /** The ICE-server configuration (IceConfigResponse) for a bearer of a valid access token. */
    HttpFront.Service iceServers() {
        return (request, subPath) -> {
            JsonObject body = new JsonObject();
            if (tokens.checkAccessToken(request.bearerToken()) == null) {
                body.addProperty("Message", "Authorization has been denied for this request.");
                return new HttpFront.Response(401, body);
            }
            if (!request.method.equals("GET") || !subPath.isEmpty()) {
                return HttpFront.Response.notFound(request);
            }
            JsonObject result = new JsonObject();
            result.add("iceServers", new JsonArray());
            body.addProperty("HasSucceed", true);
            body.add("ErrorMessage", JsonNull.INSTANCE);
            body.add("Result", result);
            return new HttpFront.Response(200, body);
        };
    }

    /**
     * LoginFromPhoneEvent {token, sessionId}: a signed-in phone scanned the QR code of a web
     * session waiting on its socket (the code holds the socket's session id); the session gets the
     * token and is signed in with it.
     */
    private void loginWithQrCode(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        Tokens.Grant grant = tokens.checkAccessToken(text(data, "token"));
        SocketIOClient browser;
        try {
            browser = server.getClient(UUID.fromString(String.valueOf(text(data, "sessionId"))));
        } catch (IllegalArgumentException e) {
            browser = null;
        }
        if (grant == null || grant.userId != userId || browser == null) {
            return;
        }
        Map<String, Object> login = new HashMap<>();
        login.put("token", text(data, "token"));
        browser.sendEvent("client.loginWithQRCode", login);
    }

    /** Registers a handler that only authorised sockets reach; others are told "client.unauthorized". */
    void on(String event, Handler handler) {
        server.addEventListener(event, Object.class, (client, data, ack) -> {
            Integer userId = socketUsers.get(client.getSessionId());
            if (userId == null) {
                client.sendEvent("client.unauthorized", new HashMap<String, Object>());
                return;
            }
            synchronized (SignallingRelay.this) {
                handler.handle(client, userId, map(data), ack);
            }
        });
    }

    /** ClientAuthorizeRequest {token, socketId, conferenceParticipantId} or RefreshTokenRequest {token}. */
    private void authorize(SocketIOClient client, Map<String, Object> data, AckRequest ack, boolean firstTime) {
        Tokens.Grant grant = tokens.checkAccessToken(text(data, "token"));
        if (grant == null || !grant.hasUser()) {
            socketUsers.remove(client.getSessionId());
            client.sendEvent("client.unauthorized", new HashMap<String, Object>());
            return;
        }
        socketUsers.put(client.getSessionId(), grant.userId);
        client.joinRoom(userRoom(grant.userId));
        String participantId = text(data, "conferenceParticipantId");
        if (firstTime && participantId != null) {
            // A socket that comes back during a call takes over its participant.
            synchronized (this) {
                for (Conference conference : conferences.values()) {
                    Participant participant = conference.participants.get(participantId);
                    if (participant != null && participant.userId == grant.userId) {
                        participant.session = client.getSessionId();
                    }
                }
            }
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(new HashMap<String, Object>());
        }
    }

    /**
     * CallModel {conversationId, callType, participants: [UserModel], from, ...}: the caller joins
     * at once, the others are called ("conference.incoming" to each of their sockets). The ack is
     * a CallInfo. A multiparty call from a group whose conference still goes on starts none: the
     * CallInfo names that conference with wasActive, and the caller joins it.
     */
    private void start(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        Conversations.Conversation fromGroup = conversations == null ? null : conversations.byId(text(data, "conversationId"));
        for (Conference running : conferences.values()) {
            if (Boolean.TRUE.equals(data.get("isMultiparty")) && fromGroup != null && fromGroup.hasMember(userId)
                    && text(data, "conversationId").equals(running.conversationId())) {
                Map<String, Object> callInfo = new LinkedHashMap<>();
                callInfo.put("wasActive", true);
                callInfo.put("conferenceId", running.id);
                callInfo.put("conversationId", running.conversationId());
                callInfo.put("participants", modelsExcept(running, null));
                callInfo.put("conferenceLink", data.get("conferenceLink"));
                if (ack.isAckRequested()) {
                    ack.sendAckData(callInfo);
                }
                return;
            }
        }
        Conference conference = new Conference(UUID.randomUUID().toString(), data);
        Participant caller = new Participant(text(data, "participantId"), userId, modelOf(data.get("from"), userId), CONNECTED);
        caller.session = client.getSessionId();
        conference.initiator = caller;
        conference.participants.put(caller.id, caller);
        for (Object entry : list(data.get("participants"))) {
            Map<String, Object> model = map(entry);
            int invitee = number(model.get("objectId"));
            if (number(model.get("objectType")) == 2 && helloDevices != null) {
                Participant hello = helloParticipant(model, userId);
                conference.participants.put(hello.id, hello);
                continue;
            }
            if (invitee == 0 || invitee == userId) {
                continue;
            }
            Participant participant = new Participant(invitee, modelOf(model, invitee), CONTACTING);
            conference.participants.put(participant.id, participant);
        }
        // A multiparty call from a group conversation names no participants: it rings the group's other members.
        Conversations.Conversation group = conversations == null ? null : conversations.byId(text(data, "conversationId"));
        if (Boolean.TRUE.equals(data.get("isMultiparty")) && group != null && group.hasMember(userId)) {
            for (int member : new ArrayList<>(group.unread.keySet())) {
                if (member != userId && conference.participants.values().stream().noneMatch(p -> p.userId == member)) {
                    Participant participant = new Participant(member, modelOf(null, member), CONTACTING);
                    conference.participants.put(participant.id, participant);
                }
            }
        }
        conferences.put(conference.id, conference);

        if (ack.isAckRequested()) {
            Map<String, Object> callInfo = new LinkedHashMap<>();
            callInfo.put("wasActive", false);
            callInfo.put("conferenceId", conference.id);
            callInfo.put("participantId", caller.id);
            callInfo.put("conversationId", conference.conversationId());
            callInfo.put("participants", modelsExcept(conference, caller));
            callInfo.put("conferenceLink", data.get("conferenceLink"));
            ack.sendAckData(callInfo);
        }
        for (Participant participant : new ArrayList<>(conference.participants.values())) {
            if (participant == caller) {
                continue;
            }
            if (participant.device != null) {
                participant.device.onEvent("conference.incoming", callModelFor(conference, participant));
                client.sendEvent("conference.ringing", event(conference, participant));
            } else if (isOnline(participant.userId)) {
                server.getRoomOperations(userRoom(participant.userId))
                        .sendEvent("conference.incoming", callModelFor(conference, participant));
                client.sendEvent("conference.ringing", event(conference, participant));
            } else {
                participant.state = OFFLINE;
                client.sendEvent("conference.participantOffline", event(conference, participant));
            }
        }
        endIfOver(conference);
    }

    /**
     * JoinConferenceRequest {conferenceId, participantId}: answers a call (or joins one by its id);
     * the ack is the CallModel, or null when the call is not active.
     */
    private void join(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        Conference conference = conferences.get(text(data, "conferenceId"));
        if (conference == null) {
            if (ack.isAckRequested()) {
                ack.sendAckData((Object) null);
            }
            return;
        }
        Participant participant = conference.participants.get(text(data, "participantId"));
        if (participant == null || participant.userId != userId) {
            participant = null;
            for (Participant candidate : conference.participants.values()) {
                if (candidate.userId == userId && candidate.state == CONTACTING) {
                    participant = candidate;
                }
            }
        }
        if (participant == null) {
            participant = new Participant(conference.participants.containsKey(text(data, "participantId")) ? null
                    : text(data, "participantId"), userId, modelOf(null, userId), CONNECTED);
            conference.participants.put(participant.id, participant);
        }
        participant.state = CONNECTED;
        participant.session = client.getSessionId();
        if (ack.isAckRequested()) {
            ack.sendAckData(callModelFor(conference, participant));
        }
        joined(conference, participant);
        // The user's other devices stop ringing.
        for (SocketIOClient device : server.getRoomOperations(userRoom(userId)).getClients()) {
            if (!device.getSessionId().equals(client.getSessionId())) {
                device.sendEvent("conference.answeredElsewhere", event(conference, participant));
            }
        }
    }

    /** Those already in the call hear of the one who joined, and make the offer to it. */
    private void joined(Conference conference, Participant participant) {
        Map<String, Object> newParticipant = event(conference, participant);
        newParticipant.put("participant", participant.modelWithState());
        // Those already in the call make the offer to the one who joined.
        newParticipant.put("options", Collections.singletonMap("shouldSendOffer", true));
        for (Participant other : conference.participants.values()) {
            if (other != participant && other.state == CONNECTED) {
                send(other, "conference.newParticipant", newParticipant);
                if (conference.began == 0) conference.began = System.currentTimeMillis();
            }
        }
    }

    /**
     * Offers, answers and ICE candidates {conferenceId, participantId, toParticipantId, ...} go to
     * the participant named by toParticipantId, with participantId the sender's.
     */
    private void relayToPeer(SocketIOClient client, Map<String, Object> data, String event) {
        Conference conference = conferences.get(text(data, "conferenceId"));
        Participant sender = participantOf(conference, client);
        Participant receiver = conference == null ? null : conference.participants.get(text(data, "toParticipantId"));
        if (sender == null || receiver == null || receiver.session == null && receiver.device == null) {
            return;
        }
        Map<String, Object> relayed = new LinkedHashMap<>(data);
        relayed.put("participantId", sender.id);
        if (event.equals("conference.newOffer") && conference.began != 0) {
            // One being connected to a call that has begun hears how long it has run (SynchronizeDurationEvent).
            send(receiver, "conference.setDuration", Collections.<String, Object>singletonMap("callDurationInMillis",
                    System.currentTimeMillis() - conference.began));
        }
        send(receiver, event, relayed);
    }

    /** A call on a HELLO (EntityType.HELLO_DEVICE, objectId its id): the HELLO is called through its link, if the user may. */
    Participant helloParticipant(Map<String, Object> model, int userId) {
        Participant hello = new Participant(0, modelOf(model, 0), CONTACTING);
        hello.model.put("objectId", number(model.get("objectId")));
        hello.device = helloDevices.deviceFor(number(model.get("objectId")), userId);
        return hello;
    }

    /** A HELLO called {conferenceId, participantId (its own)} picks up and joins the call. */
    synchronized void joinDevice(HelloDevices.Device device, Map<String, Object> data) {
        Conference conference = conferences.get(text(data, "conferenceId"));
        Participant hello = conference == null ? null : conference.participants.get(text(data, "participantId"));
        if (hello != null && hello.device == device && hello.state == CONTACTING) {
            hello.state = CONNECTED;
            joined(conference, hello);
        }
    }

    /** An answer or ICE candidate that a HELLO in the call sends {conferenceId, participantId, toParticipantId, ...}. */
    synchronized void relayFromDevice(HelloDevices.Device device, Map<String, Object> data, String event) {
        Conference conference = conferences.get(text(data, "conferenceId"));
        Participant sender = conference == null ? null : conference.participants.get(text(data, "participantId"));
        Participant receiver = conference == null ? null : conference.participants.get(text(data, "toParticipantId"));
        if (sender != null && sender.device == device && receiver != null) {
            send(receiver, event, new LinkedHashMap<>(data));
        }
    }

    /** StreamToggleInfo {conferenceId, ...}: the others get it with the sender's participantId. */
    private void toggleStreams(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        Conference conference = conferences.get(text(data, "conferenceId"));
        Participant sender = participantOf(conference, client);
        if (sender == null) {
            return;
        }
        Map<String, Object> relayed = new LinkedHashMap<>(data);
        relayed.put("participantId", sender.id);
        for (Participant other : conference.participants.values()) {
            if (other != sender && other.state == CONNECTED) {
                send(other, "conference.participantStreamsToggled", relayed);
            }
        }
    }

    /** Leave, decline or not answering {conferenceId, participantId}. */
    private void endParticipation(SocketIOClient client, int userId, Map<String, Object> data, int state,
            String event) {
        Conference conference = conferences.get(text(data, "conferenceId"));
        if (conference == null) {
            return;
        }
        Participant participant = participantOf(conference, client);
        if (participant == null) {
            participant = conference.participants.get(text(data, "participantId"));
        }
        if (participant == null || participant.userId != userId || !participant.isActive()) {
            return;
        }
        participant.state = state;
        participant.session = null;
        notifyOthers(conference, participant, participant, event);
    }

    /**
     * RemoveMemberRequest {conferenceId, participantId, actioneeParticipantId}: the participant
     * acted on (actioneeParticipantId) is put out; the others hear whom.
     */
    private void removeParticipant(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        Conference conference = conferences.get(text(data, "conferenceId"));
        Participant actor = participantOf(conference, client);
        Participant removed = conference == null ? null : conference.participants.get(text(data, "actioneeParticipantId"));
        if (actor == null || removed == null || removed == actor || !removed.isActive()) {
            return;
        }
        Map<String, Object> notice = event(conference, removed);
        notice.put("actioneeParticipantId", removed.id);
        send(removed, "conference.removed", notice);
        removed.state = LEFT_CALL;
        removed.session = null;
        notifyOthers(conference, removed, removed, "conference.participantRemoved");
    }

    /**
     * ConferenceStatusResponse for {conferenceId} or {conversationId}: isActive, limitReached,
     * myState, participants. A participantReconnect also moves the participant to this socket.
     */
    private void status(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        Conference conference = conferences.get(text(data, "conferenceId"));
        String conversationId = text(data, "conversationId");
        if (conference == null && conversationId != null) {
            for (Conference candidate : conferences.values()) {
                if (conversationId.equals(candidate.conversationId())) {
                    conference = candidate;
                }
            }
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("isActive", conference != null);
        status.put("limitReached", false);
        status.put("myState", 0);
        status.put("participants", Collections.emptyList());
        if (conference != null) {
            Participant mine = conference.participants.get(text(data, "participantId"));
            if (mine == null || mine.userId != userId) {
                mine = null;
                for (Participant candidate : conference.participants.values()) {
                    if (candidate.userId == userId && candidate.isActive()) {
                        mine = candidate;
                    }
                }
            }
            if (mine != null && mine.state == CONNECTED && text(data, "participantId") != null) {
                mine.session = client.getSessionId();
            }
            status.put("conferenceId", conference.id);
            status.put("conversationId", conference.conversationId());
            status.put("myState", mine == null ? 0 : mine.state);
            status.put("participantId", mine == null ? null : mine.id);
            status.put("participants", modelsExcept(conference, mine));
        }
        if (ack.isAckRequested()) {
            ack.sendAckData(status);
        }
    }

    /** TypingMessage {isTyping, conversationId, userIds, user}: sent to every named user but the typist. */
    private void typing(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        Map<String, Object> relayed = new LinkedHashMap<>(data);
        Accounts.User typist = accounts.byId(userId);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", userId);
        user.put("firstName", typist == null ? "" : typist.firstName);
        user.put("fullName", typist == null ? "" : typist.firstName + " " + typist.lastName);
        user.put("profilePicure", "duser.jpg");
        relayed.put("user", user);
        for (Object id : list(data.get("userIds"))) {
            int receiver = number(id);
            if (receiver != 0 && receiver != userId) {
                server.getRoomOperations(userRoom(receiver)).sendEvent("conversation.setTyping", relayed);
            }
        }
    }

    /**
     * Tells the remaining participants that one has gone ({conferenceId, participantId,
     * actioneeParticipantId, conferenceEnded}); when fewer than two remain the call ends.
     */
    void notifyOthers(Conference conference, Participant gone, Participant actor, String event) {
        boolean ended = conference.activeCount() < 2;
        Map<String, Object> notice = event(conference, gone);
        notice.put("actioneeParticipantId", actor.id);
        notice.put("conferenceEnded", ended);
        for (Participant other : conference.participants.values()) {
            if (other != gone && other.isActive()) {
                send(other, event, notice);
            }
        }
        endIfOver(conference);
    }

    private void endIfOver(Conference conference) {
        if (conference.activeCount() >= 2 || rooms.keepsOpen(conference)) {
            return;
        }
        Map<String, Object> ended = new LinkedHashMap<>();
        ended.put("conferenceId", conference.id);
        for (Participant participant : conference.participants.values()) {
            if (participant.isActive()) {
                if (participant.state == CONTACTING && pushes != null && conference.initiator != null) {
                    pushes.missedCall(participant.userId, conference.initiator.userId, conference.conversationId());
                }
                send(participant, "conference.ended", ended);
                participant.state = LEFT_CALL;
                participant.session = null;
            }
        }
        conferences.remove(conference.id);
    }

    /** A joined participant on its socket; one still being called on every socket of its user. */
    void send(Participant participant, String event, Map<String, Object> data) {
        if (participant.device != null) {
            participant.device.onEvent(event, data);
        } else if (participant.session != null) {
            SocketIOClient client = server.getClient(participant.session);
            if (client != null) {
                client.sendEvent(event, data);
            }
        } else if (participant.state == CONTACTING) {
            server.getRoomOperations(userRoom(participant.userId)).sendEvent(event, data);
        }
    }

    /** The CallModel a participant sees: the start model with its own participantId and the others. */
    Map<String, Object> callModelFor(Conference conference, Participant participant) {
        Map<String, Object> model = new LinkedHashMap<>(conference.startModel);
        model.put("conferenceId", conference.id);
        model.put("participantId", participant.id);
        model.put("from", conference.initiator.modelWithState());
        model.put("participants", modelsExcept(conference, participant));
        model.put("isActive", true);
        return model;
    }

    List<Map<String, Object>> modelsExcept(Conference conference, Participant excluded) {
        List<Map<String, Object>> models = new ArrayList<>();
        for (Participant participant : conference.participants.values()) {
            if (participant != excluded) {
                models.add(participant.modelWithState());
            }
        }
        return models;
    }

    static Map<String, Object> event(Conference conference, Participant participant) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("conferenceId", conference.id);
        event.put("participantId", participant.id);
        return event;
    }

    static Participant participantOf(Conference conference, SocketIOClient client) {
        if (conference == null) {
            return null;
        }
        for (Participant participant : conference.participants.values()) {
            if (client.getSessionId().equals(participant.session)) {
                return participant;
            }
        }
        // The socket that controls a HELLO's conference acts for the HELLO.
        return conference.watchers.contains(client.getSessionId()) ? conference.initiator : null;
    }

    /** The UserModel JSON the app sent, or one made from the account. */
    Map<String, Object> modelOf(Object sent, int userId) {
        Map<String, Object> model = new LinkedHashMap<>(map(sent));
        Accounts.User user = accounts.byId(userId);
        if (user != null) {
            model.putIfAbsent("name", user.firstName + " " + user.lastName);
            model.putIfAbsent("friendlyUrl", user.friendlyUrl);
            model.putIfAbsent("objectGuidId", user.guid);
        }
        model.putIfAbsent("picture", "duser.jpg");
        return model;
    }

    boolean isOnline(int userId) {
        return !server.getRoomOperations(userRoom(userId)).getClients().isEmpty();
    }

    /** Sends an event to one socket, if it is still connected. */
    void sendToSocket(UUID session, String event, Object data) {
        SocketIOClient client = server.getClient(session);
        if (client != null) {
            client.sendEvent(event, data);
        }
    }

    /** Sends an event to every socket of the user; nothing when the user is offline. */
    void sendToUser(int userId, String event, Object data) {
        server.getRoomOperations(userRoom(userId)).sendEvent(event, data);
    }

    /** The user an authorised socket speaks for; null before it authorises. */
    Integer userOf(SocketIOClient client) {
        return socketUsers.get(client.getSessionId());
    }

    void disconnect(int userId) {
        server.getRoomOperations(userRoom(userId)).getClients().forEach(SocketIOClient::disconnect);
    }

    static String userRoom(int userId) {
        return "user:" + userId;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object data) {
        return data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>();
    }

    private static List<?> list(Object data) {
        return data instanceof List ? (List<?>) data : Collections.emptyList();
    }

    static String text(Map<String, Object> data, String name) {
        Object value = data.get(name);
        return value == null || value.toString().isEmpty() ? null : value.toString();
    }

    static int number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

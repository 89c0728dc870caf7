// Stand-in for the signalling server's conference on a HELLO, beside SignallingRelay, ConferenceRooms
// and HelloDevices: a user starts one on a HELLO of theirs ("conference.helloDevice.start", CallState
// {helloDeviceId, participants, callType}); it is a call with the HELLO in it (the HELLO is handed the
// start and is its initiator), which rings the participants named, and the HELLO's room
// (ConferenceRooms: type 2, the HELLO's id), open while the HELLO is in it. The starting socket hears
// "conference.helloDevice.started" (CallModel, the HELLO's own participant first), the HELLO's users
// "conference.helloDevice.stateChanged" {helloDeviceId, isActive}. "conference.helloDevice.get"
// {helloDeviceId} answers the HELLO's conference (CallModel: isActive, conferenceId, participants,
// isLocked, waitingParticipants). A socket that started it or subscribed ("subscribe"/"unsubscribe"
// {helloDeviceId}) controls it for the HELLO: it hears the room's lock and waiting list, locks it,
// invites ("inviteParticipants", as CallInvitations), turns the HELLO's camera and microphone on or
// off ("toggleMyStreams" HelloStreamToggle; it hears "streamToggled") and takes the HELLO out of it
// ("leave" {conferenceId, participantId (the HELLO's)}), which ends it.
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class HelloConferences {

    private final SignallingRelay relay;
    private final HelloDevices helloDevices;
    private final SignallingRelay.Handler invite;

    HelloConferences(SignallingRelay relay, HelloDevices helloDevices, SignallingRelay.Handler invite) {
        this.relay = relay;
        this.helloDevices = helloDevices;
        this.invite = invite;
        relay.on("conference.helloDevice.get", this::get);
        relay.on("conference.helloDevice.start", this::start);
        relay.on("conference.helloDevice.subscribe", (client, userId, data, ack) -> {
            SignallingRelay.Conference conference = conferenceOf(data, userId);
            if (conference != null) {
                conference.watchers.add(client.getSessionId());
            }
        });
        relay.on("conference.helloDevice.unsubscribe", (client, userId, data, ack) -> {
            SignallingRelay.Conference conference = conferenceOf(data, userId);
            if (conference != null) {
                conference.watchers.remove(client.getSessionId());
            }
        });
        relay.on("conference.helloDevice.inviteParticipants", invite);
        relay.on("conference.helloDevice.toggleMyStreams", this::toggle);
        relay.on("conference.helloDevice.leave", this::leave);
    }

    /** The conference on the HELLO that {helloDeviceId} names, if the user may use it. */
    private SignallingRelay.Conference conferenceOf(Map<String, Object> data, int userId) {
        HelloDevices.Hello hello = helloDevices.helloFor(SignallingRelay.number(data.get("helloDeviceId")), userId);
        for (SignallingRelay.Conference conference : relay.conferences.values()) {
            if (hello != null && conference.helloId == hello.id) {
                return conference;
            }
        }
        return null;
    }

    /** The CallModel of a HELLO's conference, as its controller reads it. */
    private Map<String, Object> model(SignallingRelay.Conference conference) {
        Map<String, Object> model = relay.callModelFor(conference, conference.initiator);
        model.put("participants", relay.modelsExcept(conference, null));
        model.put("isLocked", relay.rooms.isLocked(conference));
        model.put("waitingParticipants", relay.rooms.waitingModels(conference));
        return model;
    }

    private void get(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        SignallingRelay.Conference conference = conferenceOf(data, userId);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("isActive", false);
        model.put("participants", new ArrayList<>());
        model.put("waitingParticipants", new ArrayList<>());
        if (ack.isAckRequested()) {
            ack.sendAckData(conference == null ? model : model(conference));
        }
    }

    private void start(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        HelloDevices.Hello hello = helloDevices.helloFor(SignallingRelay.number(data.get("helloDeviceId")), userId);
        if (hello == null || conferenceOf(data, userId) != null) {
            return;
        }
        Map<String, Object> startModel = new LinkedHashMap<>();
        startModel.put("callType", data.get("callType"));
        startModel.put("conferenceName", hello.name);
        SignallingRelay.Conference conference = new SignallingRelay.Conference(UUID.randomUUID().toString(), startModel);
        Map<String, Object> helloModel = new LinkedHashMap<>();
        helloModel.put("name", hello.name);
        helloModel.put("objectType", ConferenceRooms.HELLO_DEVICE);
        helloModel.put("objectId", hello.id);
        helloModel.put("callType", data.get("callType"));
        SignallingRelay.Participant device = relay.helloParticipant(helloModel, userId);
        device.state = SignallingRelay.CONNECTED;
        conference.initiator = device;
        conference.helloId = hello.id;
        conference.participants.put(device.id, device);
        conference.watchers.add(client.getSessionId());
        relay.conferences.put(conference.id, conference);
        hello.device.onEvent("conference.helloDevice.start", data);
        Map<String, Object> invitation = new LinkedHashMap<>();
        invitation.put("conferenceId", conference.id);
        invitation.put("participants", data.get("participants"));
        invite.handle(client, userId, invitation, ack);
        Map<String, Object> started = model(conference);
        if (ack.isAckRequested()) {
            ack.sendAckData(started);
        }
        client.sendEvent("conference.helloDevice.started", started);
        stateChanged(hello, true);
    }

    /** HelloStreamToggle {isVideo, isAudio} from the conference's controller: the HELLO's camera and microphone. */
    private void toggle(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        for (SignallingRelay.Conference conference : relay.conferences.values()) {
            if (conference.helloId != 0 && conference.watchers.contains(client.getSessionId())) {
                Map<String, Object> toggled = new LinkedHashMap<>(data);
                toggled.put("isHello", true);
                toggled.put("conferenceId", conference.id);
                toggled.put("participantId", conference.initiator.id);
                conference.initiator.device.onEvent("conference.helloDevice.toggleMyStreams", toggled);
                for (SignallingRelay.Participant other : conference.participants.values()) {
                    if (other != conference.initiator && other.state == SignallingRelay.CONNECTED) {
                        relay.send(other, "conference.participantStreamsToggled", toggled);
                    }
                }
                for (UUID watcher : conference.watchers) {
                    relay.sendToSocket(watcher, "conference.helloDevice.streamToggled", toggled);
                }
                return;
            }
        }
    }

    /** EndCallRequest {conferenceId, participantId} from the controller: the HELLO leaves, and its conference ends. */
    private void leave(SocketIOClient client, int userId, Map<String, Object> data, AckRequest ack) {
        SignallingRelay.Conference conference = relay.conferences.get(SignallingRelay.text(data, "conferenceId"));
        if (conference == null || conference.helloId == 0 || !conference.watchers.contains(client.getSessionId())
                || !conference.initiator.isActive()) {
            return;
        }
        HelloDevices.Hello hello = helloDevices.helloFor(conference.helloId, userId);
        conference.initiator.device.onEvent("conference.helloDevice.leave", data);
        conference.initiator.state = SignallingRelay.LEFT_CALL;
        conference.watchers.clear();
        helloDevices.conferenceLocked(conference.helloId, false);
        conference.helloId = 0;
        relay.notifyOthers(conference, conference.initiator, conference.initiator, "conference.participantLeft");
        if (hello != null) {
            stateChanged(hello, false);
        }
    }

    /** ConferenceStatusUpdate {helloDeviceId, isActive} to the HELLO's owner and users. */
    private void stateChanged(HelloDevices.Hello hello, boolean active) {
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("helloDeviceId", hello.id);
        update.put("isActive", active);
        List<Integer> users = new ArrayList<>(hello.users.keySet());
        users.add(hello.ownerId);
        for (int user : users) {
            relay.sendToUser(user, "conference.helloDevice.stateChanged", update);
        }
    }
}

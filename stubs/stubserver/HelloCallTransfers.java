// Stand-in for the signalling server's call transfer to a HELLO, beside SignallingRelay and
// HelloDevices: a user in a call moves it to one of their HELLOs ("conference.helloDevice.transfer"
// {helloDeviceId, conferenceId, participantId}). The HELLO is handed the transfer and carries the
// user's place in the call; the user's clients hear "conference.helloDevice.transferDone". An offline
// HELLO answers "helloDevice.offline" (HelloErrorModel). The user takes the call back
// ("conference.helloDevice.transferBack" {conferenceId, participantId}): the HELLO is told to let it go.
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class HelloCallTransfers {

    private final SignallingRelay relay;
    /** The HELLO that carries each participant's place in a call, by participant id. */
    private final Map<String, HelloDevices.Hello> carried = new HashMap<>();

    HelloCallTransfers(SocketIOServer server, SignallingRelay relay, HelloDevices helloDevices) {
        this.relay = relay;
        helloDevices.on(server, "conference.helloDevice.transfer", this::transfer);
        relay.on("conference.helloDevice.transferBack", (client, userId, data, ack) -> {
            HelloDevices.Hello hello = carried.get(SignallingRelay.text(data, "participantId"));
            if (hello != null && hello.isSeenBy(userId)) {
                carried.remove(SignallingRelay.text(data, "participantId"));
                hello.device.onEvent("conference.helloDevice.transferBack", data);
            }
        });
    }

    private void transfer(HelloDevices.Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        if (!hello.online) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("helloDeviceId", hello.id);
            error.put("state", "offline");
            error.put("invokedMethod", "conference.helloDevice.transfer");
            relay.sendToUser(userId, "helloDevice.offline", error);
            return;
        }
        Map<String, Object> done;
        synchronized (relay) {
            SignallingRelay.Conference conference = relay.conferences.get(SignallingRelay.text(data, "conferenceId"));
            SignallingRelay.Participant participant = conference == null ? null
                    : conference.participants.get(SignallingRelay.text(data, "participantId"));
            if (participant == null || participant.userId != userId || participant.state != SignallingRelay.CONNECTED) {
                return;
            }
            done = SignallingRelay.event(conference, participant);
            carried.put(participant.id, hello);
        }
        hello.device.onEvent("conference.helloDevice.transfer", data);
        relay.sendToUser(userId, "conference.helloDevice.transferDone", done);
    }
}

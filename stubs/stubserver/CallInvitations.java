// Stand-in for the signalling server's "conference.inviteParticipants" (ConferenceInfo2
// {conferenceId, participantId, participants, emailList}), beside SignallingRelay, and for the mail
// gateway behind it: from someone in the call, each user (or HELLO of theirs) named is called into it
// ("conference.incoming" on their sockets; the inviter hears "conference.ringing", or
// "conference.participantOffline"), and each e-mail address gets an invitation with the call's
// link, kept here under the address, where a test, as that mailbox, reads it. A direct call that
// someone is invited into becomes a group call ("conference.switchedToMultiparty").
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CallInvitations {

    /** The link of the last call each address was invited to, by address. */
    private final Map<String, String> mailed = new ConcurrentHashMap<>();

    SignallingRelay.Handler handler(SignallingRelay relay) {
        return (client, userId, data, ack) -> invite(relay, client, userId, data);
    }

    private void invite(SignallingRelay relay, SocketIOClient client, int userId, Map<String, Object> data) {
        SignallingRelay.Conference conference = relay.conferences.get(SignallingRelay.text(data, "conferenceId"));
        if (SignallingRelay.participantOf(conference, client) == null) {
            return;
        }
        for (Object entry : list(data.get("participants"))) {
            Map<String, Object> model = SignallingRelay.map(entry);
            int invitee = SignallingRelay.number(model.get("objectId"));
            if (invitee == 0 || inCall(conference, invitee)) {
                continue;
            }
            boolean hello = SignallingRelay.number(model.get("objectType")) == 2 && relay.helloDevices != null;
            SignallingRelay.Participant participant = hello ? relay.helloParticipant(model, userId)
                    : new SignallingRelay.Participant(invitee, relay.modelOf(model, invitee), SignallingRelay.CONTACTING);
            conference.participants.put(participant.id, participant);
            if (!Boolean.TRUE.equals(conference.startModel.get("isMultiparty"))) {
                switchToMultiparty(relay, conference);
            }
            if (participant.device != null) {
                participant.device.onEvent("conference.incoming", relay.callModelFor(conference, participant));
                client.sendEvent("conference.ringing", SignallingRelay.event(conference, participant));
            } else if (!hello && relay.isOnline(invitee)) {
                relay.sendToUser(invitee, "conference.incoming", relay.callModelFor(conference, participant));
                client.sendEvent("conference.ringing", SignallingRelay.event(conference, participant));
            } else {
                participant.state = SignallingRelay.OFFLINE;
                client.sendEvent("conference.participantOffline", SignallingRelay.event(conference, participant));
            }
        }
        Object link = conference.startModel.get("conferenceLink");
        for (Object email : list(data.get("emailList"))) {
            if (link != null && email != null) {
                mailed.put(email.toString().trim().toLowerCase(Locale.ROOT), link.toString());
            }
        }
    }

    /**
     * A direct call that someone is invited into becomes a group call, named after its participants:
     * its model says so from now on, and those in it hear "conference.switchedToMultiparty"
     * (ConferenceTransferEvent {conversationId, conferenceName, conferenceLink}).
     */
    private static void switchToMultiparty(SignallingRelay relay, SignallingRelay.Conference conference) {
        List<String> names = new ArrayList<>();
        for (SignallingRelay.Participant participant : conference.participants.values()) {
            names.add(String.valueOf(participant.model.get("name")));
        }
        conference.startModel.put("isMultiparty", true);
        conference.startModel.put("conferenceName", String.join(", ", names));
        Map<String, Object> switched = new LinkedHashMap<>();
        switched.put("conversationId", conference.conversationId());
        switched.put("conferenceName", conference.startModel.get("conferenceName"));
        switched.put("conferenceLink", conference.startModel.get("conferenceLink"));
        for (SignallingRelay.Participant participant : conference.participants.values()) {
            if (participant.state == SignallingRelay.CONNECTED) {
                relay.send(participant, "conference.switchedToMultiparty", switched);
            }
        }
    }

    private static boolean inCall(SignallingRelay.Conference conference, int userId) {
        for (SignallingRelay.Participant participant : conference.participants.values()) {
            if (participant.userId == userId && participant.isActive()) {
                return true;
            }
        }
        return false;
    }

    private static List<?> list(Object data) {
        return data instanceof List ? (List<?>) data : java.util.Collections.emptyList();
    }

    /** The link of the last call the address was invited to by e-mail, or null. */
    String invitation(String email) {
        return mailed.get(email.trim().toLowerCase(Locale.ROOT));
    }
}

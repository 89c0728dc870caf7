// Stand-in for the signalling server's presence: when a user's first socket is authorised
// ("client.authorize") the user's contacts are told "client.userOnline" {userId}; when the user's
// last socket goes, "client.userOffline" {userId} (the app's UserPresenceEvent).
package stubserver;

import com.corundumstudio.socketio.SocketIOServer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Presence {

    private final SocketIOServer server;
    private final Contacts contacts;
    /** The user of each authorised socket. */
    private final Map<UUID, Integer> socketUsers = new ConcurrentHashMap<>();

    Presence(SocketIOServer server, Tokens tokens, Contacts contacts) {
        this.server = server;
        this.contacts = contacts;
        // Runs after SignallingRelay's own handler, which has put the socket into its user's room.
        server.addEventListener("client.authorize", Object.class, (client, data, ack) -> {
            Object token = data instanceof Map ? ((Map<?, ?>) data).get("token") : null;
            Tokens.Grant grant = tokens.checkAccessToken(token == null ? null : token.toString());
            if (grant == null || !grant.hasUser() || socketUsers.put(client.getSessionId(), grant.userId) != null) {
                return;
            }
            if (sockets(grant.userId) == 1) {
                tellContacts(grant.userId, "client.userOnline");
            }
        });
        // The socket has left its rooms when this runs.
        server.addDisconnectListener(client -> {
            Integer user = socketUsers.remove(client.getSessionId());
            if (user != null && sockets(user) == 0) {
                tellContacts(user, "client.userOffline");
            }
        });
    }

    private int sockets(int user) {
        return server.getRoomOperations(SignallingRelay.userRoom(user)).getClients().size();
    }

    private void tellContacts(int user, String event) {
        Map<String, Object> presence = new HashMap<>();
        presence.put("userId", user);
        for (int contact : contacts.contacts(user)) {
            server.getRoomOperations(SignallingRelay.userRoom(contact)).sendEvent(event, presence);
        }
    }
}

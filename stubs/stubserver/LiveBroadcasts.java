// Stand-in for the live-broadcast side of the app's signalling server, beside HelloDevices: a user
// starts a broadcast on a HELLO ("liveBroadcast.helloDevice.start" {helloDeviceId, userId,
// liveBroadcast: the LiveStreamRequest with title, start time, visibility}) and stops it
// ("liveBroadcast.helloDevice.stop" {helloDeviceId, userId, callId}). Broadcasts are kept in memory;
// the HELLO is handed the request, and its users see it broadcasting ("helloDevice.update" with
// isBroadcasting and the broadcast's id as callId). Who may watch is told of the broadcast's state
// ("liveBroadcast.update", the app's Broadcast): the broadcaster always, every signed-in user for
// Public (1), the broadcaster's connections for Connections (2) and Followers (5; connections are
// the only followers kept here), no one else for Only me (4). An offline HELLO answers
// "helloDevice.offline", one already broadcasting "helloDevice.busy" (HelloErrorModel).
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class LiveBroadcasts {

    /** A broadcast as this server keeps it. */
    public static final class Broadcast {
        public final String id = UUID.randomUUID().toString();
        public final int userId;
        public final int helloId;
        public final String title;
        public final int visibility;
        public final String dateFrom;
        final String presenterId;
        public volatile boolean live = true;

        Broadcast(int userId, int helloId, String title, int visibility, String dateFrom, String presenterId) {
            this.userId = userId;
            this.helloId = helloId;
            this.title = title;
            this.visibility = visibility;
            this.dateFrom = dateFrom;
            this.presenterId = presenterId;
        }
    }

    private final SocketIOServer server;
    private final SignallingRelay relay;
    private final Accounts accounts;
    private final Contacts contacts;
    private final HelloDevices helloDevices;
    private final List<Broadcast> broadcasts = new ArrayList<>();

    LiveBroadcasts(SocketIOServer server, SignallingRelay relay, Accounts accounts, Contacts contacts, HelloDevices helloDevices) {
        this.server = server;
        this.relay = relay;
        this.accounts = accounts;
        this.contacts = contacts;
        this.helloDevices = helloDevices;
        helloDevices.on(server, "liveBroadcast.helloDevice.start", this::start);
        helloDevices.on(server, "liveBroadcast.helloDevice.stop", this::stop);
    }

    /** The broadcasts started, oldest first. */
    public synchronized List<Broadcast> broadcasts() {
        return new ArrayList<>(broadcasts);
    }

    private synchronized void start(HelloDevices.Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        String refused = !hello.online ? "helloDevice.offline" : hello.broadcastId != null ? "helloDevice.busy" : null;
        if (refused != null) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("helloDeviceId", hello.id);
            error.put("state", hello.online ? "busy" : "offline");
            error.put("invokedMethod", "liveBroadcast.helloDevice.start");
            relay.sendToUser(userId, refused, error);
            return;
        }
        Map<String, Object> request = SignallingRelay.map(data.get("liveBroadcast"));
        Broadcast broadcast = new Broadcast(userId, hello.id, String.valueOf(request.getOrDefault("title", "")),
                SignallingRelay.number(request.get("idTypeOfVisibility")), String.valueOf(request.getOrDefault("dateFrom", "")), hello.uid);
        broadcasts.add(broadcast);
        hello.device.onEvent("liveBroadcast.helloDevice.start", data);
        hello.broadcastId = broadcast.id;
        helloDevices.sendUpdate(hello);
        tell(broadcast);
    }

    private synchronized void stop(HelloDevices.Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        for (Broadcast broadcast : broadcasts) {
            if (broadcast.live && broadcast.id.equals(data.get("callId")) && broadcast.helloId == hello.id) {
                broadcast.live = false;
                hello.broadcastId = null;
                hello.device.onEvent("liveBroadcast.helloDevice.stop", data);
                helloDevices.sendUpdate(hello);
                tell(broadcast);
            }
        }
    }

    /** "liveBroadcast.update" to the users who may watch it. */
    private void tell(Broadcast broadcast) {
        Set<Integer> audience = new LinkedHashSet<>();
        audience.add(broadcast.userId);
        if (broadcast.visibility == 1) {
            for (SocketIOClient client : server.getAllClients()) {
                Integer user = relay.userOf(client);
                if (user != null) {
                    audience.add(user);
                }
            }
        } else if (broadcast.visibility == 2 || broadcast.visibility == 5) {
            audience.addAll(contacts.contacts(broadcast.userId));
        }
        Accounts.User user = accounts.byId(broadcast.userId);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", broadcast.id);
        model.put("idUser", broadcast.userId);
        model.put("name", user == null ? "" : user.firstName + " " + user.lastName);
        model.put("friendlyURL", user == null ? "" : user.friendlyUrl);
        model.put("broadcastState", broadcast.live);
        model.put("broadcastInfoJson", "{\"presenterId\":\"" + broadcast.presenterId + "\"}");
        for (int watcher : audience) {
            relay.sendToUser(watcher, "liveBroadcast.update", model);
        }
    }
}

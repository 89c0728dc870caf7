// Stand-in for the HELLO side of the app's signalling server: the HELLO devices set up on it, their
// owners and the users they are shared with, kept in memory. A HELLO (stubs/hellodevice) links
// itself here when it is set up; every socket that authorises is sent "helloDevice.update" for each
// HELLO its user owns or shares, and again when one changes. The app's HELLO events
// (helloDevice.switchMode, updateName, remove, sendCommand, insertUsers, removeUser,
// updateUsersFeatures, changeWifi ...) are checked against the sender's
// rights and handed to the HELLO they name, as the server forwards them to the device. What users
// do with a HELLO goes into its activity log, which the app reads over REST (rest/v2.0/hellos/
// {id}/logs?page=&pageSize=, newest first, for the owner and the users it is shared with); the
// phone that set a HELLO up reports itself at rest/v1.1/hellos/{id}/device-info (DeviceInfo).
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class HelloDevices {

    /** The HELLO's side of its link to the server. */
    public interface Device {
        /** An app event for this HELLO, as the server forwards it; the ack is the answer, if any. */
        Object onEvent(String event, Map<String, Object> data);
    }

    static final class Hello {
        final int id;
        final String uid = UUID.randomUUID().toString();
        final int ownerId;
        final String correlationId;
        /** When it was set up: the time its set-up code names, in milliseconds. */
        final long timeStamp;
        final Device device;
        String name;
        int versionId;
        boolean online = true;
        boolean motionDetection;
        /** Whether the room of its conference (HelloConferences) is locked. */
        boolean conferenceLocked;
        /** The live broadcast it is running (LiveBroadcasts), if any. */
        String broadcastId;
        /** DeviceLogItem entries, oldest first. */
        final List<Map<String, Object>> logs = new ArrayList<>();
        /** Users it is shared with, each with the features blocked for them. */
        final Map<Integer, List<Integer>> users = new LinkedHashMap<>();

        Hello(int id, int ownerId, String name, int versionId, String correlationId, long timeStamp, Device device) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
            this.versionId = versionId;
            this.correlationId = correlationId;
            this.timeStamp = timeStamp;
            this.device = device;
        }

        boolean isSeenBy(int userId) {
            return userId == ownerId || users.containsKey(userId);
        }
    }

    interface Handler {
        void handle(Hello hello, int userId, Map<String, Object> data, AckRequest ack);
    }

    private final SignallingRelay relay;
    private final Accounts accounts;
    /** Tells a user made one of a HELLO's admins (HelloAdmin push). */
    Pushes pushes;
    private final Map<Integer, Hello> hellos = new LinkedHashMap<>();
    private int nextId = 501;

    HelloDevices(SocketIOServer server, SignallingRelay relay, Accounts accounts) {
        this.relay = relay;
        this.accounts = accounts;
        server.addEventListener("client.authorize", Object.class, (client, data, ack) -> sendAll(client));
        on(server, "helloDevice.switchMode", (hello, userId, data, ack) -> {
            hello.device.onEvent("helloDevice.switchMode", data);
            log(hello, userId, "Switched the mode");
        });
        on(server, "helloDevice.setupAlexa", (hello, userId, data, ack) -> {
            hello.device.onEvent("helloDevice.setupAlexa", data);
            log(hello, userId, "Set up Amazon Alexa");
        });
        on(server, "helloDevice.logOutFromAlexa", (hello, userId, data, ack) -> {
            hello.device.onEvent("helloDevice.logOutFromAlexa", data);
            log(hello, userId, "Signed out of Amazon Alexa");
        });
        on(server, "helloDevice.startMotionDetection", (hello, userId, data, ack) -> motionDetection(hello, userId, data, true));
        on(server, "helloDevice.stopMotionDetection", (hello, userId, data, ack) -> motionDetection(hello, userId, data, false));
        on(server, "helloDevice.sendCommand", (hello, userId, data, ack) -> hello.device.onEvent("helloDevice.sendCommand", data));
        on(server, "helloDevice.updateName", this::rename);
        on(server, "helloDevice.remove", this::remove);
        on(server, "helloDevice.insertUsers", this::insertUsers);
        on(server, "helloDevice.removeUser", this::removeUser);
        on(server, "helloDevice.updateUsersFeatures", this::updateUsersFeatures);
        on(server, "helloDevice.changeWifi", this::changeWifi);
    }

    /**
     * Links a HELLO that has been set up for the owner: it is given an id, and the owner's sockets
     * are told ("helloDevice.update" carrying the correlation id and time from the set-up code).
     */
    public synchronized int register(int ownerId, String name, int versionId, String correlationId, long timeStamp, Device device) {
        Hello hello = new Hello(nextId++, ownerId, name, versionId, correlationId, timeStamp, device);
        hellos.put(hello.id, hello);
        relay.sendToUser(ownerId, "helloDevice.update", model(hello, ownerId));
        return hello.id;
    }

    /** The HELLO goes off or back on the network; its users are told. */
    public synchronized void setOnline(int helloId, boolean online) {
        Hello hello = hellos.get(helloId);
        if (hello != null) {
            hello.online = online;
            sendUpdate(hello);
        }
    }

    /**
     * The link of a HELLO that the user may call and that is online, or null. Called under the
     * relay's lock, so it takes no lock of its own (HelloCallTransfers takes this one, then the relay's).
     */
    Device deviceFor(int helloId, int userId) {
        Hello hello = helloFor(helloId, userId);
        return hello == null ? null : hello.device;
    }

    /** The room of the HELLO's conference is locked or unlocked (under the relay's lock, as deviceFor): its users are told. */
    void conferenceLocked(int helloId, boolean locked) {
        Hello hello = hellos.get(helloId);
        if (hello != null) {
            hello.conferenceLocked = locked;
            sendUpdate(hello);
        }
    }

    /** The HELLO that the user may call and that is online, or null; under the relay's lock like deviceFor. */
    Hello helloFor(int helloId, int userId) {
        Hello hello = hellos.get(helloId);
        return hello != null && hello.online && hello.isSeenBy(userId) ? hello : null;
    }

    /**
     * What a HELLO in a call sends back through its link: "conference.join" {conferenceId,
     * participantId (its own)} when it picks up, then "conference.sendAnswer" and
     * "conference.sendIceCandidate" {conferenceId, participantId, toParticipantId, ...}.
     */
    public void sendFromDevice(Device device, String event, Map<String, Object> data) {
        if (event.equals("conference.join")) {
            relay.joinDevice(device, data);
        } else {
            relay.relayFromDevice(device, data, event.equals("conference.sendAnswer") ? "conference.newAnswer" : "conference.newIceCandidate");
        }
    }

    void on(SocketIOServer server, String event, Handler handler) {
        server.addEventListener(event, Object.class, (client, data, ack) -> {
            Integer userId = relay.userOf(client);
            Map<String, Object> payload = SignallingRelay.map(data);
            synchronized (HelloDevices.this) {
                Hello hello = hellos.get(SignallingRelay.number(payload.get("helloDeviceId")));
                if (userId != null && hello != null && hello.isSeenBy(userId)) {
                    handler.handle(hello, userId, payload, ack);
                }
            }
        });
    }

    private synchronized void sendAll(SocketIOClient client) {
        Integer userId = relay.userOf(client);
        if (userId == null) {
            return;
        }
        for (Hello hello : hellos.values()) {
            if (hello.isSeenBy(userId)) {
                client.sendEvent("helloDevice.update", model(hello, userId));
            }
        }
    }

    private void rename(Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        Object name = data.get("name");
        if (userId == hello.ownerId && name != null && !name.toString().trim().isEmpty()) {
            hello.name = name.toString();
            hello.device.onEvent("helloDevice.updateName", data);
            log(hello, userId, "Renamed the HELLO to " + hello.name);
            sendUpdate(hello);
        }
    }

    private void motionDetection(Hello hello, int userId, Map<String, Object> data, boolean on) {
        hello.device.onEvent(on ? "helloDevice.startMotionDetection" : "helloDevice.stopMotionDetection", data);
        hello.motionDetection = on;
        log(hello, userId, on ? "Turned motion detection on" : "Turned motion detection off");
        sendUpdate(hello);
    }

    private void log(Hello hello, int userId, String action) {
        Accounts.User user = accounts.byId(userId);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("userFullName", user == null ? "" : user.firstName + " " + user.lastName);
        item.put("userProfilePicture", "duser.jpg");
        item.put("actionType", action);
        item.put("dateCreated", format.format(new Date()));
        hello.logs.add(item);
    }

    /**
     * REST under rest/v2.0/hellos/ and rest/v1.1/hellos/: GET {id}/logs?page=&pageSize=
     * (DeviceLogsResponse); POST {id}/device-info (DeviceInfo of the phone that set it up).
     */
    HttpFront.Service rest(Tokens tokens) {
        return (request, subPath) -> {
            Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
            if (grant == null || !grant.hasUser()) {
                JsonObject body = new JsonObject();
                body.addProperty("Message", "Authorization has been denied for this request.");
                return new HttpFront.Response(401, body);
            }
            String[] parts = subPath.split("/");
            boolean logList = request.method.equals("GET") && parts.length == 2 && parts[1].equals("logs");
            boolean deviceInfo = request.method.equals("POST") && parts.length == 2 && parts[1].equals("device-info");
            if (!logList && !deviceInfo) {
                return HttpFront.Response.notFound(request);
            }
            if (deviceInfo) {
                return deviceInfo(grant.userId, SignallingRelay.number(parts[0]), request);
            }
            int page = Math.max(0, SignallingRelay.number(request.query.get("page")));
            int pageSize = Math.max(1, SignallingRelay.number(request.query.get("pageSize")));
            List<Map<String, Object>> logs = new ArrayList<>();
            synchronized (this) {
                Hello hello = hellos.get(SignallingRelay.number(parts[0]));
                if (hello == null || !hello.isSeenBy(grant.userId)) {
                    return HttpFront.Response.notFound(request);
                }
                for (int i = hello.logs.size() - 1 - page * pageSize; i >= 0 && logs.size() < pageSize; i--) {
                    logs.add(hello.logs.get(i));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("logs", logs);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("hasSucceed", true);
            body.put("result", result);
            return new HttpFront.Response(200, new Gson().toJsonTree(body));
        };
    }

    private synchronized HttpFront.Response deviceInfo(int userId, int helloId, HttpFront.Request request) {
        Hello hello = hellos.get(helloId);
        if (hello == null || hello.ownerId != userId) {
            return HttpFront.Response.notFound(request);
        }
        Map<String, Object> info = SignallingRelay.map(new Gson().fromJson(request.body, Map.class));
        log(hello, userId, "Set up the HELLO from a " + info.get("PhoneModel") + " (OS " + info.get("PhoneOSVersion") + ")");
        return new HttpFront.Response(200, new JsonObject());
    }

    /** The owner removes the HELLO for everyone; a user it is shared with removes only their own access. */
    private void remove(Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        List<Integer> told = new ArrayList<>();
        if (userId == hello.ownerId) {
            hellos.remove(hello.id);
            told.add(hello.ownerId);
            told.addAll(hello.users.keySet());
            hello.device.onEvent("helloDevice.remove", data);
        } else {
            hello.users.remove(userId);
            told.add(userId);
        }
        Map<String, Object> removed = new LinkedHashMap<>();
        removed.put("helloDeviceId", hello.id);
        for (int user : told) {
            relay.sendToUser(user, "helloDevice.removed", removed);
        }
    }

    /** The owner shares the HELLO with users, each with the features blocked for them. */
    private void insertUsers(Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        if (userId == hello.ownerId) {
            for (Object item : (List<?>) data.getOrDefault("users", new ArrayList<>())) {
                Map<String, Object> user = SignallingRelay.map(item);
                int id = SignallingRelay.number(user.get("id"));
                if (id != hello.ownerId && accounts.byId(id) != null) {
                    List<Integer> blocked = new ArrayList<>();
                    for (Object feature : (List<?>) user.getOrDefault("blockedFeatures", new ArrayList<>())) {
                        blocked.add(SignallingRelay.number(feature));
                    }
                    if (hello.users.put(id, blocked) == null && pushes != null) {
                        pushes.helloAdmin(id, userId, hello.id, hello.name);
                    }
                    log(hello, userId, "Shared the HELLO with " + admin(id, blocked).get("fullName"));
                }
            }
            sendUpdate(hello);
        }
        ack.sendAckData(userId == hello.ownerId);
    }

    /** The owner takes a user off the HELLO; a user may take themselves off. */
    private void removeUser(Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        int removed = SignallingRelay.number(data.get("userToRemove"));
        boolean allowed = (userId == hello.ownerId || userId == removed) && hello.users.remove(removed) != null;
        if (allowed) {
            log(hello, userId, "Removed " + admin(removed, new ArrayList<>()).get("fullName") + " from the admins");
            Map<String, Object> gone = new LinkedHashMap<>();
            gone.put("helloDeviceId", hello.id);
            relay.sendToUser(removed, "helloDevice.removed", gone);
            sendUpdate(hello);
        }
        ack.sendAckData(allowed);
    }

    /**
     * The owner allows or blocks features for the users ({userId, featureId, isEnabled}); the
     * permission screen's feature ids are kept here as the blocked-feature ids the app reads
     * (HelloFeature2: start call 1, go live 2, camera feed 3, motion detection 4, Alexa 5,
     * transfer call 6, edit name 7, change Wi-Fi 8, activity log 9).
     */
    private void updateUsersFeatures(Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        int[] blockedIdOf = {0, 6, 2, 3, 4, 0, 0, 9, 5, 7, 8, 0, 0, 1};
        List<?> features = (List<?>) data.getOrDefault("deviceUserFeatures", new ArrayList<>());
        if (userId != hello.ownerId || features.isEmpty()) {
            return;
        }
        for (Object item : features) {
            Map<String, Object> feature = SignallingRelay.map(item);
            List<Integer> blocked = hello.users.get(SignallingRelay.number(feature.get("userId")));
            int featureId = SignallingRelay.number(feature.get("featureId"));
            if (blocked != null && featureId > 0 && featureId < blockedIdOf.length && blockedIdOf[featureId] > 0) {
                blocked.remove(Integer.valueOf(blockedIdOf[featureId]));
                if (!Boolean.TRUE.equals(feature.get("isEnabled"))) {
                    blocked.add(blockedIdOf[featureId]);
                }
            }
        }
        log(hello, userId, "Changed the admins' permissions");
        sendUpdate(hello);
    }

    /** A new Wi-Fi for the HELLO, unless changing it is blocked for the user; offline, the answer asks for the QR code. */
    private void changeWifi(Hello hello, int userId, Map<String, Object> data, AckRequest ack) {
        List<Integer> blocked = hello.users.getOrDefault(userId, new ArrayList<>());
        if (hello.online && !blocked.contains(8)) {
            hello.device.onEvent("helloDevice.changeWifi", data);
            log(hello, userId, "Moved the HELLO to the Wi-Fi " + data.get("ssid"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("showQrCodeView", !hello.online);
        ack.sendAckData(answer);
    }

    /** Tells the owner and every user the HELLO is shared with of its current state. */
    void sendUpdate(Hello hello) {
        relay.sendToUser(hello.ownerId, "helloDevice.update", model(hello, hello.ownerId));
        for (int user : hello.users.keySet()) {
            relay.sendToUser(user, "helloDevice.update", model(hello, user));
        }
    }

    /** HelloModel2 as the user sees it. */
    Map<String, Object> model(Hello hello, int userId) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", hello.id);
        model.put("uid", hello.uid);
        model.put("name", hello.name);
        model.put("versionId", hello.versionId);
        model.put("status", hello.online);
        model.put("isMotionDetectionOn", hello.motionDetection);
        model.put("isConferenceLocked", hello.conferenceLocked);
        model.put("isBroadcasting", hello.broadcastId != null);
        model.put("callId", hello.broadcastId);
        model.put("correlationId", hello.correlationId);
        model.put("timeStamp", String.valueOf(hello.timeStamp));
        model.put("owner", admin(hello.ownerId, new ArrayList<>()));
        List<Object> users = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> user : hello.users.entrySet()) {
            users.add(admin(user.getKey(), user.getValue()));
        }
        model.put("users", users);
        List<Integer> blocked = hello.users.get(userId);
        model.put("blockedFeatures", blocked == null ? new ArrayList<>() : blocked);
        model.put("whitelistedDeviceIds", new ArrayList<>());
        return model;
    }

    /** HelloAdmin: a user with the features blocked for them. */
    private Map<String, Object> admin(int userId, List<Integer> blockedFeatures) {
        Map<String, Object> admin = new LinkedHashMap<>();
        Accounts.User user = accounts.byId(userId);
        admin.put("id", userId);
        admin.put("fullName", user == null ? "" : user.firstName + " " + user.lastName);
        admin.put("profileId", user == null ? "" : user.friendlyUrl);
        admin.put("profilePicture", "duser.jpg");
        admin.put("blockedFeatures", blockedFeatures);
        return admin;
    }
}

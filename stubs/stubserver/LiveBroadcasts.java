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
// Broadcasts from a phone's camera come through BroadcastMedia (the media server); their audience
// but the broadcaster also gets a StartedBroadcast push, and GET rest/v1.1/broadcasts (idGuid or
// idBroadcast) answers a broadcast's state (BroadcastStatusResponse). POST rest/v1.1/broadcasts/comments
// keeps a comment on a broadcast (CommentRequest) and answers its comments, the new one first
// (CommentResponse); POST .../comments/like turns the user's like of a comment on or off.
// A broadcast that ends is kept as a recording: its info is then the recording's URL under
// media/recordings/ (what the app plays; the file name after the last "/" is what it asks the media
// server to remove) in place of the presenter's id. The WebRTC stand-in carries no media, so the
// recording served there is empty. GET rest/v1.2/broadcasts/{id} answers the broadcast (the app asks
// it before removing the files); "removeFilesFromServer" (BroadcastMedia) deletes the recording and
// the broadcast with it.
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
        /** The place checked in at (a phone's locationDescription), else empty. */
        public volatile String location = "";
        /** Its comments, newest first (the app's CommentItem). */
        public final List<JsonObject> comments = new ArrayList<>();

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
    /** Set by ReplacementServer: the pushes to the phones of who may watch a broadcast from a phone. */
    Pushes pushes;
    /** Set by ReplacementServer: who posts a comment or likes one. */
    Tokens tokens;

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

    /** A broadcast from the phone's own camera (BroadcastMedia's presenter). */
    synchronized Broadcast startFromPhone(int userId, String title, int visibility, String dateFrom, String presenterId) {
        Broadcast broadcast = new Broadcast(userId, 0, title, visibility, dateFrom, presenterId);
        broadcasts.add(broadcast);
        tell(broadcast);
        for (int watcher : audience(broadcast)) {
            if (watcher != userId && pushes != null) {
                pushes.startedBroadcast(watcher, userId, broadcast.id);
            }
        }
        return broadcast;
    }

    synchronized void end(Broadcast broadcast) {
        broadcast.live = false;
        tell(broadcast);
    }

    /** Set by ReplacementServer: the URL the recordings are served under. */
    String recordings;

    /** The broadcast's info: the presenter while live, then the recording. */
    private String info(Broadcast broadcast) {
        return broadcast.live ? "{\"presenterId\":\"" + broadcast.presenterId + "\"}" : recordings + broadcast.id + ".mp4";
    }

    /** "removeFilesFromServer": the ended broadcast whose recording has that file name goes. */
    synchronized void removeRecording(String file) {
        broadcasts.removeIf(broadcast -> !broadcast.live && file.equals(broadcast.id + ".mp4"));
    }

    /** GET media/recordings/{file}: an ended broadcast's recording, while it is kept. */
    synchronized HttpFront.Response recording(HttpFront.Request request, String file) {
        for (Broadcast broadcast : broadcasts) {
            if (!broadcast.live && file.equals(broadcast.id + ".mp4")) {
                return new HttpFront.Response(200, "", "video/mp4");
            }
        }
        return HttpFront.Response.notFound(request);
    }

    /** GET v1.2/broadcasts/{id}: that broadcast's state. */
    synchronized HttpFront.Response byUuid(HttpFront.Request request, String id) {
        for (Broadcast broadcast : broadcasts) {
            if (broadcast.id.equals(id)) {
                return new HttpFront.Response(200, status(broadcast));
            }
        }
        return HttpFront.Response.notFound(request);
    }

    /** GET v1.1/broadcasts?idGuid= (or idBroadcast=): the broadcast with that id (BroadcastStatusResponse), as a list. */
    synchronized HttpFront.Response rest(HttpFront.Request request, String subPath) {
        if ("POST".equals(request.method) && subPath.startsWith("/comments")) {
            return comment(request, subPath.equals("/comments/like"));
        }
        if (!"GET".equals(request.method) || !subPath.isEmpty()) {
            return HttpFront.Response.notFound(request);
        }
        JsonArray found = new JsonArray();
        for (Broadcast broadcast : broadcasts) {
            if (broadcast.id.equals(request.query.get("idGuid")) || broadcast.id.equals(request.query.get("idBroadcast"))) {
                found.add(status(broadcast));
            }
        }
        return new HttpFront.Response(200, found);
    }

    /** A broadcast as BroadcastStatusResponse. */
    private JsonObject status(Broadcast broadcast) {
        Accounts.User user = accounts.byId(broadcast.userId);
        JsonObject status = new JsonObject();
        status.addProperty("idbrdg", broadcast.id);
        status.addProperty("iduser", broadcast.userId);
        status.addProperty("ufn", user == null ? "" : user.firstName + " " + user.lastName);
        status.addProperty("bct", broadcast.title);
        status.addProperty("bcsd", broadcast.dateFrom);
        status.addProperty("bcvis", broadcast.visibility);
        status.addProperty("bclss", broadcast.live);
        status.addProperty("bcij", info(broadcast));
        return status;
    }

    private HttpFront.Response comment(HttpFront.Request request, boolean like) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null) {
            return AccountSettings.message(401, "Authorization has been denied for this request.");
        }
        JsonObject body = com.google.gson.JsonParser.parseString(request.body).getAsJsonObject();
        String id = body.get("idObjectGuid").getAsString();
        for (Broadcast broadcast : broadcasts) {
            if (like) {
                for (JsonObject comment : broadcast.comments) {
                    if (comment.get("IdComment").getAsString().equals(id)) {
                        // One like per user: kept in the comment's likers, counted, and IsLiked as the last toggle left it.
                        JsonArray likers = comment.getAsJsonArray("likers");
                        com.google.gson.JsonPrimitive liker = new com.google.gson.JsonPrimitive(grant.userId);
                        boolean liked = !likers.remove(liker);
                        if (liked) likers.add(liker);
                        comment.addProperty("IsLiked", liked);
                        comment.addProperty("CounterCommentLikes", likers.size());
                        return new HttpFront.Response(200, new com.google.gson.JsonPrimitive(liked ? "liked" : "unliked"));
                    }
                }
            } else if (broadcast.id.equals(id)) {
                Accounts.User user = accounts.byId(grant.userId);
                JsonObject comment = new JsonObject();
                comment.addProperty("IdComment", UUID.randomUUID().toString());
                comment.addProperty("FullName", user.firstName + " " + user.lastName);
                comment.addProperty("ProfilePicture", "");
                comment.addProperty("CommentContents", body.get("commentContents").getAsString());
                comment.add("CommentsListTags", new JsonArray());
                comment.addProperty("IsLiked", false);
                comment.addProperty("CounterCommentLikes", 0);
                comment.addProperty("DateCreated", java.time.Instant.now().toString());
                comment.add("likers", new JsonArray());
                broadcast.comments.add(0, comment);
                JsonObject answer = new JsonObject();
                JsonArray comments = new JsonArray();
                broadcast.comments.forEach(comments::add);
                answer.add("Comments", comments);
                return new HttpFront.Response(200, answer);
            }
        }
        return HttpFront.Response.notFound(request);
    }

    /** "liveBroadcast.update" to the users who may watch it. */
    private void tell(Broadcast broadcast) {
        Accounts.User user = accounts.byId(broadcast.userId);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", broadcast.id);
        model.put("idUser", broadcast.userId);
        model.put("name", user == null ? "" : user.firstName + " " + user.lastName);
        model.put("friendlyURL", user == null ? "" : user.friendlyUrl);
        model.put("broadcastState", broadcast.live);
        model.put("broadcastInfoJson", info(broadcast));
        for (int watcher : audience(broadcast)) {
            relay.sendToUser(watcher, "liveBroadcast.update", model);
        }
    }

    /** The broadcaster and, by the broadcast's visibility, who else may watch it. */
    private Set<Integer> audience(Broadcast broadcast) {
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
        return audience;
    }
}

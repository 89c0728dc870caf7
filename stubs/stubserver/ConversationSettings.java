// Stand-in for the conversation settings of the app's API service (v1/conversations/, ConversationService)
// and for ending a connection (rest/v1.1/requests with typeOfAction 4, V11Service.send): muting a
// conversation for a while or for ever, blocking the other member of a one-to-one conversation
// (each side then sees it in the conversation's contact: contactBlocked / blockedByContact), leaving
// a group, renaming it or changing its picture (the members are told). What it does not serve it hands on.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Here path[0] is the conversation id, and whatever this passes on goes to next with
 * "conversations/" put back in front. Blocks live only in this object's map, keyed by conversation
 * id, so a GET shows them by rewriting the contact in the body next returns, and only when that
 * answer is 200 and someone in the conversation blocks. Renames and picture changes go to every
 * key of the conversation's unread map, which is also the map leaving removes the user from;
 * leaving a one-to-one conversation is passed on. A mute ends at 0 (not muted), Long.MAX_VALUE
 * (forever) or now plus hours times 3600000 ms, so 2 hours adds 7200000. endConnection acts only
 * on typeOfAction 4: it disconnects the two in Contacts, answers 400 when they were not connected,
 * and sends each side the status it now sees; other actions go to rest under v1.1/requests.
 */
final class ConversationSettings implements HttpFront.Service {

    private final Tokens tokens;
    private final Conversations conversations;
    private final Contacts contacts;
    private final SignallingRelay relay;
    private final HttpFront.Service next;
    /** Per conversation, the members who block the other member. */
    private final Map<String, Set<Integer>> blockers = new HashMap<>();

    ConversationSettings(Tokens tokens, Conversations conversations, Contacts contacts, SignallingRelay relay, HttpFront.Service next) {
        this.tokens = tokens;
        this.conversations = conversations;
        this.contacts = contacts;
        this.relay = relay;
        this.next = next;
    }

    /** Under v1/conversations/: {id}, {id}/mute, {id}/block, {id}/leave. */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        String[] path = subPath.split("/");
        Conversations.Conversation conversation = conversations.byId(path[0]);
        if (grant == null || !grant.hasUser() || conversation == null || !conversation.hasMember(grant.userId)) {
            return next.handle(request, "conversations/" + subPath);
        }
        int user = grant.userId;
        JsonObject body = body(request);
        String action = request.method + " " + (path.length > 1 ? path[1] : "");
        synchronized (conversations) {
            switch (action) {
                case "GET ":
                    return withBlocks(next.handle(request, "conversations/" + subPath), conversation, user);
                case "PUT ":
                    // ConversationUpdate {name, picture}; only what is given changes, and the members are told.
                    for (String field : new String[] {"name", "picture"}) {
                        if (!body.has(field) || body.get(field).isJsonNull()) continue;
                        if (field.equals("name")) conversation.name = body.get(field).getAsString(); else conversation.picture = body.get(field).getAsString();
                        Map<String, Object> event = new HashMap<>();
                        event.put("conversationId", conversation.id);
                        event.put(field, body.get(field).getAsString());
                        for (int member : conversation.unread.keySet()) {
                            relay.sendToUser(member, field.equals("name") ? "conversation.nameChanged" : "conversation.pictureChanged", event);
                        }
                    }
                    return ok();
                case "PUT mute":
                    // MuteRequest {isMuted, mutePeriod: {hours, forever}}: muted until then, or not at all.
                    JsonObject period = body.has("mutePeriod") && body.get("mutePeriod").isJsonObject() ? body.getAsJsonObject("mutePeriod") : new JsonObject();
                    long end = !flag(body, "isMuted") ? 0L : flag(period, "forever") ? Long.MAX_VALUE
                            : System.currentTimeMillis() + (period.has("hours") ? period.get("hours").getAsLong() : 0L) * 3600000L;
                    conversation.muteEnd.put(user, end);
                    return ok();
                case "PUT block":
                    Set<Integer> blocking = blockers.computeIfAbsent(conversation.id, k -> new HashSet<>());
                    if (flag(body, "isBlocked")) blocking.add(user); else blocking.remove(user);
                    return ok();
                case "DELETE leave":
                    if (conversation.typeId == Conversations.PRIVATE) return next.handle(request, "conversations/" + subPath);
                    conversation.unread.remove(user);
                    conversation.pinnedBy.remove(user);
                    return ok();
                default:
                    return next.handle(request, "conversations/" + subPath);
            }
        }
    }

    /** Under rest/v1.1/requests: RequestParams with typeOfAction 4 ends the connection with idUserSender. */
    HttpFront.Response endConnection(HttpFront.Request request, String subPath, HttpFront.Service rest) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        JsonObject body = body(request);
        if (grant == null || !grant.hasUser() || !body.has("typeOfAction") || body.get("typeOfAction").getAsInt() != 4) {
            return rest.handle(request, "v1.1/requests" + subPath);
        }
        int other = body.has("idUserSender") && !body.get("idUserSender").isJsonNull() ? body.get("idUserSender").getAsInt() : 0;
        if (!contacts.disconnect(grant.userId, other)) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", "You are not connected with this user.");
            return new HttpFront.Response(400, error);
        }
        for (int[] side : new int[][] {{grant.userId, other}, {other, grant.userId}}) {
            Map<String, Object> event = new HashMap<>();
            event.put("userId", side[1]);
            event.put("status", contacts.status(side[0], side[1]));
            relay.sendToUser(side[0], "connectivity.statusChanged", event);
        }
        JsonObject result = new JsonObject();
        result.addProperty("HasSucceed", true);
        return new HttpFront.Response(200, result);
    }

    /** The conversation's contact as this user sees it: blocked by them, or blocking them. */
    private HttpFront.Response withBlocks(HttpFront.Response response, Conversations.Conversation conversation, int user) {
        Set<Integer> blocking = blockers.getOrDefault(conversation.id, new HashSet<>());
        if (response.status != 200 || blocking.isEmpty()) return response;
        JsonObject wrapper = JsonParser.parseString(response.body).getAsJsonObject();
        JsonObject details = wrapper.has("conversation") ? wrapper.getAsJsonObject("conversation") : wrapper;
        if (!details.has("contact") || !details.get("contact").isJsonObject()) return response;
        JsonObject contact = details.getAsJsonObject("contact");
        contact.addProperty("contactBlocked", blocking.contains(user));
        contact.addProperty("blockedByContact", blocking.contains(conversation.other(user)));
        return new HttpFront.Response(200, wrapper);
    }

    private static JsonObject body(HttpFront.Request request) {
        try {
            JsonElement json = JsonParser.parseString(request.body);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static boolean flag(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() && body.get(name).getAsBoolean();
    }

    private static HttpFront.Response ok() {
        return new HttpFront.Response(200, new JsonObject());
    }
}

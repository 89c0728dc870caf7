// Stand-in for the conversation options and groups of the app's API service (v1/, ConversationService):
// making a group (conversation type 1) with the members the app names, pinning, marking read or
// unread, clearing (deleting) a conversation for one member, its last activity. Each change is
// pushed to the members' sockets with the event the app listens to (conversation.new,
// conversation.pinStatusChanged, conversation.unreadMessagesCountChanged). What it does not serve it
// hands on to ApiService.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the bearer grant, then splits the sub path: a POST to conversations/types/1 builds a
 * group from the caller plus each listed objectId (duplicates dropped, an unknown user answering
 * 404), names it from the given name or else the members' first names joined by commas, and tells
 * every other member with conversation.new. Actions on conversations/{id}/{action} run while
 * holding the conversations lock, and their events go only to the caller's sockets. Anything else,
 * such as no user grant, a non-member, another path length or an unknown action, goes to next
 * unchanged. A body that is not a JSON object reads as empty, so every flag in it reads false.
 */
final class ConversationOptions implements HttpFront.Service {

    static final int GROUP = 1;

    private final Accounts accounts;
    private final Tokens tokens;
    private final Conversations conversations;
    private final SignallingRelay relay;
    private final HttpFront.Service next;

    ConversationOptions(Accounts accounts, Tokens tokens, Conversations conversations, SignallingRelay relay, HttpFront.Service next) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.conversations = conversations;
        this.relay = relay;
        this.next = next;
    }

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        String[] path = subPath.split("/");
        if (grant == null || !grant.hasUser() || path.length < 2 || !path[0].equals("conversations")) {
            return next.handle(request, subPath);
        }
        int user = grant.userId;
        String method = request.method;
        JsonObject body = body(request);
        if (method.equals("POST") && path.length == 3 && path[1].equals("types") && path[2].equals(String.valueOf(GROUP))) {
            return createGroup(user, body);
        }
        Conversations.Conversation conversation = conversations.byId(path[1]);
        if (conversation == null || !conversation.hasMember(user) || path.length != 3) {
            return next.handle(request, subPath);
        }
        synchronized (conversations) {
            switch (method + " " + path[2]) {
                case "PUT pin":
                    boolean pinned = flag(body, "isPinned");
                    if (pinned) conversation.pinnedBy.add(user); else conversation.pinnedBy.remove(user);
                    JsonObject pin = new JsonObject();
                    pin.addProperty("conversationId", conversation.id);
                    pin.addProperty("isPinned", pinned);
                    relay.sendToUser(user, "conversation.pinStatusChanged", ApiService.plain(pin));
                    return ok(new JsonObject());
                case "PUT read":
                    // Unread again counts as one unread message.
                    conversation.unread.put(user, flag(body, "isRead") ? 0 : Math.max(1, conversation.unread.get(user)));
                    JsonObject count = new JsonObject();
                    count.addProperty("conversationId", conversation.id);
                    count.addProperty("unreadMessagesCount", conversation.unread.get(user));
                    relay.sendToUser(user, "conversation.unreadMessagesCountChanged", ApiService.plain(count));
                    return ok(new JsonObject());
                case "DELETE history":
                    // Cleared for this member only: off their list until a new message comes.
                    conversation.clearedAt.put(user, conversation.lastTime());
                    conversation.unread.put(user, 0);
                    return ok(new JsonObject());
                case "GET last-activity":
                    JsonObject summary = new JsonObject();
                    summary.add("lastActivity", conversations.view(conversation, user).get("lastActivity"));
                    return ok(summary);
                default:
                    return next.handle(request, subPath);
            }
        }
    }

    /** SupportConversation {objects: [{objectId, objectTypeId}], name, isSecret} in; ConversationHolder out. */
    private HttpFront.Response createGroup(int user, JsonObject body) {
        List<Integer> members = new ArrayList<>();
        members.add(user);
        List<String> names = new ArrayList<>();
        names.add(accounts.byId(user).firstName);
        JsonArray objects = body.has("objects") && body.get("objects").isJsonArray() ? body.getAsJsonArray("objects") : new JsonArray();
        for (JsonElement object : objects) {
            Accounts.User member = accounts.byId(Integer.parseInt(object.getAsJsonObject().get("objectId").getAsString()));
            if (member == null) {
                return message(404, "The user was not found.");
            }
            if (!members.contains(member.id)) {
                members.add(member.id);
                names.add(member.firstName);
            }
        }
        Conversations.Conversation group = new Conversations.Conversation(GROUP, flag(body, "isSecret"),
                members.stream().mapToInt(Integer::intValue).toArray());
        group.creator = user;
        group.name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString() : String.join(", ", names);
        conversations.add(group);
        JsonObject created = new JsonObject();
        created.addProperty("conversationId", group.id);
        for (int member : members) {
            if (member != user) {
                relay.sendToUser(member, "conversation.new", ApiService.plain(created));
            }
        }
        JsonObject holder = new JsonObject();
        holder.add("conversation", conversations.view(group, user));
        return ok(holder);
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

    private static HttpFront.Response ok(JsonElement body) {
        return new HttpFront.Response(200, body);
    }

    private static HttpFront.Response message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new HttpFront.Response(status, body);
    }
}

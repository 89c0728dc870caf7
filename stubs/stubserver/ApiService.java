// Stand-in for the app's API service under apiServiceEndpoint (v1/, unnamed/ConversationService):
// the recent conversations, the one-to-one conversation with a user (found or made), conversation
// details, history, sending a message (stored, then pushed to the other members' sockets as
// "conversation.newMessage"), marking read, the user look-up (objects/...) and the user search by
// phone number, e-mail or name (also the conversation search's user hits, search/conversations/{term}). Every call needs a user's bearer token from IdentityService.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ApiService implements HttpFront.Service {

    private final Accounts accounts;
    private final Tokens tokens;
    private final Conversations conversations;
    private final Contacts contacts;
    private final SignallingRelay relay;
    /** Pushes to the members' phones too (Pushes), when set. */
    Pushes pushes;

    ApiService(Accounts accounts, Tokens tokens, Conversations conversations, Contacts contacts, SignallingRelay relay) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.conversations = conversations;
        this.contacts = contacts;
        this.relay = relay;
    }

    /** subPath is the path under v1/, e.g. "conversations/recent". */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return message(401, "Authorization has been denied for this request.");
        }
        int user = grant.userId;
        String[] path = subPath.split("/");
        String method = request.method;

        if (method.equals("GET") && subPath.equals("conversations/recent")) {
            return recent(request, user);
        }
        if (method.equals("GET") && path.length == 7 && path[0].equals("conversations") && path[1].equals("types")
                && path[3].equals("object-types") && path[5].equals("objects")) {
            return conversationWith(user, path[2], path[4], path[6], "true".equals(request.query.get("isSecret")));
        }
        if (path.length >= 2 && path[0].equals("conversations")) {
            Conversations.Conversation conversation = conversations.byId(path[1]);
            if (conversation == null || !conversation.hasMember(user)) {
                return message(404, "The conversation was not found.");
            }
            if (method.equals("GET") && path.length == 2) {
                return ok(wrapper(conversation, user));
            }
            if (method.equals("GET") && path.length == 3 && path[2].equals("history")) {
                return ok(conversations.history(conversation, user, number(request.query.get("limit"), 40),
                        request.query.containsKey("latest") ? Long.valueOf(request.query.get("latest")) : null));
            }
            if (method.equals("POST") && path.length == 3 && path[2].equals("messages")) {
                return send(request, conversation, user);
            }
            if (method.equals("PUT") && path.length == 3 && path[2].equals("read")) {
                conversations.markRead(conversation, user);
                return ok(new JsonObject());
            }
        }
        if (method.equals("GET") && path.length == 5 && path[0].equals("objects") && path[1].equals("object-types")
                && path[2].equals("0") && path[3].equals("object-ids")) {
            Accounts.User found = accounts.byId(number(path[4], 0));
            if (found == null) {
                return message(404, "The object was not found.");
            }
            JsonObject holder = new JsonObject();
            holder.add("chatUser", Conversations.chatUser(found));
            return ok(holder);
        }
        if (method.equals("GET") && path.length == 3 && path[0].equals("search") && (path[1].equals("users") || path[1].equals("conversations"))) {
            return searchUsers(user, path[2]);
        }
        return HttpFront.Response.notFound(request);
    }

    /** ConversationListHolder {conversations}. */
    private HttpFront.Response recent(HttpFront.Request request, int user) {
        List<Conversations.Conversation> found = conversations.recent(user, number(request.query.get("limit"), 20),
                !"false".equals(request.query.get("getPrivate")), !"false".equals(request.query.get("getGroups")),
                request.query.containsKey("latest") ? Long.valueOf(request.query.get("latest")) : null);
        JsonArray list = new JsonArray();
        for (Conversations.Conversation conversation : found) {
            list.add(conversations.view(conversation, user));
        }
        JsonObject holder = new JsonObject();
        holder.add("conversations", list);
        return ok(holder);
    }

    /** Conversation type 0 with object type 0 (a user): the one-to-one conversation, made on first use. */
    private HttpFront.Response conversationWith(int user, String typeId, String objectTypeId, String objectId, boolean secret) {
        Accounts.User other = accounts.byId(number(objectId, 0));
        if (!typeId.equals("0") || !objectTypeId.equals("0") || other == null) {
            return message(404, "The conversation was not found.");
        }
        return ok(wrapper(conversations.privateConversation(user, other.id, secret), user));
    }

    /** Message JSON in; MessageHolder2 {message} out, and the message to the other members. */
    private HttpFront.Response send(HttpFront.Request request, Conversations.Conversation conversation, int user) {
        JsonObject sent;
        try {
            sent = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return message(400, "The request is invalid.");
        }
        JsonObject stored = conversations.addMessage(conversation, user, sent);
        JsonObject event = new JsonObject();
        event.addProperty("conversationId", conversation.id);
        event.add("message", stored);
        for (int member : new ArrayList<>(conversation.unread.keySet())) {
            if (member != user) {
                relay.sendToUser(member, "conversation.newMessage", plain(event));
                if (pushes != null) {
                    pushes.newMessage(member, conversation, stored);
                }
            }
        }
        JsonObject holder = new JsonObject();
        holder.add("message", stored);
        return ok(holder);
    }

    /** SearchResults {results, users}: users whose phone number, e-mail or name holds the term. */
    private HttpFront.Response searchUsers(int user, String term) {
        String wanted = term.trim().toLowerCase(Locale.ROOT);
        JsonArray users = new JsonArray();
        for (Accounts.User found : accounts.matching(wanted)) {
            if (found.id == user) {
                continue;
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", String.valueOf(found.id));
            result.addProperty("typeId", 0);
            result.addProperty("name", found.firstName + " " + found.lastName);
            result.addProperty("picture", "duser.jpg");
            result.addProperty("userId", found.id);
            result.addProperty("firstName", found.firstName);
            result.addProperty("lastName", found.lastName);
            result.addProperty("email", found.email);
            result.addProperty("profilePicture", "duser.jpg");
            result.add("users", new JsonArray());
            result.addProperty("isConnection", contacts.status(user, found.id) == Contacts.CONNECTED);
            users.add(result);
        }
        JsonObject results = new JsonObject();
        results.add("results", new JsonArray());
        results.add("users", users);
        return ok(results);
    }

    private JsonObject wrapper(Conversations.Conversation conversation, int user) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("conversation", conversations.view(conversation, user));
        return wrapper;
    }

    /** JSON as plain maps, lists, strings, booleans and numbers (longs where whole), for socket events. */
    static Object plain(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(plain(element));
            }
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double value = primitive.getAsDouble();
            return value == Math.rint(value) && Math.abs(value) < 9e15 ? (Object) primitive.getAsLong() : (Object) value;
        }
        return primitive.getAsString();
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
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

// Stand-in for what the group chat screen (GroupChatPresenter2, ChatWindowRepository) asks of the
// app's API service (v1/, ConversationService): a conversation's members
// (GET conversations/{id}/members), adding users (POST conversations/{id}/members: the members told
// conversation.membersAdded, the added users conversation.new), removing one (DELETE
// conversations/{id}/members/{memberId}: off the group, told over the socket) and deleting a message (DELETE messages/{id}?deleteForEveryone=):
// for everyone only by its sender, which leaves a placeholder in everyone's history and tells the
// other members' sockets (conversation.messageDeleted), and every member of the new last activity
// (conversation.lastActivityUpdated); for oneself, which takes it out of that
// member's history. What it does not serve it hands on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Routes each request by method and path shape to one of four handlers, and passes it to the next
 * service when the token carries no user, when no route matches, or, for the member list, when the
 * conversation is unknown or the caller is not in it. Membership is the key set of a
 * conversation's unread map: adding a member puts a zero count, and removing one drops the key.
 * The handlers walk and change that map while holding the conversations object's lock, and they
 * send their socket notices through the relay.
 */
final class GroupChats implements HttpFront.Service {

    static final String DELETED = "This message has been deleted.";

    private final Accounts accounts;
    private final Tokens tokens;
    private final Conversations conversations;
    private final SignallingRelay relay;
    private final HttpFront.Service next;

    GroupChats(Accounts accounts, Tokens tokens, Conversations conversations, SignallingRelay relay, HttpFront.Service next) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.conversations = conversations;
        this.relay = relay;
        this.next = next;
    }

    /** Mounted on the API service (conversations/...) and on its messages/ path ({id}). */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        String[] path = subPath.split("/");
        if (grant == null || !grant.hasUser()) {
            return next.handle(request, subPath);
        }
        if (request.method.equals("GET") && path.length == 3 && path[0].equals("conversations") && path[2].equals("members")) {
            return members(grant.userId, path[1], request, subPath);
        }
        if (request.method.equals("POST") && path.length == 3 && path[0].equals("conversations") && path[2].equals("members")) {
            return addMembers(grant.userId, path[1], request);
        }
        if (request.method.equals("DELETE") && path.length == 4 && path[0].equals("conversations") && path[2].equals("members")) {
            return removeMember(grant.userId, path[1], path[3]);
        }
        if (request.method.equals("DELETE") && path.length == 1) {
            return delete(grant.userId, path[0], "true".equals(request.query.get("deleteForEveryone")));
        }
        return next.handle(request, subPath);
    }

    /** MembersContainer {members: [{id, objectId, objectTypeId}]}. */
    private HttpFront.Response members(int user, String conversationId, HttpFront.Request request, String subPath) {
        Conversations.Conversation conversation = conversations.byId(conversationId);
        if (conversation == null || !conversation.hasMember(user)) {
            return next.handle(request, subPath);
        }
        JsonArray members = new JsonArray();
        synchronized (conversations) {
            for (int member : conversation.unread.keySet()) {
                members.add(member(conversation, member));
            }
        }
        JsonObject container = new JsonObject();
        container.add("members", members);
        return new HttpFront.Response(200, container);
    }

    /** A member row {id: {conversationId}-{userId}, objectId, objectTypeId}, as members() lists and addMembers() answers it. */
    private static JsonObject member(Conversations.Conversation conversation, int userId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", conversation.id + "-" + userId);
        json.addProperty("objectId", String.valueOf(userId));
        json.addProperty("objectTypeId", 0);
        return json;
    }

    /** AddMembersRequest {participants: [{objectId, objectTypeId}]} in; ConversationDraft {conversationId, newMembers} out. */
    private HttpFront.Response addMembers(int user, String conversationId, HttpFront.Request request) {
        Conversations.Conversation conversation = conversations.byId(conversationId);
        if (conversation == null || !conversation.hasMember(user) || conversation.typeId == Conversations.PRIVATE) {
            return message(404, "The conversation was not found.");
        }
        List<Accounts.User> users = new ArrayList<>();
        try {
            for (JsonElement participant : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("participants")) {
                users.add(accounts.byId(Integer.parseInt(participant.getAsJsonObject().get("objectId").getAsString())));
            }
        } catch (RuntimeException e) {
            return message(400, "The request is invalid.");
        }
        if (users.contains(null)) {
            return message(404, "The user was not found.");
        }
        synchronized (conversations) {
            JsonArray added = new JsonArray();
            Set<Integer> newIds = new HashSet<>();
            for (Accounts.User found : users) {
                if (conversation.hasMember(found.id) || !newIds.add(found.id)) continue;
                added.add(member(conversation, found.id));
            }
            for (int id : newIds) conversation.unread.putIfAbsent(id, 0);
            JsonObject draft = new JsonObject();
            draft.addProperty("conversationId", conversation.id);
            draft.add("newMembers", added);
            JsonObject created = new JsonObject();
            created.addProperty("conversationId", conversation.id);
            for (int member : conversation.unread.keySet()) {
                boolean isNew = newIds.contains(member);
                relay.sendToUser(member, isNew ? "conversation.new" : "conversation.membersAdded", ApiService.plain(isNew ? created : draft));
            }
            return new HttpFront.Response(200, draft);
        }
    }

    /** The member's id is the one members() gives ({conversationId}-{userId}). */
    private HttpFront.Response removeMember(int user, String conversationId, String memberId) {
        Conversations.Conversation conversation = conversations.byId(conversationId);
        if (conversation == null || !conversation.hasMember(user) || conversation.typeId == Conversations.PRIVATE) {
            return message(404, "The conversation was not found.");
        }
        synchronized (conversations) {
            String prefix = conversation.id + "-";
            Integer removed = null;
            for (int member : conversation.unread.keySet()) {
                if (memberId.equals(prefix + member)) removed = member;
            }
            if (removed == null) {
                return message(404, "The member was not found.");
            }
            conversation.unread.remove(removed);
            conversation.pinnedBy.remove(removed);
            JsonObject object = new JsonObject();
            object.addProperty("objectId", String.valueOf(removed));
            object.addProperty("objectTypeId", 0);
            JsonObject event = new JsonObject();
            event.addProperty("conversationId", conversation.id);
            event.add("objects", new JsonArray());
            event.getAsJsonArray("objects").add(object);
            for (int member : conversation.unread.keySet()) {
                relay.sendToUser(member, "conversation.membersRemoved", ApiService.plain(event));
            }
            relay.sendToUser(removed, "conversation.removedFromMembers", ApiService.plain(event));
        }
        return new HttpFront.Response(200, new JsonObject());
    }

    private HttpFront.Response delete(int user, String messageId, boolean forEveryone) {
        Conversations.Conversation conversation = conversations.conversationOfMessage(messageId);
        if (conversation == null || !conversation.hasMember(user)) {
            return message(404, "The message was not found.");
        }
        synchronized (conversations) {
            JsonObject message = conversations.messageById(conversation, messageId);
            if (!forEveryone) {
                conversation.hidden.add(user + "/" + messageId);
                return new HttpFront.Response(200, new JsonObject());
            }
            if (!message.getAsJsonObject("sender").get("objectId").getAsString().equals(String.valueOf(user))) {
                return message(403, "Only the sender can delete a message for everyone.");
            }
            message.addProperty("typeId", 1);
            message.addProperty("content", DELETED);
            for (String list : new String[] {"mentions", "attachments", "links"}) {
                message.add(list, new JsonArray());
            }
            JsonObject deleted = new JsonObject();
            deleted.addProperty("messageId", messageId);
            deleted.addProperty("conversationId", conversation.id);
            deleted.addProperty("deleteForEveryone", true);
            for (int member : conversation.unread.keySet()) {
                if (member != user) {
                    relay.sendToUser(member, "conversation.messageDeleted", ApiService.plain(deleted));
                }
                // The last activity each member sees now shows the deletion.
                JsonObject activity = new JsonObject();
                activity.addProperty("conversationId", conversation.id);
                activity.add("activity", conversations.view(conversation, member).get("lastActivity"));
                relay.sendToUser(member, "conversation.lastActivityUpdated", ApiService.plain(activity));
            }
        }
        return new HttpFront.Response(200, new JsonObject());
    }

    private static HttpFront.Response message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new HttpFront.Response(status, body);
    }
}

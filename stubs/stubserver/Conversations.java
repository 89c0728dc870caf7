// Stand-in for the conversation store behind the app's API service (ConversationService): one-to-one
// conversations (typeId 0, found or made by the other user's id, plain or secret), their members,
// messages and unread counts, kept in memory. What each user sees (name, picture, contact) is
// worked out for that user.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Conversations {

    /** Conversation type ids (Conversation.typeId): 0 one-to-one, 1 group. */
    static final int PRIVATE = 0;

    static final class Conversation {
        final String id = UUID.randomUUID().toString();
        final int typeId;
        final boolean secret;
        final long created = System.currentTimeMillis();
        /** Member user ids, with each one's unread count. */
        final Map<Integer, Integer> unread = new LinkedHashMap<>();
        /** Messages in the order they were sent. */
        final List<JsonObject> messages = new ArrayList<>();
        /** Per-member state (ConversationOptions): a group's name and maker, pins, clears, mutes. */
        String name = "";
        String picture = "duser.jpg";
        int creator;
        final Set<Integer> pinnedBy = new HashSet<>();
        final Map<Integer, Long> clearedAt = new HashMap<>();
        final Map<Integer, Long> muteEnd = new HashMap<>();
        /** "userId/messageId" of the messages a member deleted for themselves (GroupChats). */
        final Set<String> hidden = new HashSet<>();

        Conversation(int typeId, boolean secret, int... members) {
            this.typeId = typeId;
            this.secret = secret;
            for (int member : members) {
                unread.put(member, 0);
            }
        }

        boolean hasMember(int userId) {
            return unread.containsKey(userId);
        }

        /** The other member of a one-to-one conversation. */
        int other(int userId) {
            for (int member : unread.keySet()) {
                if (member != userId) {
                    return member;
                }
            }
            return userId;
        }

        JsonObject lastMessage() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }

        long lastTime() {
            JsonObject last = lastMessage();
            return last == null ? created : last.get("dateCreated").getAsLong();
        }
    }

    private final Accounts accounts;
    private final Contacts contacts;
    private final Map<String, Conversation> byId = new LinkedHashMap<>();

    Conversations(Accounts accounts, Contacts contacts) {
        this.accounts = accounts;
        this.contacts = contacts;
    }

    synchronized Conversation byId(String id) {
        return byId.get(id);
    }

    /** The conversation that holds the message with that id, or null. */
    synchronized Conversation conversationOfMessage(String messageId) {
        for (Conversation conversation : byId.values()) {
            if (messageById(conversation, messageId) != null) {
                return conversation;
            }
        }
        return null;
    }

    synchronized JsonObject messageById(Conversation conversation, String messageId) {
        for (JsonObject message : conversation.messages) {
            if (message.get("id").getAsString().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    /** The one-to-one conversation of two users, made on first use. */
    synchronized Conversation privateConversation(int userId, int otherId, boolean secret) {
        for (Conversation conversation : byId.values()) {
            if (conversation.typeId == PRIVATE && conversation.secret == secret && conversation.hasMember(userId)
                    && conversation.hasMember(otherId) && conversation.unread.size() == (userId == otherId ? 1 : 2)) {
                return conversation;
            }
        }
        Conversation conversation = new Conversation(PRIVATE, secret, userId, otherId);
        byId.put(conversation.id, conversation);
        return conversation;
    }

    /** Keeps a new conversation (a group made by ConversationOptions). */
    synchronized Conversation add(Conversation conversation) {
        byId.put(conversation.id, conversation);
        return conversation;
    }

    /**
     * Stores a message (the app's Message JSON) from a member: the sender and the server's time
     * are set, the id the app gave is kept. Returns the stored message.
     */
    synchronized JsonObject addMessage(Conversation conversation, int senderId, JsonObject sent) {
        JsonObject message = sent.deepCopy();
        if (!message.has("id") || message.get("id").isJsonNull() || message.get("id").getAsString().isEmpty()) {
            message.addProperty("id", UUID.randomUUID().toString());
        }
        if (!message.has("typeId") || message.get("typeId").isJsonNull()) {
            message.addProperty("typeId", 0);
        }
        for (String list : new String[] {"mentions", "attachments", "links"}) {
            if (!message.has(list) || !message.get(list).isJsonArray()) {
                message.add(list, new JsonArray());
            }
        }
        message.add("sender", chatUser(accounts.byId(senderId)));
        message.addProperty("dateCreated", Math.max(System.currentTimeMillis(), conversation.lastTime() + 1));
        conversation.messages.add(message);
        for (Map.Entry<Integer, Integer> member : conversation.unread.entrySet()) {
            if (member.getKey() != senderId) {
                member.setValue(member.getValue() + 1);
            }
        }
        return message;
    }

    /** Up to limit messages older than latest (all when null), newest first; none the user cleared. */
    synchronized JsonObject history(Conversation conversation, int userId, int limit, Long latest) {
        JsonArray messages = new JsonArray();
        for (int i = conversation.messages.size() - 1; i >= 0 && messages.size() < limit; i--) {
            JsonObject message = conversation.messages.get(i);
            if ((latest == null || message.get("dateCreated").getAsLong() < latest)
                    && message.get("dateCreated").getAsLong() > conversation.clearedAt.getOrDefault(userId, 0L)
                    && !conversation.hidden.contains(userId + "/" + message.get("id").getAsString())) {
                messages.add(message);
            }
        }
        JsonObject holder = new JsonObject();
        holder.add("messages", messages);
        holder.add("events", new JsonArray());
        return holder;
    }

    synchronized void markRead(Conversation conversation, int userId) {
        conversation.unread.put(userId, 0);
    }

    /**
     * The user's conversations with messages, most recent first: up to limit, last active before
     * latest (all when null), of the types asked for.
     */
    synchronized List<Conversation> recent(int userId, int limit, boolean privates, boolean groups, Long latest) {
        List<Conversation> found = new ArrayList<>();
        for (Conversation conversation : byId.values()) {
            boolean typeAsked = conversation.typeId == PRIVATE ? privates : groups;
            if (typeAsked && conversation.hasMember(userId) && (conversation.typeId != PRIVATE
                    || conversation.lastMessage() != null && conversation.lastTime() > conversation.clearedAt.getOrDefault(userId, 0L))
                    && (latest == null || conversation.lastTime() < latest)) {
                found.add(conversation);
            }
        }
        found.sort((a, b) -> Long.compare(b.lastTime(), a.lastTime()));
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /** Conversation / ConversationDetails JSON as the user sees it. */
    synchronized JsonObject view(Conversation conversation, int userId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", conversation.id);
        json.addProperty("typeId", conversation.typeId);
        json.addProperty("unreadMessagesCount", conversation.unread.getOrDefault(userId, 0));
        Accounts.User other = accounts.byId(conversation.other(userId));
        json.addProperty("name", conversation.typeId != PRIVATE ? conversation.name : other == null ? "" : other.firstName + " " + other.lastName);
        json.addProperty("picture", conversation.picture);
        json.addProperty("isPinned", conversation.pinnedBy.contains(userId));
        JsonObject lastActivity = new JsonObject();
        JsonObject last = conversation.lastMessage();
        lastActivity.add("id", last == null ? JsonNull.INSTANCE : last.get("id"));
        lastActivity.addProperty("content", last == null || last.get("content").isJsonNull() ? "" : last.get("content").getAsString());
        lastActivity.addProperty("time", conversation.lastTime());
        lastActivity.addProperty("typeId", last == null ? 0 : last.get("typeId").getAsInt());
        json.add("lastActivity", lastActivity);
        json.addProperty("isCleared", false);
        json.addProperty("isActive", true);
        json.addProperty("muteEndDate", conversation.muteEnd.getOrDefault(userId, 0L));
        if (conversation.typeId == PRIVATE && other != null) {
            JsonObject contact = new JsonObject();
            contact.addProperty("objectId", other.id);
            contact.addProperty("objectTypeId", 0);
            contact.addProperty("isOnline", false);
            contact.addProperty("blockedByContact", false);
            contact.addProperty("contactBlocked", false);
            contact.addProperty("status", contacts.status(userId, other.id));
            json.add("contact", contact);
        }
        json.add("support", JsonNull.INSTANCE);
        json.addProperty("isSecret", conversation.secret);
        return json;
    }

    /** ChatUser JSON of a user (object type 0). */
    static JsonElement chatUser(Accounts.User user) {
        if (user == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject chatUser = new JsonObject();
        chatUser.addProperty("objectId", String.valueOf(user.id));
        chatUser.addProperty("objectTypeId", 0);
        chatUser.addProperty("dateCreated", 0);
        chatUser.addProperty("displayName", user.firstName + " " + user.lastName);
        chatUser.addProperty("shortName", user.firstName);
        chatUser.addProperty("picture", "duser.jpg");
        chatUser.addProperty("pictureThumbnail", "duser.jpg");
        chatUser.addProperty("isOnline", false);
        chatUser.addProperty("isDeleted", false);
        chatUser.addProperty("profileUrl", user.friendlyUrl);
        return chatUser;
    }
}

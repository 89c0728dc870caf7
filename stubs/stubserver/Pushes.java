// Stand-in for the app servers' push side: the devices each user registered for push
// (rest/v1.1/devices, V11Service.registerDevice: the FCM token as deviceId, isActive false to
// remove it), the data pushes the server sends them through FCM (here the Firebase stand-in's
// PushTransport) when a message arrives for them (type PrivateMessage or GroupMessage, the fields
// unnamed/ChatMessage reads) or a contact request is sent or accepted (ConnectionRequest,
// ConnectionAccepted, about the one-to-one conversation of the two) or a call ends while still
// ringing for them (MissedCall, from SignallingRelay), and a message by its id (v1/messages/{id},
// what the push service fetches with the push); its sender deletes a message for everyone there
// (DELETE, pushed to the others as DeletedMessageForEveryone); a user whom a HELLO's owner makes one
// of its admins is told (HelloAdmin, from HelloDevices), and the owner of a device that gets a secret
// message's mail (SecretMessage, from E2eeDevices); a user whose phone number another account
// gave to someone else (NumberReused, from ReplacementServer.reusePhoneNumber).
package stubserver;

import com.google.firebase.messaging.PushTransport;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Pushes {

    private final Tokens tokens;
    private final Accounts accounts;
    private final Conversations conversations;
    /** User id to the push tokens of the devices registered active. */
    private final Map<Integer, Set<String>> devices = new HashMap<>();

    Pushes(Tokens tokens, Accounts accounts, Conversations conversations) {
        this.tokens = tokens;
        this.accounts = accounts;
        this.conversations = conversations;
    }

    /** POST rest/v1.1/devices: the body of DeviceRegistrationParams. */
    HttpFront.Response registration(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return message(401, "Authorization has been denied for this request.");
        }
        if (!request.method.equals("POST") || !subPath.isEmpty()) {
            return HttpFront.Response.notFound(request);
        }
        JsonObject device;
        try {
            device = com.google.gson.JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return message(400, "The request is invalid.");
        }
        if (!device.has("deviceId") || device.get("deviceId").isJsonNull()) {
            return message(400, "The device id is required.");
        }
        String token = device.get("deviceId").getAsString();
        boolean active = device.has("isActive") && device.get("isActive").getAsBoolean();
        synchronized (devices) {
            // A token belongs to one user: the last one who registered it on that phone.
            for (Set<String> tokensOfUser : devices.values()) {
                tokensOfUser.remove(token);
            }
            if (active) {
                devices.computeIfAbsent(grant.userId, user -> new LinkedHashSet<>()).add(token);
            }
        }
        return new HttpFront.Response(200, new JsonObject());
    }

    /** GET v1/messages/{id}: ConversationMessage {message, conversationId} for a member. */
    HttpFront.Response fetchMessage(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return message(401, "Authorization has been denied for this request.");
        }
        Conversations.Conversation conversation = conversations.conversationOfMessage(subPath);
        if (request.method.equals("DELETE") && conversation != null && conversation.hasMember(grant.userId)) {
            return deleteForEveryone(grant.userId, conversation, subPath, request.query.get("deleteForEveryone"));
        }
        if (!request.method.equals("GET") || conversation == null || !conversation.hasMember(grant.userId)) {
            return message(404, "The message was not found.");
        }
        JsonObject holder = new JsonObject();
        holder.add("message", conversations.messageById(conversation, subPath));
        holder.addProperty("conversationId", conversation.id);
        return new HttpFront.Response(200, holder);
    }

    /**
     * DELETE v1/messages/{id}?deleteForEveryone=true by its sender: the message becomes the
     * deleted placeholder (typeId 1) and the other members get DeletedMessageForEveryone.
     */
    private HttpFront.Response deleteForEveryone(int user, Conversations.Conversation conversation, String messageId,
            String everyone) {
        if (!"true".equals(everyone)) {
            return message(400, "Only deleting for everyone is served.");
        }
        synchronized (conversations) {
            JsonObject stored = conversations.messageById(conversation, messageId);
            if (stored.getAsJsonObject("sender").get("objectId").getAsInt() != user) {
                return message(403, "Only the sender can delete a message for everyone.");
            }
            stored.addProperty("typeId", 1);
            stored.addProperty("content", "This message has been deleted.");
            stored.add("attachments", new com.google.gson.JsonArray());
            stored.add("mentions", new com.google.gson.JsonArray());
        }
        for (int member : conversation.unread.keySet()) {
            if (member != user) {
                Map<String, String> data = new HashMap<>();
                data.put("id", conversation.id);
                data.put("type", "DeletedMessageForEveryone");
                data.put("conversationId", conversation.id);
                data.put("referenceId", conversation.id);
                data.put("messageId", messageId);
                data.put("objectId", String.valueOf(user));
                data.put("objectTypeId", "0");
                data.put("timestamp", String.valueOf(System.currentTimeMillis()));
                send(member, data);
            }
        }
        return new HttpFront.Response(200, new JsonObject());
    }

    /** The push of a message to a member who did not send it, to each of the member's devices. */
    void newMessage(int member, Conversations.Conversation conversation, JsonObject message) {
        JsonObject sender = message.getAsJsonObject("sender");
        Map<String, String> data = new HashMap<>();
        data.put("id", conversation.id);
        data.put("type", conversation.typeId == Conversations.PRIVATE ? "PrivateMessage" : "GroupMessage");
        data.put("conversationId", conversation.id);
        data.put("referenceId", conversation.id);
        data.put("messageId", message.get("id").getAsString());
        data.put("message", message.has("content") && !message.get("content").isJsonNull() ? message.get("content").getAsString() : "");
        data.put("senderName", sender.get("displayName").getAsString());
        data.put("avatarUrl", sender.get("picture").getAsString());
        data.put("objectId", sender.get("objectId").getAsString());
        data.put("userId", sender.get("objectId").getAsString());
        data.put("objectTypeId", "0");
        data.put("timestamp", message.get("dateCreated").getAsString());
        data.put("groupMessage", String.valueOf(conversation.typeId != Conversations.PRIVATE));
        send(member, data);
    }

    /** The push of a contact request (accepted false) or of its acceptance to the user it concerns. */
    void contactRequest(int to, int from, boolean accepted) {
        String conversationId = conversations.privateConversation(to, from, false).id;
        send(to, event(accepted ? "ConnectionAccepted" : "ConnectionRequest", conversationId, from,
                accepted ? "accepted your contact request" : "sent you a contact request"));
    }

    /** The push of a call that ended while it still rang for the user (MissedCall). */
    void missedCall(int to, int from, String conversationId) {
        send(to, event("MissedCall", conversationId, from, "Missed call"));
    }

    /** The push to a user that a HELLO's owner made them one of its admins (HelloAdmin, about the HELLO's id). */
    void helloAdmin(int to, int from, int helloId, String helloName) {
        send(to, event("HelloAdmin", String.valueOf(helloId), from, "made you an admin of " + helloName));
    }

    /** The push of a secret message's mail to its device's owner: the server cannot read it, so it names only its sender. */
    void secretMessage(int to, JsonObject mail) {
        JsonObject sender = mail.getAsJsonObject("sender");
        if (sender.get("objectId").getAsInt() == to) {
            return;
        }
        Map<String, String> data = event("SecretMessage", mail.getAsJsonObject("header").get("conversationId").getAsString(),
                sender.get("objectId").getAsInt(), "Secret message");
        data.put("messageId", mail.get("id").getAsString());
        send(to, data);
    }

    /** The push to a user who may watch it that a user went live (StartedBroadcast, about the broadcast's id). */
    void startedBroadcast(int to, int from, String broadcastId) {
        send(to, event("StartedBroadcast", broadcastId, from, "started a live broadcast"));
    }

    /** The push to a user that the user's phone number went to someone else (NumberReused). */
    void numberReused(int to, String number) {
        Map<String, String> data = event("NumberReused", "", to, "Your phone number +" + number + " is now someone else's");
        data.put("senderName", "Phone number reused");
        send(to, data);
    }

    /** The data of a push about what the user from did in a conversation. */
    private Map<String, String> event(String type, String conversationId, int from, String text) {
        Accounts.User sender = accounts.byId(from);
        Map<String, String> data = new HashMap<>();
        data.put("id", conversationId);
        data.put("type", type);
        data.put("conversationId", conversationId);
        data.put("referenceId", conversationId);
        data.put("eventId", UUID.randomUUID().toString());
        data.put("message", text);
        data.put("content", text);
        data.put("senderName", sender.firstName + " " + sender.lastName);
        data.put("avatarUrl", "duser.jpg");
        data.put("objectId", String.valueOf(from));
        data.put("userId", String.valueOf(from));
        data.put("objectTypeId", "0");
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return data;
    }

    private void send(int user, Map<String, String> data) {
        Set<String> targets;
        synchronized (devices) {
            targets = new LinkedHashSet<>(devices.getOrDefault(user, new LinkedHashSet<>()));
        }
        for (String token : targets) {
            PushTransport.send(token, data);
        }
    }

    private static HttpFront.Response message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new HttpFront.Response(status, body);
    }
}

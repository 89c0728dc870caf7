// Stand-in for the app's end-to-end encryption service under apiServiceEndpoint (v1/e2ee/,
// unnamed/ConversationService): the devices that users register with their public key bundles
// (identity key, signed pre-key, one-time pre-keys, registration id), looked up by owner or id
// (popPreKey hands out one one-time pre-key once), listed by owners (get-ids) and deleted by their
// owner; and the mails sent to devices (one by one or one mail to many devices), kept as they come
// without reading them, pushed to the owner's sockets as "e2ee.newMail", fetched from the device's
// mailbox and deleted; a mail that is a message (header typeId 0) is also pushed to the owner as a
// SecretMessage. Every call needs a user's bearer token from IdentityService.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class E2eeDevices implements HttpFront.Service {

    /** Tells the owner of a device that a secret message came (SecretMessage push). */
    Pushes pushes;

    static final class Device {
        final int id;
        final int ownerTypeId;
        final String ownerId;
        final int registrationId;
        final String mobileDeviceId;
        final String identityPubKey;
        final JsonElement signedPreKey;
        final List<JsonElement> preKeys = new ArrayList<>();
        /** Mails waiting for this device, as they were sent. */
        final List<JsonObject> mailbox = new ArrayList<>();

        Device(int id, int ownerTypeId, String ownerId, JsonObject body) {
            this.id = id;
            this.ownerTypeId = ownerTypeId;
            this.ownerId = ownerId;
            this.registrationId = body.has("registrationId") ? body.get("registrationId").getAsInt() : 0;
            this.mobileDeviceId = body.has("mobileDeviceId") ? body.get("mobileDeviceId").getAsString() : "";
            JsonObject bundle = body.has("keyBundle") && body.get("keyBundle").isJsonObject()
                    ? body.getAsJsonObject("keyBundle") : new JsonObject();
            this.identityPubKey = bundle.has("identityPubKey") ? bundle.get("identityPubKey").getAsString() : "";
            this.signedPreKey = bundle.get("signedPreKey");
            if (bundle.has("preKeys") && bundle.get("preKeys").isJsonArray()) {
                bundle.getAsJsonArray("preKeys").forEach(preKeys::add);
            }
        }

        JsonObject owner() {
            JsonObject owner = new JsonObject();
            owner.addProperty("objectId", ownerId);
            owner.addProperty("objectTypeId", ownerTypeId);
            return owner;
        }

        /** Device {id, keyBundle, registrationId}; with popPreKey, the bundle carries one pre-key, handed out once. */
        JsonObject view(boolean popPreKey) {
            JsonObject bundle = new JsonObject();
            bundle.addProperty("identityPubKey", identityPubKey);
            JsonArray handedOut = new JsonArray();
            if (popPreKey && !preKeys.isEmpty()) {
                handedOut.add(preKeys.remove(0));
            }
            bundle.add("preKeys", handedOut);
            bundle.add("signedPreKey", signedPreKey);
            JsonObject device = new JsonObject();
            device.addProperty("id", id);
            device.add("keyBundle", bundle);
            device.addProperty("registrationId", registrationId);
            return device;
        }
    }

    private final Tokens tokens;
    private final SignallingRelay relay;
    private final Map<Integer, Device> devices = new LinkedHashMap<>();
    private int lastId;

    E2eeDevices(Tokens tokens, SignallingRelay relay) {
        this.tokens = tokens;
        this.relay = relay;
    }

    /** subPath is the path under v1/e2ee/, e.g. "devices/3/mailbox". */
    @Override
    public synchronized HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return message(401, "Authorization has been denied for this request.");
        }
        String user = String.valueOf(grant.userId);
        String[] path = subPath.split("/");
        String method = request.method;
        if (path.length < 1 || !path[0].equals("devices")) {
            return HttpFront.Response.notFound(request);
        }
        JsonObject body = null;
        if (method.equals("POST")) {
            try {
                body = JsonParser.parseString(request.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return message(400, "The request is invalid.");
            }
        }
        boolean popPreKey = "true".equals(request.query.get("popPreKey"));

        if (method.equals("POST") && path.length == 1) {
            return register(user, body);
        }
        if (method.equals("POST") && path.length == 2 && path[1].equals("get-ids")) {
            return deviceIds(body);
        }
        if (method.equals("POST") && path.length == 2 && path[1].equals("mails")) {
            JsonArray sent = body.has("mailRequests") ? body.getAsJsonArray("mailRequests") : new JsonArray();
            for (JsonElement mailRequest : sent) {
                JsonObject one = mailRequest.getAsJsonObject();
                deliver(one.get("deviceId").getAsInt(), one.getAsJsonObject("mail"));
            }
            return ok(new JsonObject());
        }
        if (method.equals("POST") && path.length == 2 && path[1].equals("group-mails")) {
            for (JsonElement deviceId : body.getAsJsonArray("deviceIds")) {
                deliver(deviceId.getAsInt(), body.getAsJsonObject("mail"));
            }
            return ok(new JsonObject());
        }
        if (method.equals("GET") && path.length == 5 && path[1].equals("object-types") && path[3].equals("object-ids")) {
            JsonArray owned = new JsonArray();
            for (Device device : devices.values()) {
                if (String.valueOf(device.ownerTypeId).equals(path[2]) && device.ownerId.equals(path[4])) {
                    owned.add(device.view(popPreKey));
                }
            }
            JsonObject response = new JsonObject();
            response.add("devices", owned);
            return ok(response);
        }
        Device device = path.length >= 2 ? devices.get(number(path[1])) : null;
        if (device == null) {
            return message(404, "The device was not found.");
        }
        if (method.equals("GET") && path.length == 2) {
            JsonObject response = new JsonObject();
            response.add("device", device.view(popPreKey));
            return ok(response);
        }
        if (device.ownerTypeId != 0 || !device.ownerId.equals(user)) {
            return message(403, "The device belongs to another user.");
        }
        if (method.equals("DELETE") && path.length == 2) {
            devices.remove(device.id);
            return ok(new JsonObject());
        }
        if (method.equals("GET") && path.length == 3 && path[2].equals("mailbox")) {
            JsonArray mails = new JsonArray();
            device.mailbox.forEach(mails::add);
            JsonObject response = new JsonObject();
            response.add("mails", mails);
            return ok(response);
        }
        if (method.equals("DELETE") && path.length == 4 && path[2].equals("mails")) {
            for (Iterator<JsonObject> mails = device.mailbox.iterator(); mails.hasNext(); ) {
                JsonElement id = mails.next().get("id");
                if (id != null && id.getAsString().equals(path[3])) {
                    mails.remove();
                    return ok(new JsonObject());
                }
            }
            return message(404, "The mail was not found.");
        }
        return HttpFront.Response.notFound(request);
    }

    /** DeviceRegistrationBody in; DeviceRegistrationResponse {deviceId} out. The user's device of the same mobileDeviceId is replaced. */
    private HttpFront.Response register(String user, JsonObject body) {
        Device device = new Device(++lastId, 0, user, body);
        devices.values().removeIf(old -> old.ownerTypeId == 0 && old.ownerId.equals(user)
                && !old.mobileDeviceId.isEmpty() && old.mobileDeviceId.equals(device.mobileDeviceId));
        devices.put(device.id, device);
        JsonObject response = new JsonObject();
        response.addProperty("deviceId", device.id);
        return ok(response);
    }

    /** GetDeviceIdsRequest {owners} in; DevicesIdsResponse {devices: [{id, owner}]} out. */
    private HttpFront.Response deviceIds(JsonObject body) {
        JsonArray found = new JsonArray();
        for (JsonElement ownerElement : body.getAsJsonArray("owners")) {
            JsonObject owner = ownerElement.getAsJsonObject();
            for (Device device : devices.values()) {
                if (device.ownerId.equals(owner.get("objectId").getAsString())
                        && device.ownerTypeId == owner.get("objectTypeId").getAsInt()) {
                    JsonObject id = new JsonObject();
                    id.addProperty("id", device.id);
                    id.add("owner", device.owner());
                    found.add(id);
                }
            }
        }
        JsonObject response = new JsonObject();
        response.add("devices", found);
        return ok(response);
    }

    /** Into the device's mailbox, and to its owner's sockets; a mail to a device that is gone is dropped. */
    private void deliver(int deviceId, JsonObject mail) {
        Device device = devices.get(deviceId);
        if (device == null || mail == null) {
            return;
        }
        JsonObject stored = mail.deepCopy();
        if (!stored.has("dateCreated") || stored.get("dateCreated").getAsLong() == 0) {
            stored.addProperty("dateCreated", System.currentTimeMillis());
        }
        device.mailbox.add(stored);
        if (device.ownerTypeId == 0) {
            JsonObject event = new JsonObject();
            event.add("mail", stored);
            relay.sendToUser(number(device.ownerId), "e2ee.newMail", ApiService.plain(event));
            JsonObject header = stored.getAsJsonObject("header");
            if (pushes != null && header != null && header.get("typeId").getAsInt() == 0) {
                pushes.secretMessage(number(device.ownerId), stored);
            }
        }
    }

    /** A device of the user without keys (what another user's app registration would store); its id. */
    synchronized int register(int userId) {
        Device device = new Device(++lastId, 0, String.valueOf(userId), new JsonObject());
        devices.put(device.id, device);
        return device.id;
    }

    /** The ids of the devices a user has registered. */
    synchronized List<Integer> devicesOf(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.ownerTypeId == 0 && device.ownerId.equals(String.valueOf(userId))) {
                ids.add(device.id);
            }
        }
        return ids;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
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

// Stand-in for the end-to-end encryption device directory of the app's API service
// (v1/e2ee/devices/object-types/0/object-ids/{userId}, ConversationService.getDevicesByOwner): the
// devices each user has, which tell the app whether a contact can join a secret chat. A device is
// added by ReplacementServer.registerDevice (what the other user's app registration would store);
// no keys are kept.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class E2eeDevices implements HttpFront.Service {

    static final String PATH = "v1/e2ee/devices/object-types/0/object-ids/";

    private final Tokens tokens;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, List<Integer>> byOwner = new ConcurrentHashMap<>();

    E2eeDevices(Tokens tokens) {
        this.tokens = tokens;
    }

    /** A new device of the user; its id. */
    int register(int userId) {
        int id = nextId.getAndIncrement();
        byOwner.computeIfAbsent(userId, owner -> new ArrayList<>()).add(id);
        return id;
    }

    /** DevicesResponse {devices: [{id, registrationId}]} of the user named by the path. */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            JsonObject body = new JsonObject();
            body.addProperty("Message", "Authorization has been denied for this request.");
            return new HttpFront.Response(401, body);
        }
        if (!request.method.equals("GET") || !subPath.matches("[0-9]+")) {
            return HttpFront.Response.notFound(request);
        }
        JsonArray devices = new JsonArray();
        for (int id : byOwner.getOrDefault(Integer.parseInt(subPath), new ArrayList<>())) {
            JsonObject device = new JsonObject();
            device.addProperty("id", id);
            device.addProperty("registrationId", id);
            devices.add(device);
        }
        JsonObject body = new JsonObject();
        body.add("devices", devices);
        return new HttpFront.Response(200, body);
    }
}

// Stand-in for the telephone dial-in bridge behind the REST service's
// "rooms/{id}/types/{typeId}/sip-info" (ConversationService.getSipInfo): a room gets its own
// seven-digit access code (for guests) and host code (for its owner, who starts the conference
// from a phone with it) the first time anyone asks, kept for the server's life; only the room's
// owner (a user's own meeting room, entity type USER) is told the host code. The bridge's numbers
// to call come from the "stubserver.dialIn" setting ("number:place,..."); no telephone line
// answers them here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class DialIn implements HttpFront.Service {

    private final Tokens tokens;
    private final SecureRandom random = new SecureRandom();
    /** Access code and host code of each room, by "typeId/id". */
    private final Map<String, long[]> codes = new HashMap<>();
    private final Set<Long> used = new HashSet<>();

    DialIn(Tokens tokens) {
        this.tokens = tokens;
    }

    /** subPath is under v1/rooms/: {id}/types/{typeId}/sip-info. */
    @Override
    public synchronized HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null || !grant.hasUser()) {
            return AccountSettings.message(401, "Authorization has been denied for this request.");
        }
        String[] path = subPath.split("/");
        if (!request.method.equals("GET") || path.length != 4 || !path[1].equals("types") || !path[3].equals("sip-info")) {
            return HttpFront.Response.notFound(request);
        }
        long[] room = codes.computeIfAbsent(path[2] + "/" + path[0], key -> new long[] {newCode(), newCode()});
        boolean owner = path[2].equals(String.valueOf(ConferenceRooms.USER)) && path[0].equals(String.valueOf(grant.userId));
        JsonObject info = new JsonObject();
        JsonArray numbers = new JsonArray();
        for (String entry : System.getProperty("stubserver.dialIn", "15550100:Local").split(",")) {
            String[] parts = entry.split(":", 2);
            JsonObject number = new JsonObject();
            number.addProperty("number", parts[0]);
            number.addProperty("state", parts.length > 1 ? parts[1] : "");
            numbers.add(number);
        }
        info.add("numbers", numbers);
        info.addProperty("accessCode", room[0]);
        info.addProperty("hostCode", owner ? room[1] : 0);
        return new HttpFront.Response(200, info);
    }

    /** A seven-digit code that no room has yet. */
    private long newCode() {
        long code;
        do {
            code = 1_000_000 + random.nextInt(9_000_000);
        } while (!used.add(code));
        return code;
    }
}

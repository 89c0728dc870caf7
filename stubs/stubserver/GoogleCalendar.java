// Stand-in for Google Calendar API v3 and the Admin Directory API's room calendars (servers that can't be had),
// reached through the jalviria.server setting under google/ by the served Google API clients:
// calendar/v3/calendars/{calendarId}/events (list: timeMin, maxResults, orderBy=startTime, singleEvents; insert) and
// admin/directory/v1/customer/my_customer/resources/calendars (list; insert). Events and rooms are kept in memory;
// "primary" is the calendar of the token's account, my_customer the rooms of the account's domain. The bearer token
// stands in for Google's OAuth access token: it names its account (google-token:<account>) and is not checked further.
// The Directory answers only its domain's administrator: the first account of the domain to reach it (who set the
// domain up); the domain's other accounts get 403, as Google answers users without admin rights.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class GoogleCalendar implements HttpFront.Service {

    static final String TOKEN_PREFIX = "google-token:";

    private static final String EVENTS = "calendar/v3/calendars/";
    private static final String ROOMS = "admin/directory/v1/customer/my_customer/resources/calendars";

    private final Map<String, List<JsonObject>> events = new HashMap<>();
    private final Map<String, List<JsonObject>> rooms = new HashMap<>();
    private final Map<String, String> admins = new HashMap<>();

    @Override
    public synchronized HttpFront.Response handle(HttpFront.Request request, String subPath) {
        String token = request.bearerToken();
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            return error(401, "Request had invalid authentication credentials.");
        }
        String account = token.substring(TOKEN_PREFIX.length());
        if (subPath.equals(ROOMS)) {
            String domain = account.substring(account.indexOf('@') + 1);
            if (!admins.computeIfAbsent(domain, d -> account).equals(account)) {
                return error(403, "Not Authorized to access this resource/api");
            }
            List<JsonObject> domainRooms = rooms.computeIfAbsent(domain, d -> new ArrayList<>());
            if (request.method.equals("POST")) {
                JsonObject room = JsonParser.parseString(request.body).getAsJsonObject();
                domainRooms.add(room);
                return new HttpFront.Response(200, room);
            }
            return list("admin#directory#resources#calendars#calendarResourcesList", domainRooms);
        }
        if (!subPath.startsWith(EVENTS) || !subPath.endsWith("/events")) {
            return HttpFront.Response.notFound(request);
        }
        String calendarId = subPath.substring(EVENTS.length(), subPath.length() - "/events".length());
        List<JsonObject> calendar = events.computeIfAbsent(calendarId.equals("primary") ? account : calendarId, c -> new ArrayList<>());
        if (request.method.equals("POST")) {
            JsonObject event = JsonParser.parseString(request.body).getAsJsonObject();
            event.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            if (!event.has("creator")) {
                JsonObject creator = new JsonObject();
                creator.addProperty("email", account);
                event.add("creator", creator);
            }
            calendar.add(event);
            return new HttpFront.Response(200, event);
        }
        String timeMin = request.query.get("timeMin");
        long from = timeMin == null ? Long.MIN_VALUE : OffsetDateTime.parse(timeMin).toInstant().toEpochMilli();
        List<JsonObject> upcoming = new ArrayList<>();
        for (JsonObject event : calendar) {
            if (millis(event.getAsJsonObject("end")) > from) {
                upcoming.add(event);
            }
        }
        if ("startTime".equals(request.query.get("orderBy"))) {
            upcoming.sort(Comparator.comparingLong(event -> millis(event.getAsJsonObject("start"))));
        }
        String max = request.query.get("maxResults");
        if (max != null && upcoming.size() > Integer.parseInt(max)) {
            upcoming = upcoming.subList(0, Integer.parseInt(max));
        }
        return list("calendar#events", upcoming);
    }

    /** An event time: dateTime for timed events, date (from midnight UTC) for all-day ones. */
    private static long millis(JsonObject time) {
        if (time.has("dateTime")) {
            return OffsetDateTime.parse(time.get("dateTime").getAsString()).toInstant().toEpochMilli();
        }
        return LocalDate.parse(time.get("date").getAsString()).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static HttpFront.Response list(String kind, List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", kind);
        body.add("items", array);
        return new HttpFront.Response(200, body);
    }

    private static HttpFront.Response error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new HttpFront.Response(code, body);
    }
}

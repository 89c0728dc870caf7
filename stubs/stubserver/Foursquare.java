// Stand-in for Foursquare's venues API v2 (a server that can't be had), reached through the
// jalviria.server setting under foursquare/ by FoursquareVenueFetcher (the live broadcast's
// check-in): v2/venues/search?ll=LAT,LNG answers the venues kept within `radius` metres of ll
// (5000 when not given, a city-wide area), nearest first, at most `limit` (30);
// v2/venues/suggestcompletion?ll=LAT,LNG&query=Q (Q at least 3 characters) those of them with a word
// of the name starting with Q. Answers in Foursquare's format: {meta: {code: 200, requestId},
// response: {venues | minivenues: [{id, name, location: {address, lat, lng, distance, city, country,
// formattedAddress}, categories: [{id, name, icon: {prefix, suffix}, primary}]}]}}; a bad request
// gets {meta: {code: 400, errorType: "param_error", errorDetail}}. Venues are kept in memory
// (addVenue); the category icons name this server, which does not serve their bytes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class Foursquare implements HttpFront.Service {

    private final String iconBase;
    private final List<JsonObject> venues = new ArrayList<>();

    Foursquare(String baseUrl) {
        this.iconBase = baseUrl + "foursquare/img/categories_v2/";
    }

    /** Keeps a venue of the category at the coordinates. */
    public synchronized void addVenue(String name, double lat, double lng, String address, String city, String country, String category) {
        JsonObject location = new JsonObject();
        location.addProperty("address", address);
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        location.addProperty("city", city);
        location.addProperty("country", country);
        JsonArray formatted = new JsonArray();
        formatted.add(address);
        formatted.add(city);
        formatted.add(country);
        location.add("formattedAddress", formatted);
        JsonObject icon = new JsonObject();
        icon.addProperty("prefix", iconBase + category.toLowerCase(Locale.ROOT).replace(' ', '_') + "_");
        icon.addProperty("suffix", ".png");
        JsonObject kind = new JsonObject();
        kind.addProperty("id", UUID.nameUUIDFromBytes(category.getBytes()).toString().replace("-", "").substring(0, 24));
        kind.addProperty("name", category);
        kind.add("icon", icon);
        kind.addProperty("primary", true);
        JsonArray categories = new JsonArray();
        categories.add(kind);
        JsonObject venue = new JsonObject();
        venue.addProperty("id", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        venue.addProperty("name", name);
        venue.add("location", location);
        venue.add("categories", categories);
        venues.add(venue);
    }

    @Override
    public synchronized HttpFront.Response handle(HttpFront.Request request, String subPath) {
        boolean suggest = subPath.equals("v2/venues/suggestcompletion");
        if (!suggest && !subPath.equals("v2/venues/search")) {
            return HttpFront.Response.notFound(request);
        }
        String[] ll = request.query.getOrDefault("ll", "").split(",");
        String query = request.query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(ll[0]);
            lng = Double.parseDouble(ll[1]);
        } catch (RuntimeException e) {
            return error("Must provide parameter ll");
        }
        if (suggest && query.length() < 3) {
            return error("Must provide parameter query of at least 3 characters");
        }
        double radius = Double.parseDouble(request.query.getOrDefault("radius", "5000"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "30"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject venue : venues) {
            JsonObject location = venue.getAsJsonObject("location");
            long distance = Math.round(distance(lat, lng, location.get("lat").getAsDouble(), location.get("lng").getAsDouble()));
            if (distance > radius || (suggest && !(" " + venue.get("name").getAsString().toLowerCase(Locale.ROOT)).contains(" " + query))) {
                continue;
            }
            JsonObject answer = venue.deepCopy();
            answer.getAsJsonObject("location").addProperty("distance", distance);
            found.add(answer);
        }
        found.sort(Comparator.comparingLong(v -> v.getAsJsonObject("location").get("distance").getAsLong()));
        JsonArray list = new JsonArray();
        found.stream().limit(limit).forEach(list::add);
        JsonObject response = new JsonObject();
        response.add(suggest ? "minivenues" : "venues", list);
        JsonObject body = new JsonObject();
        body.add("meta", meta(200));
        body.add("response", response);
        return new HttpFront.Response(200, body);
    }

    /** Metres between two coordinates (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject meta(int code) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("requestId", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        return meta;
    }

    private static HttpFront.Response error(String detail) {
        JsonObject meta = meta(400);
        meta.addProperty("errorType", "param_error");
        meta.addProperty("errorDetail", detail);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("response", new JsonObject());
        return new HttpFront.Response(400, body);
    }
}

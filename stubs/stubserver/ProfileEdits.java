// Stand-in for the profile update of the REST service v1.1 (PUT "profile", V11Service
// updateProfile / updateProfileInfo): the signed-in user's names, birthdate, country, city,
// address and zip code are stored (the profile calls return them), and the fields as
// stored come back as {"EditProfileEntityData": {...}}. The birthdate, sent as "yyyy-MM-dd HH:mm:ss",
// is kept and answered as a date-time, "yyyy-MM-ddTHH:mm:ss" (null when it is no date).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class ProfileEdits implements HttpFront.Service {

    /** Request field and profile field of what is stored besides the names. */
    private static final String[][] DETAILS = {{"MiddleName", "middleName"}, {"BirthDate", "birthdate"},
            {"IdCountry", "countryId"}, {"City", "city"}, {"Address", "address"}, {"ZipCode", "zip"}};

    private final Accounts accounts;
    private final Tokens tokens;

    ProfileEdits(Accounts accounts, Tokens tokens) {
        this.accounts = accounts;
        this.tokens = tokens;
    }

    /** Puts what the user stored into the profile as the profile calls return it. */
    static void addDetails(Accounts.User user, JsonObject profile) {
        synchronized (user.profileDetails) {
            user.profileDetails.entrySet().forEach(field -> profile.add(field.getKey(), field.getValue()));
        }
        if (!profile.has("countryId") || profile.get("countryId").isJsonNull()) {
            // No country chosen yet: the edit screen shows this as its first entry, "- Country -".
            profile.addProperty("countryId", 1);
        }
    }

    /** subPath is what follows rest/v1.1/profile. */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        Accounts.User user = grant == null || !grant.hasUser() ? null : accounts.byId(grant.userId);
        if (user == null) {
            return AccountSettings.message(401, "Authorization has been denied for this request.");
        }
        if (!request.method.equals("PUT") || !subPath.isEmpty()) {
            return HttpFront.Response.notFound(request);
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        if (body.has("BirthDate")) {
            body.add("BirthDate", dateTime(body.get("BirthDate")));
        }
        String firstName = AccountSettings.text(body, "FirstName");
        String lastName = AccountSettings.text(body, "LastName");
        if (firstName.isEmpty() || lastName.isEmpty()) {
            return AccountSettings.message(400, "First name and last name are required.");
        }
        user.firstName = firstName;
        user.lastName = lastName;
        synchronized (user.profileDetails) {
            for (String[] field : DETAILS) {
                if (body.has(field[0])) {
                    user.profileDetails.add(field[1], body.get(field[0]));
                }
            }
        }
        JsonObject saved = body.deepCopy();
        saved.addProperty("FirstName", firstName);
        saved.addProperty("LastName", lastName);
        JsonObject result = new JsonObject();
        result.add("EditProfileEntityData", saved);
        return new HttpFront.Response(200, result);
    }

    /** The sent birthdate as the date-time that the profile calls answer, or null. */
    private static JsonElement dateTime(JsonElement sent) {
        try {
            LocalDateTime date = LocalDateTime.parse(sent.getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            return new JsonPrimitive(date.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }
}

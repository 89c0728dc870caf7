// Stand-in for the app's REST services under restApiEndpoint (v1.1, v1.2, v2.0, v2.1): for now the
// e-mail sign-up (v2.1 "accounts", V21Service.signUp) and the profile read after sign-in (v2.0
// "profiles/{userId}", getProfile/fetchProfile), with the {"HasSucceed", "ErrorMessage", "Result"}
// envelope and the 400 {"Message"} error body the app reads. Every call needs a bearer token
// issued by IdentityService.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class RestServices implements HttpFront.Service {

    private final Accounts accounts;
    private final Tokens tokens;

    RestServices(Accounts accounts, Tokens tokens) {
        this.accounts = accounts;
        this.tokens = tokens;
    }

    /** subPath is "<version>/<resource...>", e.g. "v2.0/profiles/1001". */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        Tokens.Grant grant = tokens.checkAccessToken(request.bearerToken());
        if (grant == null) {
            JsonObject body = new JsonObject();
            body.addProperty("Message", "Authorization has been denied for this request.");
            return new HttpFront.Response(401, body);
        }
        int slash = subPath.indexOf('/');
        String version = slash < 0 ? subPath : subPath.substring(0, slash);
        String[] path = slash < 0 ? new String[0] : subPath.substring(slash + 1).split("/");

        if (version.equals("v2.1") && request.method.equals("POST") && path.length == 1 && path[0].equals("accounts")) {
            return signUp(request);
        }
        if (version.equals("v2.0") && request.method.equals("GET") && path.length == 2 && path[0].equals("profiles")
                && grant.hasUser()) {
            return profile(path[1]);
        }
        return HttpFront.Response.notFound(request);
    }

    /** Body: SignUpRequest {firstName, lastName, email, password, appType}. */
    private HttpFront.Response signUp(HttpFront.Request request) {
        JsonObject form;
        try {
            form = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return message(400, "The request is invalid.");
        }
        String email = text(form, "email");
        String password = form.has("password") && !form.get("password").isJsonNull() ? form.get("password").getAsString() : "";
        String firstName = text(form, "firstName");
        String lastName = text(form, "lastName");
        if (email.isEmpty() || !email.contains("@")) {
            return message(400, "Please enter a valid e-mail address.");
        }
        if (password.isEmpty() || firstName.isEmpty() || lastName.isEmpty()) {
            return message(400, "First name, last name and password are required.");
        }
        Accounts.User user = accounts.register(email, password, firstName, lastName);
        if (user == null) {
            return message(400, "An account with this e-mail address already exists.");
        }
        JsonObject result = new JsonObject();
        result.addProperty("userId", user.id);
        return succeeded(result);
    }

    private HttpFront.Response profile(String id) {
        Accounts.User user;
        try {
            user = accounts.byId(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null) {
            JsonObject body = new JsonObject();
            body.addProperty("HasSucceed", false);
            body.addProperty("ErrorMessage", "The user was not found.");
            body.add("Result", JsonNull.INSTANCE);
            return new HttpFront.Response(404, body);
        }
        return succeeded(profileResult(user));
    }

    /** ProfileResponse.ProfileResult: profile, businessCard, education, workExperience, skills. */
    static JsonObject profileResult(Accounts.User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", user.id);
        profile.addProperty("userGuid", user.guid);
        profile.addProperty("firstName", user.firstName);
        profile.addProperty("middleName", "");
        profile.addProperty("lastName", user.lastName);
        profile.addProperty("email", user.email);
        profile.addProperty("friendlyUrl", user.friendlyUrl);
        profile.addProperty("profilePicture", "duser.jpg");
        profile.addProperty("gender", 0);
        profile.add("birthdate", JsonNull.INSTANCE);
        profile.add("countryId", JsonNull.INSTANCE);
        profile.add("country", JsonNull.INSTANCE);
        profile.add("address", JsonNull.INSTANCE);
        profile.add("city", JsonNull.INSTANCE);
        profile.add("zip", JsonNull.INSTANCE);
        profile.addProperty("phoneNumberCountryCode", "");
        profile.addProperty("phoneNumber", "");
        JsonObject businessCard = new JsonObject();
        businessCard.addProperty("bcCompany", "");
        businessCard.addProperty("bcJob", "");
        businessCard.addProperty("bcStartDate", "");
        businessCard.addProperty("bcToDate", "");
        JsonObject result = new JsonObject();
        result.add("profile", profile);
        result.add("businessCard", businessCard);
        result.add("education", new JsonArray());
        result.add("workExperience", new JsonArray());
        result.add("skills", new JsonArray());
        return result;
    }

    private static HttpFront.Response succeeded(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("HasSucceed", true);
        body.add("ErrorMessage", JsonNull.INSTANCE);
        body.add("Result", result);
        return new HttpFront.Response(200, body);
    }

    private static HttpFront.Response message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new HttpFront.Response(status, body);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }
}

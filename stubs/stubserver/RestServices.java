// Stand-in for the app's REST services under restApiEndpoint (v1.1, v1.2, v2.0, v2.1): for now the
// e-mail sign-up (v2.1 "accounts", V21Service.signUp), the profile read after sign-in (v2.0
// "profiles/{userId}", getProfile/fetchProfile), contact requests (v1.1 "requests",
// V11Service.send: typeOfAction 1 sends, 2 answers, 5 takes back; both users' sockets get
// "connectivity.statusChanged") and the requests received (v2.0 "contact-requests" and
// "contact-requests/count", V20Service), with the {"HasSucceed", "ErrorMessage", "Result"}
// envelope and the 400 {"Message"} error body the app reads. Every call needs a bearer token
// issued by IdentityService.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RestServices implements HttpFront.Service {

    private final Accounts accounts;
    private final Tokens tokens;
    private final Contacts contacts;
    private final SignallingRelay relay;
    /** Pushes to the phones too (Pushes), when set. */
    Pushes pushes;

    RestServices(Accounts accounts, Tokens tokens, Contacts contacts, SignallingRelay relay) {
        this.accounts = accounts;
        this.tokens = tokens;
        this.contacts = contacts;
        this.relay = relay;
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
        if (version.equals("v1.1") && request.method.equals("POST") && path.length == 1 && path[0].equals("requests")
                && grant.hasUser()) {
            return contactRequest(request, grant.userId);
        }
        if (version.equals("v2.0") && request.method.equals("GET") && path.length >= 1 && path[0].equals("contact-requests")
                && grant.hasUser()) {
            if (path.length == 1) {
                return contactRequests(grant.userId, request.query.get("page"), request.query.get("pageSize"));
            }
            if (path.length == 2 && path[1].equals("count")) {
                JsonObject result = new JsonObject();
                result.addProperty("count", contacts.received(grant.userId).size());
                return succeeded(result);
            }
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

    /**
     * RequestParams {idUserSender (the other user), typeOfAction (1 send, 2 answer, 5 take back), accept}. Both
     * users' sockets are told the new status each sees ("connectivity.statusChanged" {userId, status}).
     */
    private HttpFront.Response contactRequest(HttpFront.Request request, int user) {
        JsonObject params;
        try {
            params = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return message(400, "The request is invalid.");
        }
        int other = params.has("idUserSender") && !params.get("idUserSender").isJsonNull() ? params.get("idUserSender").getAsInt() : 0;
        int action = params.has("typeOfAction") ? params.get("typeOfAction").getAsInt() : 0;
        if (accounts.byId(other) == null) {
            return message(400, "The user was not found.");
        }
        if (action == 1) {
            if (contacts.send(user, other) == 0) {
                return message(400, "You are already connected with this user.");
            }
        } else if (action == 2) {
            boolean accept = params.has("accept") && params.get("accept").getAsBoolean();
            if (!contacts.answer(user, other, accept)) {
                return message(400, "There is no contact request from this user.");
            }
        } else if (action == 5) {
            if (!contacts.cancel(user, other)) {
                return message(400, "There is no contact request to this user.");
            }
        } else {
            return message(400, "The request is invalid.");
        }
        relay.sendToUser(other, "connectivity.statusChanged", statusEvent(user, contacts.status(other, user)));
        relay.sendToUser(user, "connectivity.statusChanged", statusEvent(other, contacts.status(user, other)));
        if (pushes != null && (action == 1 || contacts.status(user, other) == Contacts.CONNECTED)) {
            pushes.contactRequest(other, user, action == 2);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", contacts.status(user, other));
        return succeeded(result);
    }

    private static Map<String, Object> statusEvent(int userId, int status) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("userId", userId);
        event.put("status", status);
        return event;
    }

    /** ContactRequestsResult {"Conversations": [RequestContact]}: one page (from 1) of the requests received, newest first. */
    private HttpFront.Response contactRequests(int user, String page, String pageSize) {
        int size = positive(pageSize, 20);
        int first = (positive(page, 1) - 1) * size;
        List<Contacts.Request> received = contacts.received(user);
        JsonArray list = new JsonArray();
        for (int i = first; i < received.size() && i < first + size; i++) {
            Contacts.Request pending = received.get(i);
            Accounts.User sender = accounts.byId(pending.from);
            JsonObject item = new JsonObject();
            item.addProperty("CompanyId", 0);
            item.addProperty("FriendlyUrl", sender.friendlyUrl);
            item.addProperty("FirstName", sender.firstName);
            item.addProperty("ProductId", 0);
            item.addProperty("ProfileId", String.valueOf(sender.id));
            item.addProperty("LastMessageTime", Instant.ofEpochMilli(pending.time).toString());
            item.addProperty("UserId", sender.id);
            item.addProperty("FullName", sender.firstName + " " + sender.lastName);
            item.addProperty("ProfilePicture", "duser.jpg");
            item.addProperty("WithPicture", false);
            item.add("GroupId", JsonNull.INSTANCE);
            item.add("OrganisationLogo", JsonNull.INSTANCE);
            item.addProperty("LastMessageTimeInt", pending.time);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("Conversations", list);
        return succeeded(result);
    }

    private static int positive(String value, int otherwise) {
        try {
            int number = Integer.parseInt(value);
            return number > 0 ? number : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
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
        profile.addProperty("profilePicture", user.profilePicture);
        profile.addProperty("gender", 0);
        profile.add("birthdate", JsonNull.INSTANCE);
        profile.add("countryId", JsonNull.INSTANCE);
        profile.add("country", JsonNull.INSTANCE);
        profile.add("address", JsonNull.INSTANCE);
        profile.add("city", JsonNull.INSTANCE);
        profile.add("zip", JsonNull.INSTANCE);
        profile.addProperty("phoneNumberCountryCode", user.phoneCountryCode);
        profile.addProperty("phoneNumber", user.phoneNumber.substring(user.phoneCountryCode.length()));
        ProfileEdits.addDetails(user, profile);
        // No business card is kept: no job and no company, as the server answers for a user who has none.
        JsonObject businessCard = new JsonObject();
        businessCard.add("bcCompany", JsonNull.INSTANCE);
        businessCard.add("bcJob", JsonNull.INSTANCE);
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

// Stand-in for the profile update of the REST service v1.1 (PUT "profile", V11Service
// updateProfile / updateProfileInfo): the signed-in user's names are stored, and the fields as
// stored come back as {"EditProfileEntityData": {...}}.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ProfileEdits implements HttpFront.Service {

    private final Accounts accounts;
    private final Tokens tokens;

    ProfileEdits(Accounts accounts, Tokens tokens) {
        this.accounts = accounts;
        this.tokens = tokens;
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
        String firstName = AccountSettings.text(body, "FirstName");
        String lastName = AccountSettings.text(body, "LastName");
        if (firstName.isEmpty() || lastName.isEmpty()) {
            return AccountSettings.message(400, "First name and last name are required.");
        }
        user.firstName = firstName;
        user.lastName = lastName;
        JsonObject saved = body.deepCopy();
        saved.addProperty("FirstName", firstName);
        saved.addProperty("LastName", lastName);
        JsonObject result = new JsonObject();
        result.add("EditProfileEntityData", saved);
        return new HttpFront.Response(200, result);
    }
}

// Stand-in for LinkedIn's OAuth server (a sign-in service, not rebuilt), where the app exchanges
// the code of LinkedIn's redirect for an access token (LinkedInAuthDialog, uas/oauth2/accessToken).
// A code names its account as the LinkedIn page would have signed it in: base64url of
// "email\nname"; the token handed out carries the same ("stub-linkedin-" + code), which the
// linkedin_v2 grant (MoreGrants) reads.
package stubserver;

import com.google.gson.JsonObject;

final class LinkedInOAuth implements HttpFront.Service {

    static final String TOKEN_PREFIX = "stub-linkedin-";

    /** subPath is under linkedin/. */
    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        String code = request.query.get("code");
        if (!subPath.equals("uas/oauth2/accessToken") || code == null || MoreGrants.account(code) == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_request");
            return new HttpFront.Response(400, error);
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", TOKEN_PREFIX + code);
        token.addProperty("expires_in", 5184000);
        return new HttpFront.Response(200, token);
    }
}

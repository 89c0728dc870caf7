// Stand-in for Login with Amazon's token endpoint (auth/O2/token, a sign-in service, not rebuilt),
// served under amazon/ on the replacement server: the authorization-code grant with a PKCE
// verifier (code_verifier, S256) that must match the challenge the code was issued for
// (stubs/com/amazon AuthorizationManager); each code is good once. Tokens are random.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AmazonAuth implements HttpFront.Service {

    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();

    @Override
    public HttpFront.Response handle(HttpFront.Request request, String subPath) {
        if (!request.method.equals("POST") || !subPath.equals("auth/O2/token")) {
            return HttpFront.Response.notFound(request);
        }
        Map<String, String> form = request.form();
        String code = form.getOrDefault("code", "");
        String verifier = form.getOrDefault("code_verifier", "");
        if (!"authorization_code".equals(form.get("grant_type")) || code.lastIndexOf('.') < 0
                || !code.substring(code.lastIndexOf('.') + 1).equals(challenge(verifier)) || !usedCodes.add(code)) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "The authorization code is invalid or was used");
            return new HttpFront.Response(400, error);
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", "Atza|" + UUID.randomUUID());
        token.addProperty("refresh_token", "Atzr|" + UUID.randomUUID());
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", 3600);
        return new HttpFront.Response(200, token);
    }

    private static String challenge(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

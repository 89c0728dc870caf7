// Stand-in for the identity server's token store: access tokens are JWTs signed here (HS256, a
// random key per server) carrying the claims the app decodes (app_user_id, sub, client_id,
// scope, exp); refresh tokens are random strings kept in memory. Nothing is written to disk.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Tokens {

    /** Lifetime of an access token, in seconds (the app refreshes five minutes before expiry). */
    static final int ACCESS_TOKEN_LIFETIME = 3600;

    /** Who a valid access token speaks for: a user, or only a client (client_credentials). */
    static final class Grant {
        final String clientId;
        final String scope;
        /** 0 for a client-only token. */
        final int userId;

        Grant(String clientId, String scope, int userId) {
            this.clientId = clientId;
            this.scope = scope;
            this.userId = userId;
        }

        boolean hasUser() {
            return userId != 0;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();

    Tokens() {
        random.nextBytes(signingKey);
    }

    String issueAccessToken(Grant grant, String issuer) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", issuer);
        claims.addProperty("aud", issuer + "/resources");
        claims.addProperty("nbf", now);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + ACCESS_TOKEN_LIFETIME);
        claims.addProperty("client_id", grant.clientId);
        claims.addProperty("scope", grant.scope);
        claims.addProperty("jti", randomString(16));
        if (grant.hasUser()) {
            claims.addProperty("sub", String.valueOf(grant.userId));
            claims.addProperty("app_user_id", grant.userId);
        }
        String unsigned = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(claims.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + encode(sign(unsigned));
    }

    /** The grant behind a valid, unexpired access token signed here, or null. */
    Grant checkAccessToken(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        byte[] expected = sign(parts[0] + "." + parts[1]);
        byte[] given;
        JsonObject claims;
        try {
            given = Base64.getUrlDecoder().decode(parts[2]);
            claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, given)) {
            return null;
        }
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            return null;
        }
        int userId = claims.has("app_user_id") ? claims.get("app_user_id").getAsInt() : 0;
        return new Grant(claims.get("client_id").getAsString(), claims.get("scope").getAsString(), userId);
    }

    String issueRefreshToken(Grant grant) {
        String token = randomString(32);
        refreshTokens.put(token, grant);
        return token;
    }

    /**
     * The grant a refresh token stands for, or null when unknown or another client's. It stays good
     * after use: each caller that finds the access token expired starts a refresh with the one stored
     * refresh token (MessengerTokenManager.getToken), and a refused one signs the user out.
     */
    Grant redeemRefreshToken(String token, String clientId) {
        if (token == null) {
            return null;
        }
        Grant grant = refreshTokens.get(token);
        if (grant == null || !grant.clientId.equals(clientId)) {
            return null;
        }
        return grant;
    }

    String randomString(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return encode(value);
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }
}

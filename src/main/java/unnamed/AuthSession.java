/*
 * Holds session token data that Gson maps to and from JSON through the SerializedName keys,
 * together with the device id it belongs to. One constructor takes ready token values. The other
 * takes the inputs of an authorization-code exchange and packs them into refreshToken, so code
 * that holds only that string still carries them. Setters change only their own field, so
 * refreshToken is not rebuilt after a setter runs.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AuthSession {
    /**
     * Gson uses these snake_case keys for the annotated fields, and the plain Java field name for
     * any field without the annotation.
     */
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("expires_in")
    public long expiresIn;
    @SerializedName("clientId")
    public String clientId;
    @SerializedName("helloDeviceId")
    public int helloDeviceId;
    /**
     * Only the second constructor or the setters fill these three fields; the first constructor
     * leaves them null.
     */
    public String authorizationCode;
    public String redirectURI;
    public String codeVerifier;

    public AuthSession(String accessToken, String refreshToken, String tokenType, long expiresIn, String clientId, int id) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.clientId = clientId;
        this.helloDeviceId = id;
    }

    /**
     * tokenType stays null and expiresIn stays 0 on this path.
     */
    public AuthSession(String accessToken, String authorizationCode, String clientId, String redirectURI, String codeVerifier, int id) {
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
        this.clientId = clientId;
        this.redirectURI = redirectURI;
        this.codeVerifier = codeVerifier;
        this.helloDeviceId = id;
        // Puts '@' first, then the four inputs with '~' between them: code "abc", client "c1",
        // redirect "r" and verifier "v" give "@abc~c1~r~v". A null input shows up as the text
        // "null".
        this.refreshToken = String.format("@%s~%s~%s~%s", authorizationCode, clientId, redirectURI, codeVerifier);
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAuthorizationCode() {
        return this.authorizationCode;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getCodeVerifier() {
        return this.codeVerifier;
    }

    public int getHelloDeviceId() {
        return this.helloDeviceId;
    }

    public String getRedirectURI() {
        return this.redirectURI;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCodeVerifier(String codeVerifier) {
        this.codeVerifier = codeVerifier;
    }

    public void setHelloDeviceId(int helloDeviceId) {
        this.helloDeviceId = helloDeviceId;
    }

    public void setRedirectURI(String redirectURI) {
        this.redirectURI = redirectURI;
    }
}

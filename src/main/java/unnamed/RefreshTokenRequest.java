/*
 * The token is set only through the constructor, and the class has no getter.
 */
package unnamed;

/** Payload of "client.refreshToken". */
public class RefreshTokenRequest {
    private String token;

    public RefreshTokenRequest(String token) {
        this.token = token;
    }
}

/*
 * Maps a token type to a new AccessToken or RefreshToken.
 */
package unnamed;

public final class TokenFactory {

    public static Token create(Token.TokenType tokenType) {
        Token token;

        switch (tokenType) {
            case ACCESS:
                token = new AccessToken();
                break;

            case REFRESH:
                token = new RefreshToken();
                break;

            // Any other enum value is rejected with IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Unknown token type for factory " + tokenType);

        }

        return token;
    }

}

/*
 * Exchanges an OAuth authorization code and its PKCE code verifier for tokens by POSTing a form to
 * a token endpoint on a background OkHttp call. The outcome goes to the caller's TokenCallback
 * through a TokenResponseCallback that also receives a Handler bound to the main looper.
 * TokenResponse is the Gson model for the JSON reply, with each field mapped from its snake_case
 * key.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.annotations.SerializedName;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AmazonTokenExchanger {

    public static void exchangeAuthorizationCode(
            String authorizationCode,
            String redirectUri,
            String clientId,
            String codeVerifier,
            TokenCallback callback
    ) {
        // A new OkHttpClient is built on every call, and enqueue returns at once, so results
        // arrive only through the callback. When ConnectionChecker.isLocal() is true, the base URL
        // is the server system property followed directly by "amazon/", so that property must end
        // with a slash. Otherwise the public host is used. Either way, "auth/O2/token" is
        // appended.
        new OkHttpClient()
        .newCall(
            new Request
                .Builder()
                    .url((ConnectionChecker.isLocal() ? System.getProperty(ConnectionChecker.SERVER_PROPERTY) + "amazon/" : "https://api.amazon.com/") + "auth/O2/token")
                    .post(new FormBody.Builder()
                        .add("grant_type", "authorization_code")
                        .add("code", authorizationCode)
                        .add("redirect_uri", redirectUri)
                        .add("client_id", clientId)
                        .add("code_verifier", codeVerifier)
                    .build()
                )
            .build()
        ).enqueue(new TokenResponseCallback(callback, new Handler(Looper.getMainLooper())));
    }

    /**
     * Receives either the parsed token response or the exception that ended the exchange.
     */
    public interface TokenCallback {
        void onSuccess(TokenResponse response);
        void onError(Exception e);
    }

    public static class TokenResponse {
        @SerializedName("access_token")
        public String accessToken;

        @SerializedName("refresh_token")
        public String refreshToken;

        @SerializedName("token_type")
        public String tokenType;

        /**
         * A primitive long, so it stays 0 when the JSON has no expires_in key.
         */
        @SerializedName("expires_in")
        public long expiresIn;

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpiresIn() {
            return expiresIn;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getTokenType() {
            return tokenType;
        }

        @Override
        public String toString() {
            return "TokenResponse{" +
                    "accessToken='" + accessToken + '\'' +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", tokenType='" + tokenType + '\'' +
                    ", expiresIn=" + expiresIn +
                    '}';
        }
    }
}

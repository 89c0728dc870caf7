/*
 * Carries the result of an authentication flow: a token, an authorization code, a client ID, a
 * redirect URI and an optional AuthState. It is built from a result Bundle or rebuilt from a
 * Parcel. Equality and hashing cover all five fields and treat null as a value. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Response from an authentication flow.
 */
public final class AuthResponse implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<AuthResponse> CREATOR = new AuthResponseCreator();

    public String token;
    public String authorizationCode;
    public AuthState state;
    public String clientId;
    public String redirectUri;

    /**
     * Leaves state null.
     */
    public AuthResponse(Bundle responseData) {
        this(responseData, null);
    }

    public AuthResponse(Bundle responseData, AuthState newState) {
        // Any key missing from the bundle leaves its field null.
        token = responseData.getString(ResponseKey.TOKEN.key);
        authorizationCode = responseData.getString(ResponseKey.AUTHORIZATION_CODE.key);
        clientId = responseData.getString(ResponseKey.CLIENT_ID.key);
        redirectUri = responseData.getString(ResponseKey.REDIRECT_URI.key);
        state = newState;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    /**
     * Two responses are equal when every field matches, with two nulls counting as a match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AuthResponse other = (AuthResponse) obj;
        if (token == null) {
            if (other.token != null) {
                return false;
            }
        } else if (!token.equals(other.token)) {
            return false;
        }
        if (authorizationCode == null) {
            if (other.authorizationCode != null) {
                return false;
            }
        } else if (!authorizationCode.equals(other.authorizationCode)) {
            return false;
        }
        if (state != null) {
            if (!state.equals(other.state)) {
                return false;
            }
        } else if (other.state != null) {
            return false;
        }
        if (clientId != null) {
            if (!clientId.equals(other.clientId)) {
                return false;
            }
        } else if (other.clientId != null) {
            return false;
        }
        return redirectUri != null ? redirectUri.equals(other.redirectUri) : other.redirectUri == null;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = (prime * result) + (token == null ? 0 : token.hashCode());
        result = (prime * result) + (authorizationCode == null ? 0 : authorizationCode.hashCode());
        result = (prime * result) + (state == null ? 0 : state.hashCode());
        result = (prime * result) + (clientId == null ? 0 : clientId.hashCode());
        return (prime * result) + (redirectUri != null ? redirectUri.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(authorizationCode);
        // The flags are passed through so the nested state is written under the same parcel rules.
        dest.writeParcelable(state, flags);
        dest.writeString(clientId);
        dest.writeString(redirectUri);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side would
     * shift values into the wrong fields.
     */
    public AuthResponse(Parcel in) {
        token = in.readString();
        authorizationCode = in.readString();
        // AuthState's class loader is needed to instantiate the nested Parcelable.
        state = in.readParcelable(AuthState.class.getClassLoader());
        clientId = in.readString();
        redirectUri = in.readString();
    }

    /**
     * The creator argument is ignored; this only forwards to the Parcel constructor.
     */
    public AuthResponse(Parcel parcel, AuthResponseCreator creator) {
        this(parcel);
    }
}

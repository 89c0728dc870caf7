/*
 * Re-exports AuthUtilBase's two scope constants and passes token fetching and clearing straight
 * through to AuthUtilBase's static methods.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public final class TokenHelper extends AuthUtilBase {

    public static final String SCOPE_BASE = AuthUtilBase.BASE_SCOPE;
    public static final String SCOPE_EXTRA = AuthUtilBase.EXTRA_SCOPE;

    /**
     * Adds no behaviour: exceptions from AuthUtilBase.getToken propagate to the caller unchanged.
     */
    @Deprecated
    public static String getToken(Context ctx, String accountName, String scope) throws IOException, RecoverableAuthException, AuthException {
        return AuthUtilBase.getToken(ctx, accountName, scope);
    }

    @Deprecated
    public static void clearToken(Context ctx, String token) {
        AuthUtilBase.clearToken(ctx, token);
    }
}

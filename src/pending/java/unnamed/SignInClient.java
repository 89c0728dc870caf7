/*
 * Sign-in client built on ResultCallback3 that chooses among three intent builders, and flags two
 * SignInHelper calls, according to a sign-in mode. resolveSignInMode works out the mode once from
 * Play services availability and a fallback module check. It caches the mode in a static field
 * shared by every instance, so later calls and other instances reuse it. signIn and revokeAccess
 * pass whether the mode is fallback and turn the resulting call into a Void task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.dynamite.DynamiteModule;

public class SignInClient extends ResultCallback3<GoogleSignInOptions> {

    public SignInClient(Activity activity, GoogleSignInOptions options) {
        super(activity, AuthApis.SIGN_IN_API, options, new DefaultExceptionMapper());
    }

    public static final SignInClient.DefaultResultConverter DEFAULT_CONVERTER =
            new SignInClient.DefaultResultConverter();
    /**
     * Because this field is static, a mode resolved by one instance holds for the whole process;
     * it starts as uninitialized (1).
     */
    public static int cachedMode = SignInClient.SignInMode.MODE_UNINITIALIZED;

    public Intent getSignInIntent() {
        Context context = getContext();
        int mode = resolveSignInMode();
        // Mode values start at 1, so mode - 1 indexes CASES; the case numbers come from that
        // table, not directly from the mode constants.
        switch (SignInModeSwitch.CASES[mode - 1]) {
            case 1:
                return SignInHelper.createSignInIntent(context, getOptions());
            case 2:
                return SignInHelper.createAlternativeSignInIntent(context, getOptions());
            default:
                return SignInHelper.createDefaultSignInIntent(context, getOptions());
        }
    }

    public CaptchaHandle<Void> signIn() {
        return ResultTasks.toVoidTask(SignInHelper.signIn(getClient(), getContext(), resolveSignInMode() == SignInClient.SignInMode.MODE_FALLBACK));
    }

    public CaptchaHandle<Void> revokeAccess() {
        return ResultTasks.toVoidTask(SignInHelper.revokeAccess(getClient(), getContext(), resolveSignInMode() == SignInClient.SignInMode.MODE_FALLBACK));
    }

    /**
     * Determines which sign-in implementation is available and caches the result.
     */
    public final synchronized int resolveSignInMode() {
        if (cachedMode == SignInClient.SignInMode.MODE_UNINITIALIZED) {
            Context context = getContext();
            PlayServicesAvailability avail = PlayServicesAvailability.getInstance();
            int playServicesVersion = avail.checkAvailability(context, 12451000);
            // A zero availability result selects Play services mode; any other value goes on to
            // the checks below.
            if (playServicesVersion == 0) {
                cachedMode = SignInClient.SignInMode.MODE_PLAY_SERVICES;
            } else {
                // A non-null resolution intent, or DynamiteModule.a returning 0 for the fallback
                // module, gives unavailable. Example: a nonzero availability result, no resolution
                // intent and a nonzero module value give fallback (3).
                if (avail.getResolutionIntent(context, playServicesVersion, null) != null
                    || DynamiteModule.a(context, "com.google.android.gms.auth.api.fallback") == 0) {
                    cachedMode = SignInClient.SignInMode.MODE_UNAVAILABLE;
                } else {
                    cachedMode = SignInClient.SignInMode.MODE_FALLBACK;
                }
            }
        }

        return cachedMode;
    }

    /**
     * Casts the result to SignInResult and returns its account; a result of any other type throws
     * ClassCastException.
     */
    private static final class DefaultResultConverter implements ResultTasks.ResultConverter {
        private DefaultResultConverter() {
        }

        @Override
        public final Object convertResult(ApiResult result) {
            return ((SignInResult) result).getSignInAccount();
        }
    }

    /**
     * Integer modes numbered 1 to 4; MODES lists them in that order, and getAllModes returns a
     * clone so callers cannot change the shared array.
     */
    static final class SignInMode {
        public static final int MODE_UNINITIALIZED = 1;
        public static final int MODE_UNAVAILABLE = 2;
        public static final int MODE_FALLBACK = 3;
        public static final int MODE_PLAY_SERVICES = 4;
        public static final int[] MODES = new int[]{MODE_UNINITIALIZED, MODE_UNAVAILABLE, MODE_FALLBACK, MODE_PLAY_SERVICES};

        public static int[] getAllModes() {
            return ((int[]) MODES.clone());
        }
    }
}

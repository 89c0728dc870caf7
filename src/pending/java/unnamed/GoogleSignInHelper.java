/*
 * Creates sign-in clients and turns a sign-in result intent into a completed task.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInHelper {
    public static SignInClient createClient(Activity activity, GoogleSignInOptions googleSignInOptions) {
        // Fails fast on null options.
        Preconditions.checkNotNull(googleSignInOptions);
        return new SignInClient(activity, googleSignInOptions);
    }

    /**
     * The task fails when the intent holds no parsable result, or when the status is not
     * successful or the account is missing. In the first case the exception is built from
     * Status.c, in the second from the result's own status, and otherwise the task succeeds with
     * the account.
     */
    public static CaptchaHandle<GoogleSignInAccount> getSignInResult(Intent intent) {
        SignInResult result = SignInResultParser.fromIntent(intent);
        if (result == null) {
            return TaskUtils.forException(ApiExceptionMapper.toApiException(Status.c));
        }
        if (!result.getStatus().y() || result.getSignInAccount() == null) {
            return TaskUtils.forException(ApiExceptionMapper.toApiException(result.getStatus()));
        }
        return TaskUtils.forResult(result.getSignInAccount());
    }
}

package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * Sign-in operations on a {@link GoogleApiClient}.
 */
public interface CredentialsApi {

    /**
     * Reads the sign-in result from the given intent.
     */
    SignInResult getSignInResultFromIntent(Intent data);


    /**
     * Returns the intent that starts the sign-in.
     */
    Intent getSignInIntent(GoogleApiClient client);

    /**
     * Returns a pending Status. The outcome arrives asynchronously, not on return.
     */
    PendingResult<Status> signIn(GoogleApiClient client);

    PendingResult<Status> signOut(GoogleApiClient client);

}

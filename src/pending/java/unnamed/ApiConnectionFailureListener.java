/*
 * On a failed connection, completes the given pending result through BasePendingResult.setResult
 * with a Status built from code 8. The client passed to the constructor is not stored.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Completes the pending result with status code 8 when the connection fails.
 */
public final class ApiConnectionFailureListener implements ApiClient.OnConnectionFailedListener {
  public final PendingStatus pendingResult;

  public ApiConnectionFailureListener(ApiClientImpl client,
                                      PendingStatus pendingResult) {
    this.pendingResult = pendingResult;
  }

  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult) {
    ((BasePendingResult) pendingResult).setResult((ApiResult) new Status(8));
  }
}

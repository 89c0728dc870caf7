package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * API method whose failed result is the failure <code>Status</code> itself.
 */
public abstract class StatusResultAdapter extends ApiMethods.ApiMethod {

  /**
   * Constructs a new <code>StatusResultAdapter</code>.
   *
   * @param googleApiClient The client passed on to the parent <code>ApiMethods.ApiMethod</code>.
   */
  public StatusResultAdapter(ApiClient googleApiClient) {
    // The client is passed straight to the parent and not kept here.
    super(googleApiClient);
  }

  /**
   * Returns the given <code>Status</code> as the failed result.
   *
   * @param status The failure status.
   * @return The same <code>Status</code> instance.
   */
  @Override
  public ApiResult createFailedResult(Status status) {
    // This only compiles because Status is an ApiResult. The failed result is the same object that
    // was passed in, not a copy.
    return status;
  }
}

package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

/**
 * Pending result of an asynchronous API operation.
 *
 * @param <R> the result type
 */
public abstract class PendingResult<R extends ApiResult> {

    /**
     * Sets the callback that receives the result.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);

    /**
     * Adds a callback that receives a {@link Status}.
     */
    public abstract void setResultCallbackStatus(final StatusCallback callback);

    /**
     * Callback type accepted by {@link PendingResult#setResultCallbackStatus(StatusCallback)}.
     */
    public interface StatusCallback {
        void onComplete(Status status);
    }

    public abstract R await(long timeout, TimeUnit timeUnit);
}

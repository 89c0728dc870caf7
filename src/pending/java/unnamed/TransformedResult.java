/*
 * Chains Play services results: onResult either sends a successful result to the shared executor
 * for transformation or hands it to the sink, while failures go through setFailure. notifyFailure
 * then passes the failure on, through the transformer to the next result in the chain or straight
 * to the sink. These steps hold the lock object, which must be non-null. The static accessors let
 * ResultDeliveryTask read the fields.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public final class TransformedResult<R extends Result> extends ResultBase<R> implements ResultCallback<R> {
    public volatile ResultSink<? super R> resultCallback;
    /**
     * Held weakly, so once the client is garbage-collected, results are no longer delivered to the
     * sink.
     */
    public WeakReference<GoogleApiClient> apiClientRef;
    public Object lock;
    public Status status;
    public TransformedResult<? extends Result> nextResult;
    public ResultHolder resultHolder;
    public ResultTransformer<? super R, ? extends Result> transformer;

    public static WeakReference getApiClientRef(TransformedResult result) {
        return result.apiClientRef;
    }

    public static ResultHolder getResultHolder(TransformedResult result) {
        return result.resultHolder;
    }

    public static ResultTransformer getTransformer(TransformedResult result) {
        return result.transformer;
    }

    public static void releaseFor(TransformedResult owner, Result result) {
        releaseResult(result);
    }

    @Override
    public final void onResult(R r) {
        synchronized (this.lock) {
            if (r.getStatus().isSuccess()) {
                if (this.transformer != null) {
                    ResultExecutors.getExecutor().submit(new ResultDeliveryTask(this, r));
                } else if (hasCallbackAndClient()) {
                    resultCallback.onSuccess(r);
                }
            } else {
                setFailure(r.getStatus());
                releaseResult(r);
            }
        }
        return;
    }

    /**
     * The transformer must turn the failure into a non-null Status, or checkNotNull throws; with a
     * transformer set, nextResult must also be non-null.
     */
    public final void notifyFailure(Status status) {
        synchronized (this.lock) {
            if (this.transformer != null) {
                Status onFailure = this.transformer.onFailure(status);
                Preconditions.checkNotNull(onFailure, "onFailure must not return null");
                this.nextResult.setFailure(onFailure);
            } else if (hasCallbackAndClient()) {
                this.resultCallback.onFailure(status);
            }
        }
        return;
    }

    public final boolean hasCallbackAndClient() {
        GoogleApiClient googleApiClient = this.apiClientRef.get();
        return (this.resultCallback == null || googleApiClient == null) ? false : true;
    }

    /**
     * Only Releasable results are released. A RuntimeException during release is logged as a
     * warning and not rethrown; the capacity of 18 matches the length of the prefix.
     */
    public static void releaseResult(Result result) {
        if (result instanceof Releasable) {
            try {
                ((Releasable) result).release();
            } catch (RuntimeException e) {
                String valueOf = String.valueOf(result);
                Log.w("TransformedResultImpl", new StringBuilder(String.valueOf(valueOf).length() + 18).append("Unable to release ").append(valueOf).toString(), e);
            }
        }
    }

    /**
     * resultCallback is volatile, so other threads see the cleared sink, and later successes and
     * failures skip delivery.
     */
    public final void clearCallback() {
        this.resultCallback = null;
    }

    /**
     * notifyFailure locks the same object again, which works because Java monitors are reentrant.
     */
    public final void setFailure(Status status) {
        synchronized (this.lock) {
            this.status = status;
            notifyFailure(this.status);
        }
        return;
    }
}

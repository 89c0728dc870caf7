/*
 * Adapts AuthListener callbacks to a ResultCallback6. onComplete becomes onSuccess and errors pass
 * straight through. A null delegate makes both calls do nothing. Cancellation is logged and is not
 * forwarded.
 */
package unnamed;

import android.os.Bundle;

/**
 * A wrapper class that delegates to the underlying listener, if there is one.
 */
public class DelegatingAuthListener implements AuthListener {

    public final ResultCallback6 delegate;

    public DelegatingAuthListener(ResultCallback6 authListener) {
        this.delegate = authListener;
    }

    @Override
    public void onError(AuthException exception) {
        if (delegate != null) { delegate.onError(exception); }
    }

    @Override
    public void onComplete(Bundle response) {
        if (delegate != null) {
            delegate.onSuccess(response);
        }
    }

    @Override
    public void onCancel(Bundle response) {
        Logger.e(AuthSdk.getTag(), "onCancel called in for APIListener");
    }
}

/*
 * Base for an API call that runs against a client connection and reports its outcome through a
 * TaskCompletionSource. Subclasses implement execute. run passes any exception thrown from it to
 * onException, and a Status failure is wrapped in a StatusException before going to
 * completionSource.b.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiMethodTask<T> extends ApiOperation {
    public final TaskCompletionSource<T> completionSource;

    public ApiMethodTask(int requestId, TaskCompletionSource<T> completionSource) {
        super(requestId);
        this.completionSource = completionSource;
    }

    @Override
    public void onFailure(Status status) {
        completionSource.b(new StatusException(status));
    }

    @Override
    public void onException(RuntimeException e) {
        completionSource.b(e);
    }

    @Override
    public final void run(ApiManager.ClientConnection<?> client) throws DeadObjectException {
        try {
            execute(client);
        } catch (DeadObjectException e) {
            onException(ClientKey.fromRemoteException(e));
            throw e;
        } catch (RemoteException e) {
            onException(ClientKey.fromRemoteException(e));
        } catch (RuntimeException e) {
            onException(e);
        }
    }

    public abstract void execute(ApiManager.ClientConnection<?> client) throws RemoteException;
}

/*
 * Adapts a RemoteCall so the manager can run it on a connected client, with the call itself
 * completing the task source it is given. Failures go to that same task: a RemoteException becomes
 * a Status and then an exception through the converter, runtime exceptions are set directly, and
 * DeadObjectException is rethrown to the caller. Required features and auto-resolve come straight
 * from the call.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Runs a {@link RemoteCall} on a connected client and reports its outcome to a task.
 * @param <ResultT> the type of result delivered to the task.
 */
public final class TaskCallAdapter<ResultT> extends RemoteCallRunner {
  public final TaskCompletionSource<ResultT> taskrc;
  public final RemoteCall<ApiKey2.AnyClient, ResultT> remoteCall;
  public final ExceptionConverter exceptionConverter;
  public TaskCallAdapter(int requestType,
                         RemoteCall<ApiKey2.AnyClient, ResultT> remoteCall,
                         TaskCompletionSource<ResultT> taskrc,
                         ExceptionConverter exceptionConverter) {
    super(requestType);
    this.taskrc = taskrc;
    this.remoteCall = remoteCall;
    this.exceptionConverter = exceptionConverter;
  }

  @Override
  public final void execute(ApiManager.ClientConnection<?> _request) throws DeadObjectException {
    try {
      // The call receives the task source and is responsible for setting its result.
      remoteCall.run(_request.getClient(), taskrc);
    }
    catch (DeadObjectException e) {
      // DeadObjectException is a RemoteException subclass, so it is caught first and propagated
      // instead of failing the task.
      throw e;
    }
    catch (RemoteException e) {
      failWithStatus(ClientKey.toStatus(e));
    }
    catch (RuntimeException e) {
      failWithException(e);
    }
  }

  @Override
  public final Feature[] getRequiredFeatures(ApiManager.ClientConnection<?> _request) {
    return remoteCall.getFeatures();
  }

  @Override
  public final boolean shouldAutoResolve(ApiManager.ClientConnection<?> _request) {
    return remoteCall.shouldAutoResolve();
  }

  @Override
  public final void failWithStatus(Status _status) {
    // The converter decides which exception type the task receives for a given status.
    taskrc.trySetException(exceptionConverter.toException(_status));
  }

  @Override
  public final void failWithException(RuntimeException _exception) {
    taskrc.trySetException(_exception);
  }

  @Override
  public final void completeWith(ResultNotifier _notifier, boolean _result) {
    // Completion is delegated to the notifier, which registers this task source with the given
    // flag.
    _notifier.register(taskrc, _result);
  }

}

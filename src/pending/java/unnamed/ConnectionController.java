/*
 * Implements a lock-guarded state machine for a client connection. Its state is a
 * DisconnectedState, a ConnectionManager while connecting, or a ConnectedState, and enqueue,
 * execute, connect and the connection callbacks are delegated to whichever state is current.
 * startConnecting, startConnected and onFailure replace the state under the lock, start it, then
 * signal condition, which blockingConnect waits on. isConnected and isConnecting are derived
 * purely from the type of the current state. postCallback and postException queue work on the
 * handler built from the given looper.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class ConnectionController implements ConnectionCallbacks, ConnectionFailedListener {
    public final Lock lock;
    public final Context context;
    public final ConnectionSettings settings;
    public final ClientSettings sessionHelper;
    public final ClientWrapper wrapper;
    public final Map<ApiKey2<?>, Boolean> optionalApis;
    public final ApiKey2.AbstractClientBuilder<? extends ApiClient, SignInOptions> clientBuilder;
    public final ConnectionHandler handler;
    public final Map<ApiKey2.ClientKey<?>, ApiKey2.Client> clients;
    public final ClientLifecycle lifecycle;
    /**
     * Per-client results, cleared by resetResults only when the current state allows it.
     */
    public final Map<ApiKey2.ClientKey<?>, ConnectionResult> connectionResults;
    public final Condition condition;
    /**
     * Volatile because several readers, such as enqueue, execute, isConnected and isConnecting,
     * read it without taking the lock.
     */
    public volatile ConnectionState state;
    public int flags;
    /**
     * Last failure stored by onFailure, returned by blockingConnect when the connection did not
     * succeed.
     */
    public ConnectionResult connectionResult;

    public ConnectionController(Context context, ClientLifecycle lifecycleCallbacks, Lock lock, Looper looper,
            ConnectionSettings settings, Map<ApiKey2.ClientKey<?>, ApiKey2.Client> clients, ClientSettings sessionHelper,
            Map<ApiKey2<?>, Boolean> optionalApis, ApiKey2.AbstractClientBuilder<? extends ApiClient, SignInOptions> clientBuilder,
            ArrayList<ConnectionHook> connectionHooks, ClientWrapper wrapper) {
        connectionResults = new HashMap<>();
        connectionResult = null;
        this.context = context;
        this.lock = lock;
        this.settings = settings;
        this.clients = clients;
        this.sessionHelper = sessionHelper;
        this.optionalApis = optionalApis;
        this.clientBuilder = clientBuilder;
        this.lifecycle = lifecycleCallbacks;
        this.wrapper = wrapper;

        // Hooks receive this before handler, condition and state are assigned, so attach must not
        // rely on them.
        for (ConnectionHook hook : connectionHooks) {
            hook.attach(this);
        }

        handler = new ConnectionHandler(this, looper);
        condition = lock.newCondition();
        // Starts disconnected; connect() asks this state to begin.
        state = new DisconnectedState(this);
    }

    @Override
    public final <A extends ApiKey2.AnyClient, T extends ApiTask<? extends Result, A>> T enqueue(T t) {
        // prepare always runs before the current state sees the task, whatever that state is.
        t.prepare();
        return this.state.enqueue(t);
    }

    @Override
    public final <A extends ApiKey2.AnyClient, R extends Result, T extends ApiTask<R, A>> T execute(T t) {
        t.prepare();
        return this.state.execute(t);
    }

    @Override
    public final void disconnect() {
        // No-op
    }

    @Override
    public final void connect() {
        this.state.connect();
    }

    @Override
    public final ConnectionResult blockingConnect() {
        this.connect();

        // Loops while the state is a ConnectionManager, re-checking after each signal from a state
        // change. An interrupt restores the thread's flag and returns a result with code 15. If
        // the connection still has not succeeded, the stored failure is returned, or a code 13
        // result when none was stored.
        while (this.isConnecting()) {
            try {
                this.condition.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new ConnectionResult(15, null);
            }
        }

        if (this.isConnected()) {
            return ConnectionResult.SUCCESS;
        } else {
            return this.connectionResult != null ? this.connectionResult : new ConnectionResult(13, null);
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.lock.lock();

        try {
            // Callbacks forward to the current state under the lock, so they cannot interleave
            // with a state replacement.
            state.onConnected(bundle);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.lock.lock();

        try {
            state.onConnectionSuspended(cause);
        } finally {
            this.lock.unlock();
        }
    }

    public final void startConnecting() {
        this.lock.lock();

        try {
            // A new ConnectionManager is built on every call from the stored settings and client
            // builder; signalAll wakes blockingConnect so it re-checks.
            state = new ConnectionManager(this, sessionHelper, optionalApis, settings, clientBuilder, lock, context);
            state.start();
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public final void startConnected() {
        this.lock.lock();

        try {
            // The lifecycle is reset before the connected state starts.
            this.lifecycle.reset();
            this.state = new ConnectedState(this);
            this.state.start();
            condition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    public final void onFailure(ConnectionResult connectionResult) {
        this.lock.lock();

        try {
            // The failure is stored before switching to DisconnectedState, so a woken
            // blockingConnect finds it.
            this.connectionResult = connectionResult;
            state = new DisconnectedState(this);
            state.start();
            condition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    public final void postCallback(PendingCallback callback) {
        // Message code 1 carries a callback and code 2 an exception; both are handled later on the
        // handler's looper, not on the caller's thread.
        Message message = this.handler.obtainMessage(1, callback);
        this.handler.sendMessage(message);
    }

    public final void postException(RuntimeException e) {
        Message message = this.handler.obtainMessage(2, e);
        this.handler.sendMessage(message);
    }

    @Override
    public final boolean isConnected() {
        return this.state instanceof ConnectedState;
    }

    @Override
    public final boolean isConnecting() {
        return this.state instanceof ConnectionManager;
    }

    @Override
    public final void onStop() {
        // Only a connected state is told to disconnect; in any other state this does nothing.
        if (this.isConnected()) {
            ((ConnectedState) this.state).disconnect();
        }
    }

    @Override
    public final void resetResults() {
        if (this.state.shouldReset()) {
            connectionResults.clear();
        }
    }

    @Override
    public final void notifyFailure(ConnectionResult result, ApiKey2<?> api, boolean durable) {
        this.lock.lock();

        try {
            state.notifyFailure(result, api, durable);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        // Client dumps are indented two spaces deeper than the state line; for example a prefix of
        // two spaces becomes four. String.valueOf makes a null prefix become the text null.
        String concat = String.valueOf(prefix).concat("  ");
        printWriter.append(prefix).append("mState=").println(state);

        for (ApiKey2<?> api : this.optionalApis.keySet()) {
            printWriter.append(prefix).append(api.getName()).println(":");
            (this.clients.get(api.getClientKey())).dump(concat, fileDescriptor, printWriter, args);
        }
    }

    /**
     * Static accessors that expose the controller's state and lock.
     */
    public static ConnectionState getState(ConnectionController controller) {
        return controller.state;
    }

    public static Lock getLock(ConnectionController controller) {
        return controller.lock;
    }

    @Override
    public final boolean isSupported(Feature feature) {
        // Reports no feature as supported.
        return false;
    }

}

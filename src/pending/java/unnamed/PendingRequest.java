/*
 * Immutable record that ties a ClientKey and an integer request code to a ResultCallback3.
 */
package unnamed;

public final class PendingRequest {
    public final ClientKey<?> key;
    public final int requestCode;
    public final ResultCallback3<?> callback;

    public PendingRequest(ClientKey<?> clientKey, int requestCode, ResultCallback3<?> callback) {
        this.key = clientKey;
        this.requestCode = requestCode;
        this.callback = callback;
    }
}

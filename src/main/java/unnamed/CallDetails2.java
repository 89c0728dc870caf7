/*
 * Read-only view of a call: a device id, the name of the invoked method and a state string.
 */
package unnamed;

public interface CallDetails2 {
    int getHelloDeviceId();

    String getInvokedMethod();

    String getState();
}

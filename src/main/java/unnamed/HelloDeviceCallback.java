package unnamed;

/**
 * Changes a stored hello device in place; see SessionPreferences.applyToHelloDevice.
 */
public interface HelloDeviceCallback {
    void update(HelloModel2 hello);
}

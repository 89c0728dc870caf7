package unnamed;

/**
 * The stored Hello device list changed; listeners reread it from SessionPreferences.
 */
public class HelloListChangedEvent {
}

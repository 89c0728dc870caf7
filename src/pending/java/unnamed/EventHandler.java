/*
 * One overloaded callback per event type; the compile-time type of the argument decides which
 * handle runs.
 */
package unnamed;

/**
 * Callback interface for events.
 */
public interface EventHandler {
    void handle(ConnectionEvent event);
    void handle(MessageEvent event);
    void handle(StatusEvent event);
    void handle(ErrorEvent event);
}

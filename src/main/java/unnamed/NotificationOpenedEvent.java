package unnamed;

/**
 * Posted on EventBus when a HELLO notification (admin change, motion detection) has been opened
 * (NotificationRouter).
 */
public class NotificationOpenedEvent {
}

package unnamed;

/**
 * Notification options kept as JSON under "notificationOptions" by SessionPreferences. A fresh
 * instance (nothing stored) lets push notifications through with sound and vibration, as a missing one does.
 */
public class CallPreferences {
    public boolean PushMobileNotifications = true;
    public boolean SoundMobileNotifications = true;
    public boolean VibrateOnNotification = true;
}

/*
 * Builds a lookup from each ChatNotification.Type ordinal to a fixed number from 1 to 14, filled
 * once in the static initializer, so callers can switch on those numbers instead of the enum. Any
 * type not assigned below keeps the array default of 0.
 */
package unnamed;

/**
 * Maps each {@link ChatNotification.Type} to the position used when switching over it.
 */
public class MessageTypeMap {
    /**
     * Sized from the enum's value count at run time and indexed by ordinal, so each type lands in
     * its own slot even if constants are reordered.
     */
    public static final int[] TYPE_INDEX = new int[ChatNotification.Type.values().length];

    static {
        try {
            // Each assignment has its own try so a constant missing from the enum at run time
            // raises NoSuchFieldError for that entry only; the error is swallowed and the other
            // entries are still filled.
            TYPE_INDEX[ChatNotification.Type.PrivateMessage.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.GroupMessage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.RichMediaMessage.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.MentionMessage.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.SecretMessage.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.DeletedMessageForEveryone.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.StartedBroadcast.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.ConnectionAccepted.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.ConnectionRequest.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.SuggestedUserJoined.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.HelloAdmin.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.MotionDetection.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.ForceLogout.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            TYPE_INDEX[ChatNotification.Type.NumberReused.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}

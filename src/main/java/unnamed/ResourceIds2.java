/*
 * Four int constants that callers read by name; their values are fixed at compile time.
 */
package unnamed;

public final class ResourceIds2 {
    public static final int calendar = 2131755104;

    public static final int next = 2131755369;
    public static final int previous = 2131755406;
    public static final int status_bar_notification_info_overflow = 2131755486;
}

package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * A class that wraps {@link Log} and prefixes every message with the given fields.
 * Debug output can be turned on with the following command:
 * <pre>
 * {@code adb shell setprop log.tag.<tag> <level>}
 * </pre>
 */
public class TaggedLogger {

    public final String tag;

    public final TagFormatter tagFormatter;

    public final String messagePrefix;

    /**
     * The lowest level for which {@link Log#isLoggable} holds for the tag
     */
    public final int minLevel;

    /**
     * Fields are joined into a prefix such as "[a,b] "; with no fields the prefix is empty.
     */
    public TaggedLogger(final String tag, String... fields) {
        this(tag, buildPrefix(fields));
    }

    public boolean isLoggable(int level) {
        return minLevel <= level;
    }

    /**
     * Log as error.
     */
    public void error(final String message, final Object... args) {
        Log.e(tag, formatMessage(message, args));
    }

    private static String buildPrefix(String... fields) {
        if (fields.length == 0) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (final String field : fields) {
            if (sb.length() > 1) {
                sb.append(",");
            }
            sb.append(field);
        }
        sb.append(']');
        sb.append(' ');
        return sb.toString();
    }

    public TaggedLogger(final String tag, final String messagePrefix) {
        this.messagePrefix = messagePrefix;
        this.tag = tag;
        tagFormatter = new TagFormatter(tag);
        // Finds the first level from 2 to 7 that Log.isLoggable accepts, or 8 if none does. The
        // check runs once, so a later setprop change needs a new instance.
        int binary;
        for (binary = 2;
             binary <= 7 && !Log.isLoggable(this.tag, binary);
             binary++) {}
        minLevel = binary;
    }

    /**
     * Formats the message with its arguments and prepends the prefix.
     */
    public final String formatMessage(final String message, final Object... args) {
        String output = message;
        // Formatting happens only when args are given, so a message containing '%' with no args is
        // logged as is.
        if (args != null && args.length > 0) {
            // Locale.US keeps numbers independent of the device locale.
            output = String.format(Locale.US, message, args);
        }
        return messagePrefix.concat(output);
    }

    /**
     * Log as info.
     */
    public void info(final String message, final Object... args) {
        Log.i(tag, formatMessage(message, args));
    }

    /**
     * Log as warning.
     */
    public void warn(final String message, final Object... args) {
        Log.w(tag, formatMessage(message, args));
    }

    /**
     * Log as debug.
     */
    public void debug(final String message, final Object... args) {
        // Only debug is gated by minLevel; error, info and warn always reach Log.
        if (this.isLoggable(Log.DEBUG)) {
            Log.d(tag, formatMessage(message, args));
        }
    }

}

/*
 * Logs through a base logger, with a process-wide instance recorded by registerInstance.
 * logMessage builds a single line from a clamped level character, an environment flag and
 * formatted arguments, caps it at 1024 characters and writes it to the configured sink if there is
 * one. toLogString reduces arguments to coarse forms before they are logged.
 */
package unnamed;

public class HitLogger extends BaseLogger {
    public static HitLogger instance;

    public HitLogger(TaskListener taskListener) {
        super(taskListener);
    }

    @Override
    public final void registerInstance() {
        synchronized (HitLogger.class) {
            instance = this;
        }
    }

    public static HitLogger getInstance() {
        return instance;
    }

    public final void logDiscardedHit(Hit hit, String message) {
        String hitData = hit != null ? hit.toString() : "no hit data";
        String formattedMessage = String.valueOf(message);
        // For example a null message becomes "null", so the text is Discarding hit. null; an empty
        // message leaves just Discarding hit. and a null hit is reported as no hit data.
        log(formattedMessage.length() != 0 ? "Discarding hit. ".concat(formattedMessage) : new String("Discarding hit. "), hitData);
    }

    public final synchronized void logMessage(int logLevel, String tag, Object message, Object extra1, Object extra2) {
        Preconditions.checkNotNull(tag);

        // Clamps the level to 0..8 so charAt stays within the nine-character table; for example -3
        // becomes 0 and 12 becomes 8.
        int clampedLogLevel = 0;
        if (logLevel >= 0) {
            clampedLogLevel = logLevel;
        }
        int finalLogLevel = clampedLogLevel;
        if (clampedLogLevel >= 9) {
            finalLogLevel = 8;
        }

        // Development environments use an upper-case C and all others a lower-case c.
        String deviceTag = getEnvironment().isDevelopment() ? "C" : "c";
        char levelChar = "01VDIWEA?".charAt(finalLogLevel);

        String logMessage = "3" + levelChar + deviceTag + AppInfo.TAG_PREFIX + ":" +
                LogFormatter.format(tag, toLogString(message), toLogString(extra1), toLogString(extra2));

        // Messages longer than 1024 characters are cut to their first 1024.
        if (logMessage.length() > 1024) {
            logMessage = logMessage.substring(0, 1024);
        }

        // With no sink configured the message is built and then dropped.
        LogSink sink = getConfig().getSink();
        if (sink != null) {
            sink.getWriter().write(logMessage);
        }
    }

    /**
     * Returns null for null. An Integer is widened to Long first. A Long with magnitude of at
     * least 100 becomes its digit-count range, so 4567 gives 1000...9999 and -250 gives
     * -100...-999, while 42 stays 42. Booleans print as true or false, a Throwable as its
     * canonical class name, and any other type, including String, as a dash.
     */
    public static String toLogString(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof Integer) {
            Integer intVal = (Integer)obj;
            obj = Long.valueOf(intVal.longValue());
        }

        if (obj instanceof Long) {
            Long longObj = (Long)obj;
            if (Math.abs(longObj.longValue()) >= 100L) {
                String sign = String.valueOf(obj).charAt(0) == '-' ? "-" : "";
                String absStr = String.valueOf(Math.abs(longObj.longValue()));
                long abs = Math.round(Math.pow(10.0d, (double) (absStr.length() - 1)));
                long round = Math.round(Math.pow(10.0d, (double) absStr.length()) - 1.0d);
                // The capacity passed to StringBuilder is only a size hint.
                return new StringBuilder(String.valueOf(sign).length() + 43).append(sign).append(abs).append("...").append(sign).append(round).toString();
            }
        } else if (obj instanceof Boolean) {
            return String.valueOf(obj);
        } else {
            if (obj instanceof Throwable) {
                return obj.getClass().getCanonicalName();
            }
            return "-";
        }

        return String.valueOf(obj);
    }
}

package unnamed;

/** The clock the chat stamps messages and mails with: milliseconds since the epoch. */
public final class TimeProvider {

    private TimeProvider() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}

package unnamed;

/** Holds the user id that crash reports are tagged with. */
public final class CrashReporter {

    private static CrashReporter instance;

    private String userId;

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

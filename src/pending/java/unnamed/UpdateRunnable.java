/*
 * Runnable that, when run, calls the static FileLoggingPreference.update on the preference
 * supplied at construction.
 */
package unnamed;

public class UpdateRunnable implements Runnable {
    public final FileLoggingPreference fileLoggingPreference;

    public UpdateRunnable(FileLoggingPreference fileLoggingPreference) {
        this.fileLoggingPreference = fileLoggingPreference;
    }

    @Override
    public void run() {
        FileLoggingPreference.update(this.fileLoggingPreference);
    }
}

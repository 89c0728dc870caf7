package unnamed;

/**
 * One tick of the check-in timer, on the main thread: the places are searched again for what the
 * search box holds now.
 */
public class CheckInTickTask implements Runnable {

    public final CheckInTimerTask timerTask;

    public CheckInTickTask(CheckInTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        this.timerTask.activity.requestLocation(!LocationState.isEnabled(this.timerTask.activity), false);
    }
}

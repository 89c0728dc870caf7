/*
 * Shows the current time on a digital clock view, then reschedules the clock's ticker on the
 * clock's handler for the next whole second of uptime, and does nothing once the clock reports its
 * ticker stopped.
 */
package unnamed;

import android.os.SystemClock;

import com.elrelix.custom_views.CustomDigitalClock;

/**
 * Task used to update the clock once per second
 */
public class ClockTickRunnable implements Runnable {

    public final CustomDigitalClock clock;

    public ClockTickRunnable(CustomDigitalClock clock){
        this.clock = clock;
    }

    @Override
    public void run() {

        if(CustomDigitalClock.isTickerStopped(clock)){
            return;
        }

        clock.mCalendar.setTimeInMillis(System.currentTimeMillis());
        clock.setText(clock.format.format(clock.mCalendar.getTime()));
        clock.invalidate();
        long now = SystemClock.uptimeMillis();
        // Rounds up to the next second boundary: now=12345 gives 12345+655=13000, and an exact
        // boundary such as 13000 gives 14000.
        long next = now + (1000 - now % 1000);
        CustomDigitalClock.getHandler(clock).postAtTime(CustomDigitalClock.getTicker(clock), next);

    }
}

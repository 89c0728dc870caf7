/*
 * On each Timer tick, posts a CheckInTickTask to the check-in activity's handler, so the tick work
 * runs on that handler's thread rather than the Timer thread.
 */
package unnamed;

import com.jalviria.ui.CheckInActivity;

import java.util.TimerTask;

public class CheckInTimerTask extends TimerTask {
   public final CheckInActivity activity;

   public CheckInTimerTask(CheckInActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      CheckInActivity.getHandler(this.activity).post(new CheckInTickTask(this));
   }
}

/*
 * Repeats a click while a view stays touched. Each run removes pending callbacks tagged with the
 * touched view, posts itself again after the repeat interval with that view as token, and then
 * fires the click listener. Once the touched view becomes null, the next run returns without
 * rescheduling and the repetition stops.
 */
package unnamed;

import android.os.SystemClock;

public class RepeatClickRunnable implements Runnable {
    public final RepeatClickSupport.TouchListener target;

    public RepeatClickRunnable(RepeatClickSupport.TouchListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        // A null touched view means the touch has ended, so nothing is re-posted.
        if(RepeatClickSupport.TouchListener.getTouchedView(target)==null){
            return;
        }
        // Clearing callbacks by the view token first keeps at most one pending repeat queued for
        // that view.
        RepeatClickSupport.TouchListener.getHandler(target).removeCallbacksAndMessages(RepeatClickSupport.TouchListener.getTouchedView(target));
        RepeatClickSupport.TouchListener.getHandler(target).postAtTime(this, RepeatClickSupport.TouchListener.getTouchedView(target), SystemClock.uptimeMillis() + RepeatClickSupport.TouchListener.getRepeatInterval(target));
        RepeatClickSupport.TouchListener.getClickListener(target).onClick(RepeatClickSupport.TouchListener.getTouchedView(target));
    }
}

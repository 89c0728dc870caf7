/*
 * Implements press-and-hold: ACTION_DOWN starts a 7-second timer that calls RemoteButtonPresser,
 * and ACTION_UP disposes it. Only a hold of at least 7 seconds fires, and the disposable is kept
 * on the owner fragment.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ThrottledTouchListener(val owner: HelloFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Without a scheduler argument the timer ticks on RxJava's computation scheduler, not
            // the main thread.
            owner.disposable = Observable.timer(7, TimeUnit.SECONDS)
                .subscribe(RemoteButtonPresser(this), Throwable::printStackTrace)
        } else if (event.action == MotionEvent.ACTION_UP) {
            if (!owner.disposable.isDisposed) {
                owner.disposable.dispose()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}

package unnamed

import android.view.View

/**
 * The scan dialog's refresh button: stops the running scan and starts a new one.
 */
class DualClickListener(private val dismissTask: CalendarDismissTask, private val callbacks: ScreenHost) : View.OnClickListener {

    override fun onClick(v: View?) {
        dismissTask.dismiss()
        callbacks.invoke()
    }
}

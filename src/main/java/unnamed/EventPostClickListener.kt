/*
 * Each click posts a new EmptyHolder7 to the default EventBus; instance() always returns the same
 * shared listener.
 */
package unnamed

import android.view.View
import org.greenrobot.eventbus.EventBus

class EventPostClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        EventBus.getDefault().post(EmptyHolder7())
    }

    companion object {

        private val instance = EventPostClickListener()

        fun instance(): EventPostClickListener {
            return instance
        }
    }
}

/*
 * Posts the connection manager's current state as a ConnectionEvent on the default EventBus.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

object PostEventRunnable2 : Runnable {

    override fun run() {
        EventBus.getDefault().post(ConnectionEvent(ConnectionManager.state))
    }
}

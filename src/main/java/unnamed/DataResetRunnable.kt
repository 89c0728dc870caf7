/*
 * Stops NsdDiscovery's check thread, then posts ConnectionEvent(2) on the default EventBus.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

object DataResetRunnable : Runnable {
    override fun run() {
        NsdDiscovery.getInstance().stopCheckThread()
        EventBus.getDefault().post(ConnectionEvent(2))
    }
}

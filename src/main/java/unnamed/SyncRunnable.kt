/*
 * Stops the discovery check thread, then posts a ConnectionEvent with value 2.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

object SyncRunnable : Runnable{

    override fun run() {
        NsdDiscovery.getInstance().stopCheckThread()
        EventBus.getDefault().post(ConnectionEvent(2))
    }
}

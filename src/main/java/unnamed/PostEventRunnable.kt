/*
 * Posts the current NsdDiscovery connection state as a ConnectionEvent on the default EventBus.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

object PostEventRunnable : Runnable {
  override fun run() {
    EventBus.getDefault().post(ConnectionEvent(NsdDiscovery.getConnectionState()))
  }
}

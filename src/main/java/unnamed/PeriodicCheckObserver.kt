/*
 * Timer tick consumer: while the discovery owner is not connected, each tick posts the current
 * connection state on the default EventBus.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class PeriodicCheckObserver(private val owner: NsdDiscovery) : Consumer<Long> {
    override fun accept(aLong: Long)
    {
        if (!owner.isConnected)
            EventBus.getDefault().post(ConnectionEvent(NsdDiscovery.getConnectionState()))
    }
}

/*
 * On each emitted Long, starts NSD discovery with the host activity's helloModel, dismisses its
 * connection dialog, then posts the connection state on EventBus.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class CameraTiltLoadConsumer<T>(private val host: CameraTiltClickListener) : Consumer<Long> {

    override fun accept(aLong: Long) {
        NsdDiscovery.getInstance().setHelloModel(host.activity.helloModel).start(host.activity.applicationContext)
        host.activity.connectionStatusDialog!!.dismiss()
        EventBus.getDefault().post(ConnectionEvent(NsdDiscovery.getConnectionState()))
    }
}

package unnamed

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * After the remote's retry time limit: starts discovery for the HELLO again and posts the
 * connection state it finds.
 */
class RemoteTimeoutConsumer(private val host: RemoteDisconnectClickListener) : Consumer<Long> {
    override fun accept(aLong: Long) {
        NsdDiscovery.getInstance().setHelloModel(host.activity.helloModel).start(host.activity.applicationContext)
        host.activity.connectionStatusDialog!!.dismiss()
        EventBus.getDefault().post(ConnectionEvent(NsdDiscovery.getConnectionState()))
    }
}

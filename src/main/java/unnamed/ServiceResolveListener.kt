/*
 * NSD resolve callback. For a resolved service it stores the port and host on the NsdDiscovery
 * owner, disposes the owner's subscription if that is still active, and posts a CONNECT QueueEvent
 * with the owner's helloModel id on the default EventBus. A failed resolve is only logged.
 */
package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import org.greenrobot.eventbus.EventBus

internal class ServiceResolveListener2(private val owner: NsdDiscovery) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
        Logger2.error("CONNECTION_STATUS", "Resolve failed $errorCode")
        Logger2.error("CONNECTION_STATUS", "Service = $serviceInfo")
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
        Logger2.debug("CONNECTION_STATUS", "Resolve Succeeded. $serviceInfo")

        // A service named "Remote Control" is logged as the same IP and skipped, and the owner's
        // state is left as it was.
        if (serviceInfo!!.serviceName == "Remote Control") {
            Logger2.debug("CONNECTION_STATUS", "Same IP.")
            return
        }

        owner.port = serviceInfo.port
        owner.hostAddress = serviceInfo.host
        owner.subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        // If helloModel or its id is null, toString() sends the text "null".
        EventBus.getDefault().post(QueueEvent(BleMessage(BleCommand.CONNECT, owner.helloModel?.id.toString())))
    }

}

/*
 * Receives network service discovery callbacks for an NsdDiscovery and logs each one under the
 * CONNECTION_STATUS tag. A found service is resolved only when its type matches
 * NsdDiscovery.serviceType and its name is not "Remote Control". Resolution uses the connector's
 * nsdManager and resolveListener. A start or stop failure calls stopServiceDiscovery with this
 * listener.
 */
package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class ServiceDiscoveryListener(private val connector: NsdDiscovery) : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(regType: String) {
            Logger.debug("CONNECTION_STATUS", "Service discovery started")
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            Logger.debug(
                "CONNECTION_STATUS",
                "Service discovery success : $service"
            )
            Logger.debug(
                "CONNECTION_STATUS",
                "Host = ${service.getServiceName()}"
            )
            Logger.debug(
                "CONNECTION_STATUS",
                "port = ${service.getPort().toString()}"
            )
            // Types are compared by exact string equality. A service whose type does not match is
            // only logged, never resolved.
            if (service.getServiceType() != NsdDiscovery.serviceType) {
                Logger.debug("CONNECTION_STATUS", "Unknown Service Type: ${service.getServiceType()}")
            } else if (service.getServiceName() == "Remote Control") {
                Logger.debug("CONNECTION_STATUS", "Same machine: Remote Control")
            } else {
                Logger.debug(
                    "CONNECTION_STATUS",
                    "Diff Machine : ${service.getServiceName()}"
                )
                // If nsdManager is null, resolution is skipped silently. Otherwise the results go
                // to connector.resolveListener.
                connector.nsdManager?.resolveService(service, connector.resolveListener)
            }
        }

        override fun onServiceLost(service: NsdServiceInfo) {
            Logger.error(
                "CONNECTION_STATUS",
                "service lost${service.toString()}"
            )
        }

        override fun onDiscoveryStopped(serviceType: String) {
            Logger.info(
                "CONNECTION_STATUS",
                "Discovery stopped: $serviceType"
            )
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            Logger.error(
                "CONNECTION_STATUS",
                "Discovery failed: Error code:$errorCode"
            )
            // Unlike onServiceFound, this path requires nsdManager to be set, because !! throws
            // otherwise.
            connector.nsdManager!!.stopServiceDiscovery(this)
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            Logger.error(
                "CONNECTION_STATUS",
                "Discovery failed: Error code:$errorCode"
            )
            // Makes the same stop call as after a start failure, this time after stopping itself
            // has failed.
            connector.nsdManager!!.stopServiceDiscovery(this)
        }
    }

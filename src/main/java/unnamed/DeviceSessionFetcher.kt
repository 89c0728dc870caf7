package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Makes sure a session exists with each listed device (SessionManager.createSessionIfNeeded) and
 * passes the device on.
 */
class DeviceSessionFetcher(private val manager: SessionManager) : Function<DeviceId, Flowable<DeviceId>> {
    override fun apply(device: DeviceId): Flowable<DeviceId> =
        manager.createSessionIfNeeded(device)
}

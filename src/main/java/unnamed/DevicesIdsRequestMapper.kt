package unnamed

import io.reactivex.functions.Function

/**
 * Hands SessionManager's filtered device list on one device at a time (flatMapIterable).
 */
object DevicesIdsRequestMapper : Function<List<DeviceId>, Iterable<DeviceId>> {
    override fun apply(devices: List<DeviceId>): Iterable<DeviceId> = devices
}

/*
 * Delegates each device id to the owner's createSessionIfNeeded and returns its Flowable.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class SessionCreateFunction(
        private val owner: SessionManager
) : Function<DeviceId, Flowable<DeviceId>> {
    override fun apply(info: DeviceId): Flowable<DeviceId> = owner.createSessionIfNeeded(info)
}

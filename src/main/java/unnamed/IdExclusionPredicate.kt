/*
 * Rx filter that keeps every device whose id differs from the id given at construction.
 */
package unnamed

import io.reactivex.functions.Predicate

internal class IdExclusionPredicate(private val excludedId: Int) : Predicate<DeviceId> {
    override fun test(device: DeviceId): Boolean {
        return device.id != excludedId
    }
}

/*
 * Passes every device id except those equal to the given id.
 */
package unnamed

import io.reactivex.functions.Predicate

class ExcludeIdPredicate(
    private val excludedId: Int
) : Predicate<DeviceId> {

    override fun test(it: DeviceId): Boolean = it.id != excludedId
}

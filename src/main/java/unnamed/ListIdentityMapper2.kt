/*
 * Identity mapper for Rx chains: returns the given DeviceId list unchanged.
 */
package unnamed

import io.reactivex.functions.Function

object ListIdentityMapper2 : Function<List<DeviceId>, List<DeviceId>> {

    override fun apply(t: List<DeviceId>) = t
}

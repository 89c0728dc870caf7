/*
 * Turns any incoming string into a business card request for the captured deviceId, ignoring the
 * string.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class DeviceMapper(
  private val deviceId: Int
) : Function<String, Flowable<BusinessCardResponse>> {

  override fun apply(it: String): Flowable<BusinessCardResponse> {
    return ServiceFactory.getV20Service().getBusinessCard(deviceId)
  }
}

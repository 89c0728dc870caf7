package unnamed

internal class DeviceMapper(
  private val deviceId: Int
) : StreamFunction<String, EventStream<BusinessCardResponse>> {

  /**
   * The token string is ignored; the captured id is passed to the business-card lookup.
   */
  override fun apply(it: String): EventStream<BusinessCardResponse> {
    return ServiceFactory.getV20Service().getBusinessCard(deviceId)
  }
}

package unnamed

internal class DeviceSessionMapper(
  private val deviceId: Int
) : StreamFunction<String, EventStream<ApiResponse<DeleteDeviceResponse>>> {

  /**
   * The token string is ignored; only the captured device id is sent.
   */
  override fun apply(it: String): EventStream<ApiResponse<DeleteDeviceResponse>> {
    return ServiceFactory.getApiService().deleteDevice(deviceId)
  }
}

package unnamed

/**
 * Ignores the incoming string and fetches the device for the stored id.
 */
internal class DeviceFetchMapper(private val deviceId: Int) : Function<String, Observable<ApiResponse3<DeviceResponse>>> {
    override fun apply(encryptedAsymmetricPrivateKey: String): Observable<ApiResponse3<DeviceResponse>> {
        return ApiService.getApiService().getDevice(deviceId, false)
    }
}

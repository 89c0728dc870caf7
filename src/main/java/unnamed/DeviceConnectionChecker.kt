package unnamed

/**
 * Whether a HELLO device can be reached now: the server reports it online.
 */
object DeviceConnectionChecker {
    @JvmStatic
    fun isDeviceConnected(helloModel: HelloModel2): Boolean {
        return helloModel.isOnline
    }
}

fun isConnected(helloModel: HelloModel2): Boolean {
    return DeviceConnectionChecker.isDeviceConnected(helloModel)
}

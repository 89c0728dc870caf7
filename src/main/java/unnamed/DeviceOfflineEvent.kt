package unnamed

/**
 * A HELLO device stopped live streaming.
 */
class DeviceOfflineEvent(val helloDeviceId: Int)

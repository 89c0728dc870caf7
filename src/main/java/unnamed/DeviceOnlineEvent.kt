package unnamed

/**
 * A HELLO device started live streaming.
 */
class DeviceOnlineEvent(val helloDeviceId: Int)

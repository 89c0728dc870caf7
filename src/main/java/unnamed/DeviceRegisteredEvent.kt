package unnamed

/**
 * Posted on the EventBus once this device is registered for end-to-end encryption, with the id the
 * server gave it.
 */
class DeviceRegisteredEvent(val deviceId: Int)

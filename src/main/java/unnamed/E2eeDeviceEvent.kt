package unnamed

/** Registers this device id for end-to-end encryption. */
class E2eeDeviceEvent(val deviceId: Int)

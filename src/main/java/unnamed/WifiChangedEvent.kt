package unnamed

/** New wifi settings chosen for a Hello. */
class WifiChangedEvent(val wifiSettings: WifiConfig, val helloDeviceId: Int)

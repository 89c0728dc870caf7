package unnamed

/** A wifi network name and its password. */
class WifiConfig(val SSID: String?, val password: String?)

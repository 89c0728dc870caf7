package unnamed

/**
 * One row of the "connect to HELLO" chooser: Wi-Fi or Bluetooth, with a hint.
 */
class ConnectionOption(val title: String, val description: String)

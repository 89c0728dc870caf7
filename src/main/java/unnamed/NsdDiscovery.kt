package unnamed

/**
 * Network service discovery link to a HELLO on the same Wi-Fi network: whether a HELLO is
 * reached this way, and which one.
 */
class NsdDiscovery private constructor() {

    var isConnected: Boolean = false

    /** Id of the HELLO reached over the network; -1 while none is. */
    var helloId: Int = -1

    companion object {
        private val instance = NsdDiscovery()

        @JvmStatic
        fun getInstance(): NsdDiscovery {
            return instance
        }
    }
}

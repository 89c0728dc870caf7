package unnamed

/**
 * Keeps the id of the HELLO the phone holds a direct (Bluetooth) link with; -1 while none.
 */
object ActiveDeviceTracker {

    private var activeDeviceId: Int = -1

    @JvmStatic
    fun getActiveDeviceId(): Int {
        return activeDeviceId
    }

    @JvmStatic
    fun setActiveDeviceId(helloDeviceId: Int) {
        activeDeviceId = helloDeviceId
    }
}

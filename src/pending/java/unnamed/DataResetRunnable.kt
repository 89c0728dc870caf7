package unnamed

/**
 * Stops the discovery check thread, then posts a connection event with state 2.
 */
object DataResetRunnable : Runnable {
    override fun run() {
        NsdDiscovery.Companion2.getInstance().stopCheckThread()
        EventPublisher.getDefault().post(ConnectionEvent(2))
    }
}

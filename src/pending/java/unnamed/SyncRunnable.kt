package unnamed

object SyncRunnable : Runnable{

    /**
     * Stops the check thread before posting ConnectionEvent(2).
     */
    override fun run() {
        NsdDiscovery.instance.serviceType.stopCheckThread()
        EventBus.getDefault().post(ConnectionEvent(2))
    }
}

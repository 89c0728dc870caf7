package unnamed

class DelayedRefreshRunnable(
    private val owner: DialogCallbacks
) : Runnable {

    /**
     * Refreshes whatever presenter the owner holds when the runnable runs.
     */
    override fun run() {
        owner.presenter.refresh()
    }
}

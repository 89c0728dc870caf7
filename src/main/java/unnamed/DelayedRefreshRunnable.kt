/*
 * When run, dismisses the owner's listener and does nothing else.
 */
package unnamed

class DelayedRefreshRunnable(
    private val owner: ScreenHost
) : Runnable {

    override fun run() {
        owner.listener.dismiss()
    }
}

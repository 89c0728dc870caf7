/*
 * Runnable that finishes the holder's activity when it runs.
 */
package unnamed

internal class FinishActivityRunnable(
    private val parent: FinishActivityHolder
) : Runnable {
    override fun run() {
        parent.activity.finish()
    }
}

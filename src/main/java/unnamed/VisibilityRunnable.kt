/*
 * Sets a view's visibility when run, so the change can be posted to run later.
 */
package unnamed

import android.view.View

internal class VisibilityRunnable(
    private val view: View,
    private val visibility: Int
) : Runnable {
    override fun run() {
        view.setVisibility(visibility)
    }
}

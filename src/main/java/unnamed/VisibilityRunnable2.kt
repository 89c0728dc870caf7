/*
 * Applies the stored visibility value to the stored view whenever it runs.
 */
package unnamed

import android.view.View

internal class VisibilityRunnable2
    (
    private val view: View,
    private val visibility: Int) : Runnable {

    override fun run() {
        view.visibility = visibility
    }
}

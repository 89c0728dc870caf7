/*
 * Runnable that calls discoverWith on the discovery object with the stored context.
 */
package unnamed

import android.content.Context

class ContextTaskRunnable(private val owner: NsdDiscovery, private val context: Context) : Runnable {
    override fun run() {
        owner.discoverWith(context)
    }
}

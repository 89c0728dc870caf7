/*
 * Shared Rx error consumer that only prints the throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer5 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }

}

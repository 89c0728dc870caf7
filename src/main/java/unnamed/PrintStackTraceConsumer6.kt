/*
 * Error consumer that only prints each received throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer6 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}

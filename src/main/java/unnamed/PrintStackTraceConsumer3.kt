/*
 * Shared stateless error handler that only prints the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer3 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}

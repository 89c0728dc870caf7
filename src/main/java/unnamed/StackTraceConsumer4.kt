/*
 * A single shared error consumer that only prints the throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object StackTraceConsumer4 : Consumer<Throwable> {
    override fun accept(tr: Throwable) {
        tr.printStackTrace()
    }
}

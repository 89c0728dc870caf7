/*
 * Rx error consumer that only prints the Throwable's stack trace to standard error.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object StackTraceLogger8 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}

/*
 * Error consumer for Rx subscriptions that only prints the error's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object StackTraceLogger4 : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        error.printStackTrace()
    }
}

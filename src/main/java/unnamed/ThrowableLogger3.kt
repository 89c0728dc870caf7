/*
 * Error consumer that only prints the throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object ThrowableLogger3 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}

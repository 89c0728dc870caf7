/*
 * Rx error consumer that only prints the throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorPrinter2 : Consumer<Throwable> {
    override fun accept(err: Throwable) = err.printStackTrace()
}

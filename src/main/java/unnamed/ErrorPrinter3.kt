/*
 * Stateless Rx error consumer that only prints the throwable's stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object ErrorPrinter3 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}

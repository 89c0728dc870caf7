/*
 * Stateless Rx error consumer that prints the stack trace of each received throwable.
 */
package unnamed
import io.reactivex.functions.Consumer

object ThrowablePrinter4 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}

/*
 * Prints each error's stack trace; throws on a null error.
 */
package unnamed

import io.reactivex.functions.Consumer

object ThrowablePrinter2 : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        it!!.printStackTrace()
    }
}

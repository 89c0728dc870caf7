/*
 * Shared error consumer that prints each received throwable's stack trace.
 */
package unnamed

object ThrowableStackPrinter : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }

}

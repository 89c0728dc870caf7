/*
 * Shared RxJava consumer that prints the stack trace of every error.
 */
package unnamed

object StackTraceLogger2 : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }

}

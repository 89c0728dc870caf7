package unnamed

import io.reactivex.functions.Consumer

/**
 * Null safe version of [StackTracePrinter11] used the same way
 */
object NullSafeStackTracePrinter: Consumer<Throwable?>{
    /**
     * This gets called with the error.
     *
     * It checks if the exception is null before printing the stack trace.
     *
     * @param t Nullable exception
     */
    override fun accept(t: Throwable?) {
        // A null error is ignored instead of throwing a NullPointerException.
        t?.printStackTrace()
    }
}

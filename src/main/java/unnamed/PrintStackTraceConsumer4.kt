package unnamed

import io.reactivex.functions.Consumer

/**
 * Prints the stack trace of the error and does nothing else.
 */
internal object PrintStackTraceConsumer4 : Consumer<Throwable> {
    /**
     * This method might throw an exception
     *
     * @param t the value
     */
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}

package unnamed

import io.reactivex.functions.Consumer

/**
 * Receives an error and doesn't do anything
 */
class EmptyErrorConsumer<T> : Consumer<Throwable> {

    /**
     * Swallows the error so the stream does not crash the app.
     */
    override fun accept(t: Throwable?) {
        // do nothing
    }


    companion object {
        /**
         * a static instance of the consumer
         */
        val instance = EmptyErrorConsumer<Throwable>()
    }
}

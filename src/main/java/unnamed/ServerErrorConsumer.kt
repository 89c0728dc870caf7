package unnamed

import io.reactivex.functions.Consumer

/**
 * Logs an error received from the server
 */
class ServerErrorConsumer<T> : Consumer<Throwable> {

    /**
     * Logs the error
     *
     * @param e the error
     */
    override fun accept(e: Throwable) {
        // Only logged; the user sees nothing about this error.
        Logger2.error("TAG", "Error server response ${e.localizedMessage}")
    }


    companion object {
        /**
         * a static instance of the consumer
         */
        val instance = ServerErrorConsumer<Throwable>()
    }
}

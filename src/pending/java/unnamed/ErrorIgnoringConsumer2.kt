/*
 * Accepts errors without passing them on or reporting them. INSTANCE can be shared.
 */
package unnamed

class ErrorIgnoringConsumer2<T> :
    Consumer<Throwable> {

    override fun accept(error: Throwable) {
        val callback = ErrorCallback.INSTANCE
    }

    companion object {

        val INSTANCE = ErrorIgnoringConsumer2<Throwable>()
    }
}

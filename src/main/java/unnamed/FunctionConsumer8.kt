package unnamed

import io.reactivex.functions.Consumer

/**
 * Consumer to wrap a function as a [Consumer]
 *
 * @property function the function to pass the value into
 */
class FunctionConsumer8(private val function: UnaryFunction<Any, Any?>): Consumer<Any> {
    /**
     * Passes the received value to the function
     *
     * @param t the received value
     */
    override fun accept(t: Any) {
        // Any value the function returns is dropped.
        function(t)
    }
}

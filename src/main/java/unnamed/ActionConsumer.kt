package unnamed

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to an Rx Consumer and discards the lambda's result.
 */
class ActionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    /**
     * This method might throw an exception
     *
     * @param o the value
     */
    override fun accept(o: Any) {
        function.invoke(o)
    }

}
